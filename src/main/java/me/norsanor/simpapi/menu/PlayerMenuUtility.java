/*
 * Holds the player whose menus it serves; MenuManager keeps one per player.
 */
package me.norsanor.simpapi.menu;

import org.bukkit.entity.Player;

public class PlayerMenuUtility {

    private final Player owner;

    public PlayerMenuUtility(Player owner) {
        this.owner = owner;
    }

    public Player getOwner() {
        return owner;
    }
}
