/* Stand-in for the game server that loads the Skills plug-in (see README): furniture that moves to its
 * next state when clicked or toggled. Not the real server. */
package com.eu.habbo.habbohotel.items.interactions;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.sql.ResultSet;
import java.sql.SQLException;

public class InteractionDefault extends HabboItem {
    public InteractionDefault(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public InteractionDefault(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    public boolean canToggle(Habbo habbo, Room room) {
        return true;
    }

    public boolean allowWiredResetState() {
        return false;
    }

    public boolean isUsable() {
        return this.getBaseItem().getStateCount() > 1;
    }

    /** Moves the state to the next of the type's state count, for a player's click and a wired toggle alike. */
    @Override
    public void onClick(GameClient client, Room room, Object[] objects) throws Exception {
        int state = 0;
        try {
            state = Integer.parseInt(this.getExtradata());
        } catch (NumberFormatException ignored) {
        }
        this.setExtradata(String.valueOf((state + 1) % Math.max(1, this.getBaseItem().getStateCount())));
        this.needsUpdate(true);
        room.updateItemState(this);
    }
}
