/*
 * Callback that shows a command sender a list of subcommands; as a functional interface it can be
 * written as a lambda.
 */
package me.norsanor.simpapi.command;

import java.util.List;

import org.bukkit.command.CommandSender;

@FunctionalInterface
public interface CommandList {

    void displayCommandList(CommandSender sender, List<SubCommand> subCommands);
}
