/* Stand-in for the game server that loads the Skills plug-in (see README): fired while the items
 * manager loads, before furniture is created. Not the real server. */
package com.eu.habbo.plugin.events.emulator;

import com.eu.habbo.plugin.Event;

public class EmulatorLoadItemsManagerEvent extends Event {
}
