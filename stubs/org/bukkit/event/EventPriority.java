// Stand-in for the Bukkit API (not part of the plug-in's jar).
package org.bukkit.event;

public enum EventPriority {
    NORMAL
}
