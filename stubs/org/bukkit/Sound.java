// Stand-in for the Paper server API (org.bukkit), which no registry here serves.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_PLACE, ENTITY_PLAYER_LEVELUP
}
