/*
 * Builds a 54-slot calendar inventory of 24 gift heads and handles clicks on it. Each gift carries
 * its day number in a gift-date persistent tag, and a click reads the tag and passes it to
 * checkGift. checkGift compares that day with today's day of month in the configured time zone:
 * earlier days are expired unless allow-expired-claims is set, today goes to giveGift, and later
 * days get a countdown message. giveGift checks and records claims in per-player user data under
 * claimed.<year>.<day> and runs the configured reward commands. Only the day of month is compared
 * here; the command that opens this menu checks the month.
 */
package wellelio.adventcalendar.menu;

import wellelio.adventcalendar.AdventCalendar;
import wellelio.adventcalendar.configs.GetStrings;
import wellelio.adventcalendar.configs.GetUserData;
import wellelio.adventcalendar.util.SkullProfile;

import com.iridium.iridiumcolorapi.IridiumColorAPI;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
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

public class CalendarMenu extends Menu {

    AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
    FileConfiguration config = plugin.getConfig();
    FileConfiguration strings = GetStrings.get();

    public CalendarMenu(PlayerMenuUtility playerMenuUtility) {
        super(playerMenuUtility);
    }

    @Override
    public String getMenuName() {
        return IridiumColorAPI.process(config.getString("title"));
    }

    @Override
    public int getSlots() {
        return 54;
    }

    @Override
    public boolean cancelAllClicks() {
        return true;
    }

    @Override
    public void handleMenu(InventoryClickEvent e) throws MenuManagerNotSetupException, MenuManagerException {
        // Material.getMaterial returns null for a name it does not know. The filler or close item
        // is then no longer excluded below, and clicks on it reach the gift-date check, which logs
        // a warning.
        Material fillerMaterial = Material.getMaterial(config.getString("filler-material"));
        Material closeMaterial = Material.getMaterial(config.getString("close-material"));

        int slot = e.getSlot();

        // Slot 53 holds the close item. Closing does not return, and that item's material keeps it
        // out of the gift path below.
        if (slot == 53) {
            e.getView().close();

        }
        // Clicks outside the inventory or on empty slots carry no item
        if (e.getCurrentItem() == null) {
            return;
        }
        // Gifts already turned into claimed-material still pass this test and keep their tag.
        // Clicking them reaches checkGift, which answers with the expired or already-claimed
        // message.
        if (e.getCurrentItem().getType() != fillerMaterial && e.getCurrentItem().getType() != closeMaterial) {
            ItemStack presentItem = e.getCurrentItem();
            ItemMeta presentMeta = presentItem.getItemMeta();

            NamespacedKey giftDateKey = new NamespacedKey(plugin, "gift-date");
            PersistentDataContainer container = presentMeta.getPersistentDataContainer();

            // Any item without the tag only logs a warning; the day comes from the tag, not from
            // the clicked slot.
            if (container.has(giftDateKey, PersistentDataType.INTEGER)){
                int targetDate = container.get(giftDateKey, PersistentDataType.INTEGER);

                checkGift(e, targetDate);
            } else {
                plugin.getLogger().warning("No Number NBT Data found");
            }
        }


    }

    @Override
    public void setMenuItems() {
        Material fillerMaterial = Material.getMaterial(config.getString("filler-material"));
        ItemStack background = makeItem(fillerMaterial, IridiumColorAPI.process("&r"));

        Material closeMaterial = Material.getMaterial(config.getString("close-material"));
        String closeItemName = config.getString("close-name");
        ItemStack closeItem = makeItem(closeMaterial, IridiumColorAPI.process(closeItemName.replace("%player%",playerMenuUtility.getOwner().getName())));

        // Slots count across 9-column rows, so 10-16, 19-25 and 28-34 are columns 2 to 8 of rows 2
        // to 4, and 39-41 centre days 22 to 24 in row 5. Colours alternate red and green.
        inventory.setItem(10, getPresent(1, "red"));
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

        inventory.setItem(39, getPresent(22, "green"));
        inventory.setItem(40, getPresent(23, "red"));
        inventory.setItem(41, getPresent(24, "green"));

        inventory.setItem(53, closeItem);

        setFillerGlass(background);
    }

    /**
     * Builds one gift head for day num, reading the time zone and both display flags on each call.
     * Each of the 24 gifts therefore reads the clock and user data again.
     */
    public ItemStack getPresent(int num, String color) {

        String zoneId = config.getString("time-zone");
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);
        int day = now.getDayOfMonth();
        boolean showNums = config.getBoolean("display-numbers-on-gifts");
        boolean allowExpiredClaims = config.getBoolean("allow-expired-claims");

        String redTexture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTcyNmQ5ZDA2MzJlNDBiZGE1YmNmNjU4MzliYTJjYzk4YTg3YmQ2MTljNTNhZGYwMDMxMGQ2ZmM3MWYwNDJiNSJ9fX0=";
        String redURL = "http://textures.minecraft.net/texture/5726d9d0632e40bda5bcf65839ba2cc98a87bd619c53adf00310d6fc71f042b5";
        String greenTexture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODFlNDJlMzcyNWMyYjRhZTY5MDA1ODBjNGUyYTZiODMwZjZlY2EwMjExZjdhMzY0MTQzM2ZjNjdmYmM0M2QzZiJ9fX0=";
        String greenURL = "http://textures.minecraft.net/texture/81e42e3725c2b4ae6900580c4e2a6b830f6eca0211f7a3641433fc67fbc43d3f";

        String giftChatColor = "";

        ItemStack present;

        // Any other colour falls back to the red head with no colour prefix on its name.
        switch (color) {
            case("red"):
                present = SkullProfile.getSkull(redURL);
                giftChatColor = "&c";
                break;
            case("green"):
                present = SkullProfile.getSkull(greenURL);
                giftChatColor = "&a";
                break;
            default:
                present = SkullProfile.getSkull(redURL);
        }

        GetUserData.setup(playerMenuUtility.getOwner().getUniqueId().toString());
        FileConfiguration playerData = GetUserData.get();
        // getBoolean yields false when the key is absent. The year comes from the configured zone,
        // so claims from an earlier year do not mark this year's gift; e.g. day 5 is looked up
        // under claimed.<year>.5.
        boolean claimed = playerData.getBoolean(String.format("claimed.%1$s.%2$s",now.getYear(),num));
        Material claimedMaterial = Material.getMaterial(config.getString("claimed-material"));
        // A gift looks claimed when it is recorded or when, with expired claims off, its day has
        // passed. On day 10, gifts 1 to 9 change material while gift 10 stays a head.
        if (claimed||(num < day && !allowExpiredClaims)) {
            present.setType(claimedMaterial);
            giftChatColor = "&c";
        }

        String giftName = config.getString("gift-name");


        NamespacedKey key = new NamespacedKey(plugin, "gift-date");

        // The meta is fetched after any type change, so the name and tag are applied to the final
        // material.
        ItemMeta meta = present.getItemMeta();

        meta.setDisplayName(IridiumColorAPI.process(giftChatColor+giftName.replace("%player%",playerMenuUtility.getOwner().getName()).replace("%day%",String.valueOf(num))));

        // handleMenu reads this tag back to learn which day was clicked.
        meta.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, num);

        present.setItemMeta(meta);

        if (showNums) {
            // The stack size doubles as the visible number, e.g. gift 17 shows 17 items.
            present.setAmount(num);
        }

        return present;
    }

    /**
     * Compares day num with today's day of month, both in the configured zone. With today the
     * 10th, gift 9 is expired, gift 10 goes to giveGift and gift 12 gets a countdown.
     */
    public void checkGift(InventoryClickEvent e, int num) {

        String zoneId = plugin.getConfig().getString("time-zone");
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);
        int day = now.getDayOfMonth();
        String targetMonth = config.getString("calendar-month");
        String errorExpiredMessage = strings.getString("error-expired-message");
        String errorGiftMessage = strings.getString("error-gift-message");

        long days;
        long hours;
        long minutes;
        long seconds;

        if (num<day) {
            boolean allowExpiredClaims = config.getBoolean("allow-expired-claims");
            if (allowExpiredClaims){
                giveGift(e, num);
            } else {
                playerMenuUtility.getOwner().sendMessage(IridiumColorAPI.process(errorExpiredMessage.replace("%player%",playerMenuUtility.getOwner().getName()).replace("%day%",String.valueOf(num))));
                playerMenuUtility.getOwner().playSound(playerMenuUtility.getOwner().getLocation(),Sound.BLOCK_ANVIL_PLACE, SoundCategory.BLOCKS, 5.0f, 1.0f);
                e.getView().close();
            }
        }
        else if (num == day) {
            giveGift(e, num);
        } else if (num > day) {
            // The single-letter d accepts unpadded days such as 7, unlike the two-digit pattern in
            // the command. The countdown runs to midnight of that day in the current year, in the
            // month from calendar-month.
            LocalDateTime obj_date = LocalDateTime.parse(String.format("%1$s/%2$s/%3$s 00:00:00",targetMonth,num, now.getYear()), DateTimeFormatter.ofPattern("MM/d/yyyy HH:mm:ss"));

            // Worked example: at 22:30:00 on the 5th for gift 7, DAYS gives 1 and moves now to
            // 22:30 on the 6th. HOURS then gives 1, MINUTES 30 and SECONDS 0, each until count
            // truncating to whole units.
            days = now.until(obj_date, ChronoUnit.DAYS);
            now = now.plusDays(days);

            hours = now.until(obj_date, ChronoUnit.HOURS);
            now = now.plusHours(hours);

            minutes = now.until(obj_date, ChronoUnit.MINUTES);
            now = now.plusMinutes(minutes);

            seconds = now.until(obj_date, ChronoUnit.SECONDS);

            playerMenuUtility.getOwner().sendMessage(IridiumColorAPI.process(
                    String.format(errorGiftMessage.replace("%player%",playerMenuUtility.getOwner().getName()).replace("%day%",String.valueOf(num)), days, hours, minutes, seconds)));
            e.getView().close();
        }

    }

    /**
     * Reads the claim flag again from user data rather than trusting the item's look. A gift
     * already recorded this year is refused even when its icon is still a head.
     */
    public void giveGift(InventoryClickEvent e, int num) {
        String zoneId = config.getString("time-zone");
        Clock clock = Clock.system(ZoneId.of(zoneId));
        LocalDateTime now = LocalDateTime.now(clock);
        Player p = playerMenuUtility.getOwner();
        String giftPath = String.format("rewards.%s.commands",num);

        GetUserData.setup(p.getUniqueId().toString());
        FileConfiguration playerData = GetUserData.get();
        boolean claimed = playerData.getBoolean(String.format("claimed.%1$s.%2$s",now.getYear(),num));

        String claimMessage = strings.getString("claim-message");
        String claimedMessage = strings.getString("error-claimed-message");

        if (!claimed) {

            String inventoryMessage = strings.getString("error-inventory-message");

            // firstEmpty returns -1 when no slot is free; the player is turned away before any
            // reward command runs or the claim is recorded.
            if (playerMenuUtility.getOwner().getInventory().firstEmpty() == -1) {
                playerMenuUtility.getOwner().sendMessage(IridiumColorAPI.process(inventoryMessage.replace("%player%",playerMenuUtility.getOwner().getName()).replace("%day%",String.valueOf(num))));
                playerMenuUtility.getOwner().playSound(playerMenuUtility.getOwner().getLocation(),Sound.BLOCK_ANVIL_PLACE, SoundCategory.BLOCKS, 5.0f, 1.0f);
                e.getView().close();
                return;
            }

            // getStringList gives an empty list when rewards.<num>.commands is absent; the claim
            // is then still recorded with nothing given.
            List<String> commands = config.getStringList(giftPath);
            for (String command : commands) {
                command = command.replace("%player%", p.getName());
                // PlaceholderAPI classes are only touched when that plugin was found at enable.
                if (AdventCalendar.hasPAPI) {
                    command = PlaceholderAPI.setPlaceholders((Player) e.getWhoClicked(), command);
                }
                // Each command runs as the console, so it does not depend on the player's
                // permissions.
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
            }

            // Message player when claiming their gifts
            p.sendMessage(IridiumColorAPI.process(claimMessage.replace("%player%",p.getName()).replace("%day%",String.valueOf(num))));

            // Save gift claim for given player in storage file
            // A placeholder in the rewards may have set up the file again: save through the current one
            GetUserData.get().set(String.format("claimed.%1$s.%2$s",now.getYear(),num), true);

            GetUserData.save();

            //Reward player with sound cue for claiming gift
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, SoundCategory.BLOCKS, 5, 1);

        } else {

            p.sendMessage(IridiumColorAPI.process(claimedMessage.replace("%player%",playerMenuUtility.getOwner().getName()).replace("%day%",String.valueOf(num))));
            p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_PLACE, SoundCategory.BLOCKS, 5, 1);
        }
        // A right click leaves the menu open and every other click type closes it; nothing here
        // redraws the clicked gift.
        if (!(e.getClick() == ClickType.RIGHT)) {
            e.getView().close();
        }
    }
}
