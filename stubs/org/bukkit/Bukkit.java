/* Stand-in of the Bukkit API for building and trying the plug-in here; not part of the jar. */
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any earlier server, unlike Bukkit, which throws once one is set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }
}
