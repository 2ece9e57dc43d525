/* Stand-in for the game server that loads the Skills plug-in (see README): a bot in a room, read from
 * bots, that hears what users say and greets them. Not the real server. */
package com.eu.habbo.habbohotel.bots;

import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.Habbo;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Bot {
    private final int id;
    private final String name;
    private final RoomUnit roomUnit = new RoomUnit(null);

    public Bot(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.name = set.getString("name");
    }

    public Bot(Bot bot) {
        this.id = bot.id;
        this.name = bot.name;
        this.roomUnit.setLocation(bot.roomUnit.getCurrentLocation());
        this.roomUnit.setBodyRotation(bot.roomUnit.getBodyRotation());
    }

    public int getId() { return this.id; }

    public String getName() { return this.name; }

    public RoomUnit getRoomUnit() { return this.roomUnit; }

    /** Says the message to everyone in the room. */
    public void talk(String message) {
        System.out.println("[room] " + this.name + " says: " + message);
    }

    /** Says the message to that user only. */
    public void whisper(String message, Habbo habbo) {
        habbo.show(this.name + " whispers: " + message);
    }

    public void onUserSay(RoomChatMessage message) {
    }

    public void onUserEnter(Habbo habbo) {
    }
}
