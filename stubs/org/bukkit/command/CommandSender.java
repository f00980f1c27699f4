// Stand-in for the Paper server API (org.bukkit), which no registry here serves.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String permission);
}
