/* Stand-in for the game server that loads the Skills plug-in (see README): fired when a user has
 * entered a room. Not the real server. */
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;

public class UserEnterRoomEvent extends UserEvent {
    public final Room room;

    public UserEnterRoomEvent(Habbo habbo, Room room) {
        super(habbo);
        this.room = room;
    }
}
