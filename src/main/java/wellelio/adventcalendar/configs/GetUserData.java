/*
 * Reads and writes one player's claim file under the plugin's userdata folder. setup must run
 * before get or save: it picks the file, creates it empty if absent, and loads it. The file and
 * its configuration sit in static fields, so each setup replaces the previous player's. save
 * writes whatever was changed on the object get returned back to the file set up last.
 */
package wellelio.adventcalendar.configs;

import wellelio.adventcalendar.AdventCalendar;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class GetUserData {

    private static File file;
    private static FileConfiguration customFile;

    /**
     * Setup the userdata/<uuid>.yml file that holds a player's claims
     */
    public static void setup(String uuid) {

        AdventCalendar plugin = JavaPlugin.getPlugin(AdventCalendar.class);
        file = new File(plugin.getDataFolder() + File.separator + "userdata", uuid + ".yml");

        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        customFile = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration get() {
        return customFile;
    }

    public static void save() {
        try {
            customFile.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
