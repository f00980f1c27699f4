// Stand-in for the ACF command framework (co.aikar.commands), which no registry here serves.
package co.aikar.commands;

import co.aikar.commands.annotation.Description;
import co.aikar.commands.annotation.Subcommand;

import java.lang.reflect.Method;

import org.bukkit.command.CommandSender;

public class CommandHelp {

    private final Class<?> root;
    private final CommandSender sender;

    CommandHelp(Class<?> root, CommandSender sender) {
        this.root = root;
        this.sender = sender;
    }

    // Lists every described command that the sender may run, with its syntax
    public void showHelp() {
        // Prints plain lines with no header, footer or pages, unlike ACF, whose help output is
        // formatted and paged.
        list(root, "/" + PaperCommandManager.aliases(root)[0]);
    }

    private void list(Class<?> type, String path) {
        if (!PaperCommandManager.permitted(sender, type)) {
            return;
        }
        for (Method method : type.getDeclaredMethods()) {
            Description description = method.getAnnotation(Description.class);
            if (description != null && PaperCommandManager.permitted(sender, method)) {
                sender.sendMessage(PaperCommandManager.usage(path, method) + " - " + description.value());
            }
        }
        for (Class<?> inner : type.getDeclaredClasses()) {
            if (inner.isAnnotationPresent(Subcommand.class)) {
                list(inner, path + " " + inner.getAnnotation(Subcommand.class).value());
            }
        }
    }
}
