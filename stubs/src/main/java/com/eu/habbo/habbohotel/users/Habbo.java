/* Stand-in for the game server that loads the Skills plug-in (see README): a user: account, session
 * state, room unit and what the player is shown. Not the real server. */
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomUnit;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Habbo {
    private final HabboInfo habboInfo;
    private final HabboStats habboStats = new HabboStats();
    private final RoomUnit roomUnit = new RoomUnit(this);
    private final GameClient client = new GameClient(this);

    public Habbo(ResultSet set) throws SQLException {
        this.habboInfo = new HabboInfo(set);
    }

    public HabboInfo getHabboInfo() { return this.habboInfo; }

    public HabboStats getHabboStats() { return this.habboStats; }

    public RoomUnit getRoomUnit() { return this.roomUnit; }

    public GameClient getClient() { return this.client; }

    /**
     * The bubble is ignored and the text only printed; the real server sends the whisper to the
     * client.
     */
    public void whisper(String message, RoomChatMessageBubbles bubble) {
        this.show("whisper: " + message);
    }

    public void alert(String message) {
        this.show("alert:\n" + message);
    }

    public void giveCredits(int amount) {
        this.habboInfo.addCredits(amount);
        this.show("credits " + (amount < 0 ? "" : "+") + amount + " = " + this.habboInfo.getCredits());
    }

    public void givePixels(int amount) {
        this.givePoints(0, amount);
    }

    /** Changes the currency of the type (0 is duckets, 5 diamonds); a negative amount charges. */
    public void givePoints(int type, int amount) {
        this.habboInfo.addCurrencyAmount(type, amount);
        this.show("currency " + type + " " + (amount < 0 ? "" : "+") + amount + " = " + this.habboInfo.getCurrencyAmount(type));
    }

    public void show(String line) {
        System.out.println("[" + this.habboInfo.getUsername() + "] " + line);
    }
}
