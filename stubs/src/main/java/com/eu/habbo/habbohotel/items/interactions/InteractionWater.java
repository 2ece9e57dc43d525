/* Stand-in for the game server that loads the Skills plug-in (see README): water furniture, bound to
 * the interaction "water". Not the real server. */
package com.eu.habbo.habbohotel.items.interactions;

import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.sql.ResultSet;
import java.sql.SQLException;

public class InteractionWater extends HabboItem {
    public InteractionWater(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }
}
