/*
 * Starts the advent calendar plugin in a fixed order. It hooks PlaceholderAPI when that plugin is
 * present and prepares the menu library. It then writes and loads config.yml and strings.yml,
 * warns on a config-version mismatch, registers the command handler, and makes sure a userdata
 * folder exists under the data folder.
 */
package wellelio.adventcalendar;

import wellelio.adventcalendar.commands.AdventCalendarCommand;
import wellelio.adventcalendar.configs.GetStrings;
import wellelio.adventcalendar.util.AdventPlaceholders;

import co.aikar.commands.PaperCommandManager;

import java.io.File;

import me.norsanor.simpapi.menu.MenuManager;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class AdventCalendar extends JavaPlugin implements Listener {

    /**
     * Set once at enable when PlaceholderAPI is loaded; the menu reads it before any
     * PlaceholderAPI call.
     */
    public static boolean hasPAPI = false;

    @Override
    public void onEnable() {

        // Success console messages
        getLogger().info("Version 1.2.0 Successfully Loaded!");

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            hasPAPI = true;
            Bukkit.getPluginManager().registerEvents(this, this);
            new AdventPlaceholders(this).register();
        } else {
            getLogger().warning("PlaceholderAPI Not Found! This plugin isn't required, but is useful for parsing placeholders in commands.");
        }

        //Setup menu manager
        MenuManager.setup(getServer(), this);

        //Load config file
        getConfig().options().copyDefaults();
        // Writes the bundled config.yml only when none exists. It must run before the version
        // check and before the command object is built, because that object reads config values in
        // its field initializers.
        saveDefaultConfig();

        //Setup translation messages file
        GetStrings.setup();

        //Check if config is up-to-date
        if(!getConfig().getString("config-version").equals("1.2.0")) {
            getLogger().warning("Config file is out of date! Make sure your config is up to date or things might break!");
        }

        //Setup commands
        PaperCommandManager manager = new PaperCommandManager(this);
        manager.enableUnstableAPI("help");
        // Constructed only after GetStrings.setup, since its fields read strings.yml at
        // construction.
        manager.registerCommand(new AdventCalendarCommand());

        //Generate userdata folder if one not found
        File userdata = new File(getDataFolder() + File.separator + "userdata");
        if (!userdata.exists()) {
            getLogger().info("Could not find userdata folder, generating a new one");
            userdata.mkdir();
        } else { getLogger().info("Userdata folder found!"); }

    }

    @Override
    public void onDisable() {
    }

}
