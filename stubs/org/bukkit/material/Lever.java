// Stand-in for the Bukkit API (not part of the plug-in's jar): a lever's data.
package org.bukkit.material;

public class Lever extends MaterialData {
}
