/* Stand-in for the game server that loads the Skills plug-in (see README): furniture types and the
 * classes bound to their interactions. Not the real server. */
package com.eu.habbo.habbohotel.items;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.items.interactions.InteractionDefault;
import com.eu.habbo.habbohotel.items.interactions.InteractionWater;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemManager {
    private final Map<String, ItemInteraction> interactions = new ConcurrentHashMap<>();
    private final Map<Integer, Item> items = new ConcurrentHashMap<>();

    public ItemManager() {
        this.addItemInteraction(new ItemInteraction("water", InteractionWater.class));
    }

    public void addItemInteraction(ItemInteraction interaction) {
        this.interactions.put(interaction.getName(), interaction);
    }

    public void load() throws Exception {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement();
             ResultSet set = statement.executeQuery("SELECT * FROM items_base")) {
            while (set.next()) {
                this.items.put(set.getInt("id"), new Item(set));
            }
        }
    }

    /** Makes a placed furni of its type's bound class (InteractionDefault where none is bound). */
    public HabboItem createItem(ResultSet set) throws Exception {
        Item baseItem = this.items.get(set.getInt("item_id"));
        ItemInteraction interaction = this.interactions.get(baseItem.getInteractionType());
        Class<? extends HabboItem> type = interaction == null ? InteractionDefault.class : interaction.getType();
        return type.getConstructor(ResultSet.class, Item.class).newInstance(set, baseItem);
    }
}
