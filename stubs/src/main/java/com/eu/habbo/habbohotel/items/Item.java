/* Stand-in for the game server that loads the Skills plug-in (see README): a furniture type, read from
 * items_base. Not the real server. */
package com.eu.habbo.habbohotel.items;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Item {
    private final String name;
    private final String interactionType;
    private final int stateCount;

    public Item(ResultSet set) throws SQLException {
        this.name = set.getString("item_name");
        this.interactionType = set.getString("interaction_type");
        this.stateCount = set.getInt("interaction_modes_count");
    }

    public String getName() { return this.name; }

    public String getInteractionType() { return this.interactionType; }

    public int getStateCount() { return this.stateCount; }
}
