// Stand-in for the Bukkit API (not part of the plug-in's jar): a button's data.
package org.bukkit.material;

public class Button extends MaterialData {
}
