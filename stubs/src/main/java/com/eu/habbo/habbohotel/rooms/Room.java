/* Stand-in for the game server that loads the Skills plug-in (see README): a room with its layout, users,
 * bots and floor furniture. Not the real server. */
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;

import gnu.trove.map.hash.TIntObjectHashMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Room {
    private final String name;
    private final RoomLayout layout;
    private final List<Habbo> habbos = new CopyOnWriteArrayList<>();
    private final TIntObjectHashMap<Bot> currentBots = new TIntObjectHashMap<>();
    private final List<HabboItem> floorItems = new CopyOnWriteArrayList<>();

    public Room(ResultSet set) throws SQLException {
        this.name = set.getString("name");
        this.layout = new RoomLayout(set.getString("heightmap"), set.getInt("door_x"), set.getInt("door_y"));
    }

    public String getName() { return this.name; }

    public RoomLayout getLayout() { return this.layout; }

    public Collection<Habbo> getHabbos() { return this.habbos; }

    public TIntObjectHashMap<Bot> getCurrentBots() { return this.currentBots; }

    public Collection<HabboItem> getFloorItems() { return this.floorItems; }

    public void addHabboItem(HabboItem item) {
        this.floorItems.add(item);
    }

    public HabboItem getHabboItem(int id) {
        for (HabboItem item : this.floorItems) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /** The furniture standing on the tile; none for no tile. */
    public List<HabboItem> getItemsAt(RoomTile tile) {
        List<HabboItem> items = new ArrayList<>();
        for (HabboItem item : this.floorItems) {
            if (tile != null && item.getX() == tile.x && item.getY() == tile.y) {
                items.add(item);
            }
        }
        return items;
    }

    public void addBot(Bot bot, int x, int y, int rotation) {
        bot.getRoomUnit().setLocation(this.layout.getTile(x, y));
        bot.getRoomUnit().setBodyRotation(RoomUserRotation.values()[rotation % 8]);
        this.currentBots.put(bot.getId(), bot);
    }

    public void addHabbo(Habbo habbo) {
        this.habbos.add(habbo);
    }

    public void removeHabbo(Habbo habbo) {
        this.habbos.remove(habbo);
    }

    /** The user whose room unit this is, or null. */
    public Habbo getHabbo(RoomUnit roomUnit) {
        for (Habbo habbo : this.habbos) {
            if (habbo.getRoomUnit() == roomUnit) {
                return habbo;
            }
        }
        return null;
    }

    /** Shows the user wearing the effect for the duration in seconds; effect 0 takes it off. */
    public void giveEffect(Habbo habbo, int effectId, int duration) {
        System.out.println("[" + this.name + "] " + habbo.getHabboInfo().getUsername()
                + (effectId == 0 ? " wears no effect" : " wears effect " + effectId + " for " + duration + " s"));
    }

    /** Shows the furni's state and, where it was marked as changed, saves it to its table. */
    public void updateItemState(HabboItem item) {
        System.out.println("[" + this.name + "] furni " + item.getId() + " (" + item.getBaseItem().getName() + ") state " + item.getExtradata());
        if (!item.needsUpdate()) {
            return;
        }
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("UPDATE items SET extra_data = ? WHERE id = ?")) {
            statement.setString(1, item.getExtradata());
            statement.setInt(2, item.getId());
            statement.executeUpdate();
            item.needsUpdate(false);
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }
}
