// Stand-in for the Paper server (org.bukkit): loads the plug-in named by plugin.yml and runs a console on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, BiConsumer<CommandSender, String[]>> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    // Starts in the folder: PlaceholderAPI (when asked for), then the plug-in of plugin.yml, enabled
    public Server(File folder, boolean placeholderAPI) throws ReflectiveOperationException {
        Bukkit.server = this;
        if (placeholderAPI) {
            pluginManager.addPlugin(() -> "PlaceholderAPI");
        }
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                Server.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        ((Map<?, ?>) description.get("permissions")).forEach((permission, settings) -> {
            // Only default: true is honoured here. A permission whose default is "not op" is never
            // given to anyone, unlike Bukkit, which grants it to every player who is not an
            // operator.
            if (Boolean.TRUE.equals(((Map<?, ?>) settings).get("default"))) {
                defaultPermissions.add((String) permission);
            }
        });
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins" + File.separator + name));
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
    }

    public void stop() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin instanceof JavaPlugin javaPlugin) {
                javaPlugin.onDisable();
            }
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public void registerCommand(String name, BiConsumer<CommandSender, String[]> executor) {
        commands.put(name, executor);
    }

    // A command that no plug-in registered stands for one of the game's own and is only printed
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        BiConsumer<CommandSender, String[]> executor = commands.get(words[0].toLowerCase());
        if (executor == null) {
            System.out.println("[server] ran /" + commandLine);
            return false;
        }
        executor.accept(sender, Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public Player getPlayer(String name) {
        // Only an exact, case-sensitive name matches here, unlike Bukkit, which also accepts a
        // case-insensitive prefix of an online player's name.
        return players.get(name);
    }

    public Player join(String name) {
        Player player = new Player(name, defaultPermissions);
        players.put(name, player);
        System.out.println("[server] " + name + " joined the game");
        return player;
    }

    public void click(Player player, int slot, ClickType click) throws ReflectiveOperationException {
        if (player.getOpenInventory() == null) {
            player.sendMessage("no menu is open");
            return;
        }
        pluginManager.callEvent(new InventoryClickEvent(player.getOpenInventory(), slot, click));
    }

    // The console: join <name>, op <name>, as <name> <command>, click <name> <slot> [right], or a console command
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        Server server = new Server(new File("run"), !Arrays.asList(args).contains("--no-papi"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "join" -> server.join(words[1]);
                    case "op" -> player.setOp(true);
                    case "as" -> server.dispatchCommand(player, words[2]);
                    case "click" -> server.click(player, Integer.parseInt(words[2].split(" ")[0]),
                            words[2].endsWith("right") ? ClickType.RIGHT : ClickType.LEFT);
                    default -> server.dispatchCommand(server.console, line);
                }
            } catch (Exception e) {
                System.out.println("[server] could not run '" + line + "': " + e);
            }
        }
        server.stop();
    }
}
