/*
 * PlaceholderAPI expansion under the identifier "adventcalendar" that answers a single
 * placeholder, total_claims. That placeholder counts how many of days 1 to 24 are marked claimed
 * for the current year in the requesting player's user data file. Any other parameter returns
 * null.
 */
package wellelio.adventcalendar.util;

import wellelio.adventcalendar.AdventCalendar;
import wellelio.adventcalendar.configs.GetUserData;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

public class AdventPlaceholders extends PlaceholderExpansion {

    private final AdventCalendar plugin;

    public AdventPlaceholders(AdventCalendar plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "adventcalendar";
    }

    @Override
    public @NotNull String getAuthor() {
        return "exampleauthor";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.2.4";
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {

        FileConfiguration config = plugin.getConfig();

        // The match ignores case, so %adventcalendar_total_claims% and
        // %adventcalendar_TOTAL_CLAIMS% both reach this branch.
        if(params.equalsIgnoreCase("total_claims")) {
            // Time Zone
            String zoneId = config.getString("time-zone");
            // The year is taken in the configured zone, so near a year boundary the counted year
            // depends on "time-zone".
            Clock clock = Clock.system(ZoneId.of(zoneId));
            LocalDateTime now = LocalDateTime.now(clock);

            int claims = 0;

            UUID playerID = player.getUniqueId();
            // setup is called with this player's UUID immediately before get, so the data read
            // belongs to the requested player.
            GetUserData.setup(playerID.toString());
            FileConfiguration playerData = GetUserData.get();
            // The loop checks days 1 to 24 under keys like "claimed.<year>.5"; getBoolean gives
            // false for missing keys, so unclaimed days are not counted.
            for (int i = 1; i < 25; i++) {
                boolean claimed = playerData.getBoolean(String.format("claimed.%1$s.%2$s", now.getYear(), i));
                if (claimed) claims++;
            }
            return String.valueOf(claims);

        }
        return null;
    }

}
