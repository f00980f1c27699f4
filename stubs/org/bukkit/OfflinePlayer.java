// Stand-in for the Paper server API (org.bukkit), which no registry here serves.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    UUID getUniqueId();

    Player getPlayer();
}
