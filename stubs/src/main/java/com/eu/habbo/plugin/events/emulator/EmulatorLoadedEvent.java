/* Stand-in for the game server that loads the Skills plug-in (see README): fired once the hotel has
 * loaded. Not the real server. */
package com.eu.habbo.plugin.events.emulator;

import com.eu.habbo.plugin.Event;

public class EmulatorLoadedEvent extends Event {
}
