/*
 * Opens menus for players and routes their clicks. setup must run first: it registers
 * MenuListener, and until it has run openMenu throws. openMenu builds the given Menu subclass by
 * reflection around the player's PlayerMenuUtility, which a static map creates on first use and
 * drops when the player quits. The listener treats any view whose top inventory is held by a Menu
 * as that menu's, cancels the click if the menu asks for that, then hands the click on.
 */
package me.norsanor.simpapi.menu;

import java.util.HashMap;

import me.norsanor.simpapi.exceptions.MenuManagerException;
import me.norsanor.simpapi.exceptions.MenuManagerNotSetupException;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class MenuManager {

    private static final HashMap<Player, PlayerMenuUtility> playerMenuUtilityMap = new HashMap<>();
    private static boolean isSetup = false;

    // Registers the listener that hands every click in a menu to that menu
    public static void setup(Server server, Plugin plugin) {
        server.getPluginManager().registerEvents(new MenuListener(), plugin);
        isSetup = true;
    }

    public static void openMenu(Class<? extends Menu> menuClass, Player player) throws MenuManagerException, MenuManagerNotSetupException {
        if (!isSetup) {
            throw new MenuManagerNotSetupException();
        }
        PlayerMenuUtility playerMenuUtility = playerMenuUtilityMap.computeIfAbsent(player, PlayerMenuUtility::new);
        try {
            // getConstructor finds only a public constructor taking exactly one PlayerMenuUtility.
            // A missing constructor, or one that throws, ends up wrapped in MenuManagerException.
            menuClass.getConstructor(PlayerMenuUtility.class).newInstance(playerMenuUtility).open();
        } catch (ReflectiveOperationException e) {
            throw new MenuManagerException(e);
        }
    }

    public static class MenuListener implements Listener {

        @EventHandler
        public void onMenuClick(InventoryClickEvent e) {
            if (e.getView().getTopInventory().getHolder() instanceof Menu menu) {
                if (menu.cancelAllClicks()) {
                    e.setCancelled(true);
                }
                try {
                    menu.handleMenu(e);
                } catch (MenuManagerNotSetupException | MenuManagerException ex) {
                    // Failures inside a menu are only printed, so the click event itself still
                    // completes.
                    ex.printStackTrace();
                }
            }
        }

        // A player who leaves no longer needs their PlayerMenuUtility
        @EventHandler
        public void onQuit(PlayerQuitEvent e) {
            playerMenuUtilityMap.remove(e.getPlayer());
        }
    }
}
