/* Stand-in for the game server that loads the Skills plug-in (see README): what a user said in a room.
 * Not the real server. */
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.habbohotel.users.Habbo;

public class RoomChatMessage {
    private final String message;
    private final Habbo habbo;

    public RoomChatMessage(String message, Habbo habbo) {
        this.message = message;
        this.habbo = habbo;
    }

    public String getMessage() {
        return this.message;
    }

    public Habbo getHabbo() {
        return this.habbo;
    }
}
