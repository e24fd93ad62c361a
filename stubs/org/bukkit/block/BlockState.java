// Stand-in for the Bukkit API (not part of the plug-in's jar): a snapshot of a block.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.Button;
import org.bukkit.material.Lever;
import org.bukkit.material.MaterialData;

public class BlockState {
    final Block block;
    private final MaterialData data;

    BlockState(Block block) {
        this.block = block;
        Material type = block.getType();
        data = type == Material.STONE_BUTTON ? new Button() : type == Material.LEVER ? new Lever() : new MaterialData();
        data.setPowered(block.powered);
    }

    /** The snapshot's own data: changes to it reach the block on update(). */
    public MaterialData getData() {
        return data;
    }

    public boolean update() {
        block.powered = data.isPowered();
        return true;
    }
}
