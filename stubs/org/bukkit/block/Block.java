// Stand-in for the Bukkit API (not part of the plug-in's jar): one block of a world, with a sign's
// lines and a button's or lever's power.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    final String[] lines = new String[4];
    boolean powered;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        Arrays.fill(lines, "");
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /** A snapshot of the block: a Sign for a sign; change it, then update() writes it back. */
    public BlockState getState() {
        return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
    }
}
