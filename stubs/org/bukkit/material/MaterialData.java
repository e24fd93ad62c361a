// Stand-in for the Bukkit API (not part of the plug-in's jar): the data of a block snapshot; here
// only whether it is powered.
package org.bukkit.material;

public class MaterialData {
    private boolean powered;

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }
}
