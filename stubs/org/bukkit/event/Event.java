/* Stand-in of the Bukkit API for building and trying the plug-in here; not part of the jar. */
package org.bukkit.event;

public abstract class Event {
}
