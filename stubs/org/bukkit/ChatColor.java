/* Stand-in of the Bukkit API for building and trying the plug-in here; not part of the jar. */
package org.bukkit;

public enum ChatColor {
    /**
     * Only three of Bukkit's colours exist here.
     */
    AQUA('b'), RED('c'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
