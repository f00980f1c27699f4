/*
 * Builds a player-head item that shows the skin at a texture URL. It creates a profile with a
 * random UUID, sets the skin on that profile's textures, and attaches the profile to the head's
 * SkullMeta.
 */
package wellelio.adventcalendar.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class SkullProfile {

    // A player head that wears the skin at the given texture URL
    public static ItemStack getSkull(String url) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();

        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID());
        PlayerTextures textures = profile.getTextures();
        try {
            textures.setSkin(new URL(url));
        } catch (MalformedURLException e) {
            // A malformed URL only prints the stack trace here. The head is still returned, with
            // the profile's textures left unchanged.
            e.printStackTrace();
        }
        profile.setTextures(textures);

        meta.setOwnerProfile(profile);
        head.setItemMeta(meta);
        return head;
    }
}
