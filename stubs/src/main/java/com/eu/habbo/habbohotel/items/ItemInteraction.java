/* Stand-in for the game server that loads the Skills plug-in (see README): binds a furniture
 * interaction name to the class that furniture of that interaction is made of. Not the real server. */
package com.eu.habbo.habbohotel.items;

import com.eu.habbo.habbohotel.users.HabboItem;

public class ItemInteraction {
    private final String name;
    private final Class<? extends HabboItem> type;

    public ItemInteraction(String name, Class<? extends HabboItem> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return this.name; }

    public Class<? extends HabboItem> getType() { return this.type; }
}
