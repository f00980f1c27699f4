/*
 * Loads strings.yml from the plugin data folder into a shared static configuration, first copying
 * the bundled copy when the file is absent. get returns whatever the last setup loaded, or null
 * before setup has run.
 */
package wellelio.adventcalendar.configs;

import wellelio.adventcalendar.AdventCalendar;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class GetStrings {

    private static File file;
    private static FileConfiguration customFile;

    /**
     * Setup the strings.yml file for translatable text
     */
    public static void setup() {

        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        file = new File(plugin.getDataFolder(), "strings.yml");

        if (!file.exists()) {
            file.getParentFile().mkdirs();
            plugin.saveResource("strings.yml", false);
        }

        customFile = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration get() {
        return customFile;
    }

}
