// Stand-in for the Bukkit API (not part of the plug-in's jar): a snapshot of a sign's four lines.
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    public boolean update() {
        System.arraycopy(lines, 0, block.lines, 0, lines.length);
        return super.update();
    }
}
