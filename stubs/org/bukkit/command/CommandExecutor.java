/* Stand-in of the Bukkit API for building and trying the plug-in here; not part of the jar. */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
