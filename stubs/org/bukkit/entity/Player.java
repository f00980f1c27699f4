// Stand-in for the Paper server API (org.bukkit), which no registry here serves.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements OfflinePlayer, CommandSender {

    private final String name;
    private final Set<String> defaultPermissions;
    private final Inventory inventory = new Inventory(null, 36, "Inventory");
    private InventoryView openInventory;
    private boolean op;

    public Player(String name, Set<String> defaultPermissions) {
        this.name = name;
        this.defaultPermissions = defaultPermissions;
    }

    @Override
    public String getName() {
        return name;
    }

    // As on an offline-mode server, the UUID comes from the name
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // An operator holds every permission here, even one declared with default: false, which
        // Bukkit withholds from operators.
        return op || defaultPermissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        System.out.println("[" + name + "] sound " + sound);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        // Opening and closing fire no inventory events here, unlike Bukkit, which fires
        // InventoryOpenEvent and InventoryCloseEvent.
        openInventory = new InventoryView(this, inventory);
        System.out.println("[" + name + "] menu opened: " + inventory.getTitle());
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                System.out.println("  " + i + " " + inventory.getItem(i));
            }
        }
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            System.out.println("[" + name + "] menu closed");
        }
    }
}
