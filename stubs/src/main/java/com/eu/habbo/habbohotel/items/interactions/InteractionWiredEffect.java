/* Stand-in for the game server that loads the Skills plug-in (see README): a wired effect furni, run for
 * the user whose room unit it is handed. Not the real server. */
package com.eu.habbo.habbohotel.items.interactions;

import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class InteractionWiredEffect extends HabboItem {
    public InteractionWiredEffect(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public InteractionWiredEffect(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    /** Runs the effect; true when it did. */
    public abstract boolean execute(RoomUnit roomUnit, Room room, Object[] stuff);
}
