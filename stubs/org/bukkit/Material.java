// Stand-in for the Paper server API (org.bukkit), which no registry here serves.
package org.bukkit;

public enum Material {
    PLAYER_HEAD, CHEST, BARRIER, GRAY_STAINED_GLASS_PANE;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
