// Stand-in for the Bukkit API (not part of the plug-in's jar): whoever types a command, the console
// or the player.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;
    private boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Follows the node's default in plugin.yml: op (also for a node it does not name), not op, true or false. */
    public boolean hasPermission(String name) {
        String value = Bukkit.getServer().permissionDefault(name);
        return value.equals("true") || value.equals(op ? "op" : "not op");
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("to " + name, message);
    }
}
