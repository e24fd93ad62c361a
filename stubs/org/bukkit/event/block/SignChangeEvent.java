// Stand-in for the Bukkit API (not part of the plug-in's jar): a sign's lines as placed, which
// listeners may change before the sign keeps them.
package org.bukkit.event.block;

public class SignChangeEvent {
    private final String[] lines;

    public SignChangeEvent(String[] lines) {
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }
}
