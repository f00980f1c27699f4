/*
 * Base for a chest-style menu that acts as the holder of its own inventory. Subclasses supply the
 * title, the size, the items and the click handling. Calling open() builds a fresh inventory owned
 * by this object, fills it through setMenuItems, and shows it to the owner kept in the
 * PlayerMenuUtility. Because the menu is the holder, getHolder() on that inventory gives back this
 * Menu.
 */
package me.norsanor.simpapi.menu;

import me.norsanor.simpapi.exceptions.MenuManagerException;
import me.norsanor.simpapi.exceptions.MenuManagerNotSetupException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public abstract class Menu implements InventoryHolder {

    protected PlayerMenuUtility playerMenuUtility;
    protected Inventory inventory;

    public Menu(PlayerMenuUtility playerMenuUtility) {
        this.playerMenuUtility = playerMenuUtility;
    }

    public abstract String getMenuName();

    public abstract int getSlots();

    public abstract boolean cancelAllClicks();

    public abstract void handleMenu(InventoryClickEvent e) throws MenuManagerNotSetupException, MenuManagerException;

    public abstract void setMenuItems();

    public void open() {
        // The inventory must exist before setMenuItems runs, so subclass code that fills slots or
        // calls setFillerGlass works only from open(). Until open() runs, getInventory() returns
        // null.
        inventory = Bukkit.createInventory(this, getSlots(), getMenuName());
        setMenuItems();
        playerMenuUtility.getOwner().openInventory(inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void setFillerGlass(ItemStack item) {
        // Only empty slots get the filler, so call this after placing the real items. For example,
        // with 27 slots and 3 items already set, it fills the other 24.
        for (int i = 0; i < getSlots(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, item);
            }
        }
    }

    public ItemStack makeItem(Material material, String displayName) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayName);
        item.setItemMeta(meta);
        return item;
    }
}
