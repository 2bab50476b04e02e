/* Stand-in for org.bukkit.Bukkit: the static way to the one running stand-in server. */
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
        throw new UnsupportedOperationException("static only");
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }
}
