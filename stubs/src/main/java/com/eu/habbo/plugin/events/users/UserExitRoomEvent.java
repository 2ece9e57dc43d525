/* Stand-in for the game server that loads the Skills plug-in (see README): fired when a user has left a room.
 * Not the real server. */
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;

public class UserExitRoomEvent extends UserEvent {
    public UserExitRoomEvent(Habbo habbo) {
        super(habbo);
    }
}
