/* Stand-in for the game server that loads the Skills plug-in (see README): the base of all events.
 * Not the real server. */
package com.eu.habbo.plugin;

public abstract class Event {
}
