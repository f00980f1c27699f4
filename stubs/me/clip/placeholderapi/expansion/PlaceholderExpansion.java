// Stand-in for PlaceholderAPI (me.clip.placeholderapi), which no registry here serves.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /**
     * This stub always reports success, while the real register returns false and registers
     * nothing when canRegister is false.
     */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
