// Stand-in for the ACF command framework (co.aikar.commands), which no registry here serves.
package co.aikar.commands;

import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// Routes a command line through the annotations of the registered command
public class PaperCommandManager {

    private final Server server;

    /**
     * The plugin argument is ignored in this stub, unlike ACF, which registers its commands under
     * that plugin.
     */
    public PaperCommandManager(Plugin plugin) {
        this.server = Bukkit.getServer();
    }

    /**
     * Does nothing in this stub, unlike ACF, which switches on the named feature, such as help.
     */
    public void enableUnstableAPI(String api) {
    }

    public void registerCommand(BaseCommand command) {
        String[] aliases = aliases(command.getClass());
        for (String alias : aliases) {
            server.registerCommand(alias, (sender, args) -> {
                try {
                    run(command, command, "/" + aliases[0], sender, new ArrayDeque<>(Arrays.asList(args)));
                } catch (ReflectiveOperationException e) {
                    // A failure inside a command method reaches here wrapped by reflection and is
                    // thrown on, unlike ACF, which catches it and tells the sender an error
                    // occurred.
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private void run(BaseCommand root, BaseCommand command, String path, CommandSender sender, Deque<String> args) throws ReflectiveOperationException {
        if (!allowed(sender, command.getClass())) {
            return;
        }
        String word = args.peek();
        for (Class<?> inner : command.getClass().getDeclaredClasses()) {
            if (word != null && inner.isAnnotationPresent(Subcommand.class) && inner.getAnnotation(Subcommand.class).value().equalsIgnoreCase(word)) {
                args.pop();
                BaseCommand innerCommand = (BaseCommand) inner.getConstructor(command.getClass()).newInstance(command);
                run(root, innerCommand, path + " " + word, sender, args);
                return;
            }
        }
        Method target = null;
        for (Method method : command.getClass().getDeclaredMethods()) {
            Subcommand subcommand = method.getAnnotation(Subcommand.class);
            if (word == null ? method.isAnnotationPresent(Default.class) : subcommand != null && subcommand.value().equalsIgnoreCase(word)) {
                target = method;
            }
        }
        if (target != null && word != null) {
            args.pop();
        }
        // help, an unknown word or nothing to run: the help command of the root
        if (target == null) {
            command = root;
            for (Method method : root.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(HelpCommand.class)) {
                    target = method;
                }
            }
        }
        if (!allowed(sender, target)) {
            return;
        }
        Class<?>[] types = target.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == CommandHelp.class) {
                values[i] = new CommandHelp(root.getClass(), sender);
            } else if (types[i] == Player.class) {
                if (args.isEmpty()) {
                    sender.sendMessage("Usage: " + usage(path, target));
                    return;
                }
                values[i] = server.getPlayer(args.peek());
                if (values[i] == null) {
                    sender.sendMessage("No player named " + args.peek() + " is online.");
                    return;
                }
                args.pop();
            } else {
                values[i] = sender;
            }
        }
        target.invoke(command, values);
    }

    static String[] aliases(Class<?> type) {
        return type.getAnnotation(CommandAlias.class).value().split("\\|");
    }

    private static boolean allowed(CommandSender sender, AnnotatedElement element) {
        if (permitted(sender, element)) {
            return true;
        }
        sender.sendMessage("You do not have permission to run this command.");
        return false;
    }

    static boolean permitted(CommandSender sender, AnnotatedElement element) {
        CommandPermission permission = element.getAnnotation(CommandPermission.class);
        return permission == null || sender.hasPermission(permission.value());
    }

    static String usage(String path, Method method) {
        Subcommand subcommand = method.getAnnotation(Subcommand.class);
        Syntax syntax = method.getAnnotation(Syntax.class);
        return path + (subcommand == null ? "" : " " + subcommand.value()) + (syntax == null ? "" : " " + syntax.value());
    }
}
