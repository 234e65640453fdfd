/* Stand-in of the Bukkit API for building and trying the plug-in here; not part of the jar. */
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    Player getPlayerExact(String name);

    PluginCommand getPluginCommand(String name);
}
