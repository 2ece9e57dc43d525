/* Stand-in for the game server that loads the Skills plug-in (see README): a placed furni, read from
 * items. Not the real server. */
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.rooms.Room;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class HabboItem {
    private final int id;
    private final Item baseItem;
    private int x;
    private int y;
    private String extradata;
    private boolean needsUpdate = false;

    public HabboItem(ResultSet set, Item baseItem) throws SQLException {
        this(set.getInt("id"), set.getInt("user_id"), baseItem, set.getString("extra_data"), 0, 0);
        this.x = set.getInt("x");
        this.y = set.getInt("y");
    }

    /**
     * userId, limitedStack and limitedSells are ignored here, unlike the real item, which keeps
     * them.
     */
    public HabboItem(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        this.id = id;
        this.baseItem = item;
        this.extradata = extradata;
    }

    public int getId() { return this.id; }

    public Item getBaseItem() { return this.baseItem; }

    public int getX() { return this.x; }

    public int getY() { return this.y; }

    public String getExtradata() { return this.extradata; }

    public void setExtradata(String extradata) { this.extradata = extradata; }

    /** Marks the state as changed, so that the next Room.updateItemState saves it. */
    public void needsUpdate(boolean value) { this.needsUpdate = value; }

    public boolean needsUpdate() { return this.needsUpdate; }

    /** A click by a player (client set) or a wired toggle (no client). */
    public void onClick(GameClient client, Room room, Object[] objects) throws Exception {
    }
}
