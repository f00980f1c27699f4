/*
 * Bukkit plugin entry class whose enable and disable hooks do nothing.
 */
package me.norsanor.simpapi;

import org.bukkit.plugin.java.JavaPlugin;

public final class SimpAPI extends JavaPlugin {

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
