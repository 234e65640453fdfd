/* Stand-in of the Bukkit API for building and trying the plug-in here; not part of the jar. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    Player getKiller();
}
