// Stand-in for the Paper server API (org.bukkit), which no registry here serves.
package org.bukkit.profile;

public class PlayerProfile {

    private PlayerTextures textures = new PlayerTextures();

    public PlayerTextures getTextures() {
        return textures;
    }

    public void setTextures(PlayerTextures textures) {
        this.textures = textures;
    }
}
