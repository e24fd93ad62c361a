// Stand-in for the Bukkit API (not part of the plug-in's jar): the static handle on the one server.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }
}
