// Stand-in for the Bukkit API (not part of the plug-in's jar): a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
