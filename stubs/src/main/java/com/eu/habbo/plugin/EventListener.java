/* Stand-in for the game server that loads the Skills plug-in (see README): marks a class whose
 * @EventHandler methods receive events. Not the real server. */
package com.eu.habbo.plugin;

public interface EventListener {
}
