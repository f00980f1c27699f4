// Stand-in for the Paper server API (org.bukkit), which no registry here serves.
package org.bukkit.event;

public interface Listener {
}
