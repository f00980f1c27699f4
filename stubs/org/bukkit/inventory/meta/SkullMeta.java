// Stand-in for the Paper server API (org.bukkit), which no registry here serves.
package org.bukkit.inventory.meta;

import org.bukkit.profile.PlayerProfile;

public class SkullMeta extends ItemMeta {

    private PlayerProfile ownerProfile;

    public PlayerProfile getOwnerProfile() {
        return ownerProfile;
    }

    public void setOwnerProfile(PlayerProfile ownerProfile) {
        this.ownerProfile = ownerProfile;
    }

    @Override
    public String toString() {
        return super.toString() + (ownerProfile == null ? "" : " skin " + ownerProfile.getTextures().getSkin());
    }
}
