// Stand-in for the Bukkit API (not part of the plug-in's jar): the block types the plug-in names, and AIR.
package org.bukkit;

public enum Material {
    AIR, SIGN_POST, WALL_SIGN, STONE_PLATE, WOOD_PLATE, STONE_BUTTON, LEVER, TRIPWIRE
}
