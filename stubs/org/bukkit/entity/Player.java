// Stand-in for the Bukkit API (not part of the plug-in's jar): the one player, standing in a world.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final World world;

    public Player(String name, boolean op, World world) {
        super(name, op);
        this.world = world;
    }

    public Player getPlayer() {
        return this;
    }

    public World getWorld() {
        return world;
    }

    public String getDisplayName() {
        return getName();
    }
}
