/*
 * Builds a 54-slot preview of the advent calendar with 24 present items, a close button in the
 * last slot and filler items. Days 1 to 15 are always drawn in the claimed material with
 * explanatory lore, whatever the player has really claimed. Each present stores its day number in
 * its persistent data under the plugin-scoped key "gift-date". Clicking a present reads that
 * number back and runs the reward commands configured for that day from the console. giveGift
 * itself writes no claim data. Settings come from the plugin config and messages from the strings
 * file, both captured as fields when the menu is created.
 */
package wellelio.adventcalendar.menu;

import wellelio.adventcalendar.AdventCalendar;
import wellelio.adventcalendar.configs.GetStrings;
import wellelio.adventcalendar.util.SkullProfile;

import com.iridium.iridiumcolorapi.IridiumColorAPI;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.norsanor.simpapi.colors.ColorTranslator;
import me.norsanor.simpapi.exceptions.MenuManagerException;
import me.norsanor.simpapi.exceptions.MenuManagerNotSetupException;
import me.norsanor.simpapi.menu.Menu;
import me.norsanor.simpapi.menu.PlayerMenuUtility;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class PreviewMenu extends Menu {

    /**
     * The plugin and its config are looked up once per menu instance; every method except
     * getMenuName reuses this captured config object instead of asking the plugin again.
     */
    AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
    FileConfiguration config = plugin.getConfig();

    // Used to get messages from the strings file
    FileConfiguration strings = GetStrings.get();

    public PreviewMenu(PlayerMenuUtility playerMenuUtility) {
        super(playerMenuUtility);
    }

    @Override
    public String getMenuName() {
        // The title is the config "title" value followed by " &7[Preview]", translated afterwards,
        // so "&cAdvent" becomes "&cAdvent &7[Preview]" before translation; a missing title is
        // formatted as "null".
        return ColorTranslator.translateColorCodes(String.format("%s " + "&7[Preview]",
                plugin.getConfig().getString("title")));
    }

    @Override
    public int getSlots() {
        // Six rows of nine give slot indices 0 to 53, so slot 53 is the bottom-right corner where
        // the close button is placed.
        return 54;
    }

    @Override
    public boolean cancelAllClicks() {
        return true;
    }

    @Override
    public void handleMenu(InventoryClickEvent e) throws MenuManagerNotSetupException, MenuManagerException {

        // Material names are resolved again on every click; Material.getMaterial returns null for
        // a name it does not recognise.
        Material filler = Material.getMaterial(config.getString("filler-material"));
        Material close = Material.getMaterial(config.getString("close-material"));

        int slot = e.getSlot();

        // Closing does not return early: the type check below still runs, and the close item's
        // type matches close, so nothing further happens for it.
        if (slot == 53)
        {
            e.getView().close();
        }
        // Filler and close items are ignored by comparing material types, so any other item of one
        // of those materials is ignored as well.
        if(e.getCurrentItem().getType() == filler || e.getCurrentItem().getType() == close)
        {
            // don't do anything
        }
        else {
            // Grab the item the user clicked on
            ItemStack item = e.getCurrentItem();

            // Create a NamespacedKey that is based off of this plugins namespace so as to prevent conflicts with other plugins and what not
            NamespacedKey key = new NamespacedKey(plugin, "gift-date");

            // Read the data stored on the item
            PersistentDataContainer container = item.getItemMeta().getPersistentDataContainer();

            // Verify that the custom data we are looking for is present
            if(container.has(key, PersistentDataType.INTEGER)) {
                // This is the day number that getPresent wrote, so clicking slot 12, for example,
                // yields day 3.
                int num = container.get(key, PersistentDataType.INTEGER);
                giveGift(e, num);
            }
            else {
                // Any clicked item that getPresent did not create has no day number, so the click
                // only logs a warning.
                plugin.getLogger().warning("No Number NBT Data found");
            }
        }
    }

    @Override
    public void setMenuItems() {

        Material filler = Material.getMaterial(config.getString("filler-material"));
        // The filler item gets a display name of just the reset code, so it shows no visible text.
        ItemStack bg = makeItem(filler, IridiumColorAPI.process("&r"));

        /*
        Creating the Close button
        */

        Material closeMat = Material.getMaterial(config.getString("close-material"));
        String closeName = config.getString("close-name");
        // The close button's name replaces %player% with the menu owner's name before colour
        // processing.
        ItemStack close = makeItem(closeMat, IridiumColorAPI.process(closeName.replace("%player%", playerMenuUtility.getOwner().getName())));


        /*
        Creating all the present heads that we will use in our Menu
        */

        inventory.setItem(10, getPresent(1, "red"));
        // Each slot is row × 9 + column. Days 1 to 7 take columns 1 to 7 of row 1 (slots 10 to
        // 16), days 8 to 14 take row 2 (19 to 25) and days 15 to 21 take row 3 (28 to 34). Colours
        // alternate between red and green, starting with red.
        inventory.setItem(11, getPresent(2, "green"));
        inventory.setItem(12, getPresent(3, "red"));
        inventory.setItem(13, getPresent(4, "green"));
        inventory.setItem(14, getPresent(5, "red"));
        inventory.setItem(15, getPresent(6, "green"));
        inventory.setItem(16, getPresent(7, "red"));

        inventory.setItem(19, getPresent(8, "green"));
        inventory.setItem(20, getPresent(9, "red"));
        inventory.setItem(21, getPresent(10, "green"));
        inventory.setItem(22, getPresent(11, "red"));
        inventory.setItem(23, getPresent(12, "green"));
        inventory.setItem(24, getPresent(13, "red"));
        inventory.setItem(25, getPresent(14, "green"));

        inventory.setItem(28, getPresent(15, "red"));
        inventory.setItem(29, getPresent(16, "green"));
        inventory.setItem(30, getPresent(17, "red"));
        inventory.setItem(31, getPresent(18, "green"));
        inventory.setItem(32, getPresent(19, "red"));
        inventory.setItem(33, getPresent(20, "green"));
        inventory.setItem(34, getPresent(21, "red"));

        // Days 22 to 24 take only columns 3 to 5 of row 4 (36 + 3 = 39 up to 41), the three centre
        // columns of nine.
        inventory.setItem(39, getPresent(22, "green"));
        inventory.setItem(40, getPresent(23, "red"));
        inventory.setItem(41, getPresent(24, "green"));

        /*Setting items*/

        inventory.setItem(53, close);

        setFillerGlass(bg);

    }

    public ItemStack getPresent(int num, String color) {
        // Time Zone
        String zoneId = config.getString("time-zone");
        // ZoneId.of throws if "time-zone" is missing or not a valid zone id, so a bad value stops
        // every present from being built.
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);

        //Should numbers be displayed on the closed gifts
        boolean showNums = config.getBoolean("display-numbers-on-gifts");

        String red64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTcyNmQ5ZDA2MzJlNDBiZGE1YmNmNjU4MzliYTJjYzk4YTg3YmQ2MTljNTNhZGYwMDMxMGQ2ZmM3MWYwNDJiNSJ9fX0=";
        String red_url = "http://textures.minecraft.net/texture/5726d9d0632e40bda5bcf65839ba2cc98a87bd619c53adf00310d6fc71f042b5";

        String green64 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODFlNDJlMzcyNWMyYjRhZTY5MDA1ODBjNGUyYTZiODMwZjZlY2EwMjExZjdhMzY0MTQzM2ZjNjdmYmM0M2QzZiJ9fX0=";
        String green_url = "http://textures.minecraft.net/texture/81e42e3725c2b4ae6900580c4e2a6b830f6eca0211f7a3641433fc67fbc43d3f";

        // Is this item a red or green present?
        String colorCode = "";
        ItemStack item;
        // The colour picks the head texture URL and the name colour code: "red" gives &c and
        // "green" gives &a. Any other value gets the red texture with an empty code, so the name
        // is not coloured unless the day is below 16.
        switch (color) {
            case "red" -> {
                item = SkullProfile.getSkull(red_url);
                colorCode = "&c";
            }
            case "green" -> {
                item = SkullProfile.getSkull(green_url);
                colorCode = "&a";
            }
            default -> {
                item = SkullProfile.getSkull(red_url);
            }
        }

        Material claimedMaterial = Material.getMaterial(config.getString("claimed-material"));
        // In the preview the first days are shown as claimed
        if(num < 16) {
            // Days 1 to 15 have their item type replaced by the configured claimed material and
            // get fixed lore explaining the preview.
            item.setType(claimedMaterial);
            ItemMeta meta = item.getItemMeta();
            List<String> lore = new ArrayList<>();
            lore.add("These items are not claimed,");
            lore.add("but appear this way in order to test");
            lore.add("how claimed items look in the GUI");
            lore.add("You can still click on them to test out the commands");
            meta.setLore(lore);
            item.setItemMeta(meta);
            // Every preview-claimed day is named in red, so green day 2 shows a red name.
            colorCode = "&c";
        }

        // For setting the names of the items in the menu
        String giftName = config.getString("gift-name");

        //Create a NamespacedKey that is based off of this plugins namespace so as to prevent conflicts with other plugins and what not
        NamespacedKey key = new NamespacedKey(plugin, "gift-date");

        ItemMeta meta = item.getItemMeta();
        // The replacements apply only to gift-name, and the colour code is put in front
        // afterwards. For example, "Day %day%" for green day 20 becomes "&aDay 20".
        meta.setDisplayName(IridiumColorAPI.process(colorCode + giftName.replace("%player%", playerMenuUtility.getOwner().getName()).replace("%day%", String.valueOf(num))));
        // This is the value handleMenu reads back with the same plugin namespace and "gift-date"
        // key; both must stay identical.
        meta.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, num);
        item.setItemMeta(meta);

        // When numbers are enabled, the stack size equals the day, so day 24 shows as a stack of
        // 24.
        if(showNums) item.setAmount(num);
        return item;
    }

    public void giveGift(InventoryClickEvent e, int num) {
        // Time Zone
        String zoneId = config.getString("time-zone");
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);

        // The reward goes to the menu owner, whose name fills %player% in commands and messages.
        Player player = playerMenuUtility.getOwner();

        //Set the config path for the rewards
        String giftPath = String.format("rewards.%s.commands", num);

        // Strings
        String message = strings.getString("claim-message");
        String errorInventoryMessage = strings.getString("error-inventory-message");

        //Make sure the user has enough space in their inventory for mystery items
        if(playerMenuUtility.getOwner().getInventory().firstEmpty() == -1) {
            // No empty slot (firstEmpty returns -1) means the player gets the error message and an
            // anvil sound, the menu closes, and the method returns before any command runs.
            playerMenuUtility.getOwner().sendMessage(IridiumColorAPI.process(errorInventoryMessage.replace("%player%", playerMenuUtility.getOwner().getName()).replace("%day%", String.valueOf(num))));
            playerMenuUtility.getOwner().playSound(playerMenuUtility.getOwner().getLocation(), Sound.BLOCK_ANVIL_PLACE, SoundCategory.BLOCKS, 5, 1);
            e.getView().close();
            return;
        }

        // Get gifts
        List<String> commands = config.getStringList(giftPath);

        // Give gifts
        for (String command : commands) {
            // Filter Player Data
            command = command.replace("%player%", player.getName()); // %player%

            if(AdventCalendar.hasPAPI) {
                // PlaceholderAPI resolves the remaining placeholders against the clicking player,
                // while %player% above was already filled with the owner's name.
                command = PlaceholderAPI.setPlaceholders((Player) e.getWhoClicked(), command);
            }

            // Commands run as the console sender, so they execute with console permissions. An
            // empty or missing list runs nothing, but the claim message and sound below are still
            // sent.
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);

        }
        // Send message to user
        player.sendMessage(IridiumColorAPI.process(message.replace("%player%", player.getName()).replace("%day%", String.valueOf(num))));

        // Play gift opening noise for user
        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, SoundCategory.BLOCKS, 5, 1);

        // A right click keeps the menu open, any other click closes it
        if(e.getClick() != ClickType.RIGHT) {
            // Right clicks skip the close, so several days can be tried in one open menu.
            e.getView().close();
        }
    }
}
