/* Stand-in of the Bukkit API for building and trying the plug-in here; not part of the jar. */
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
