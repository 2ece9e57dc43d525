/* Stand-in for the game server that loads the Skills plug-in (see README): the hotel's managers, rooms
 * and users. Not the real server. */
package com.eu.habbo.habbohotel;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.achievements.AchievementManager;
import com.eu.habbo.habbohotel.bots.BotManager;
import com.eu.habbo.habbohotel.items.ItemManager;
import com.eu.habbo.habbohotel.permissions.PermissionsManager;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadItemsManagerEvent;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameEnvironment {
    private final ItemManager itemManager = new ItemManager();
    private final PermissionsManager permissionsManager = new PermissionsManager();
    private final AchievementManager achievementManager = new AchievementManager();
    private final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    private final Map<Integer, Habbo> habbos = new ConcurrentHashMap<>();

    /** Lets plug-ins bind interactions, then loads furniture types, rooms with their furniture, users with their currencies, permissions and achievements. */
    public void load() throws Exception {
        Emulator.getPluginManager().fireEvent(new EmulatorLoadItemsManagerEvent());
        this.itemManager.load();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement()) {
            // All rooms are read at start here, with their furniture below; the real server loads
            // a room and its furniture only when the room is loaded, usually when it is first
            // entered.
            try (ResultSet set = statement.executeQuery("SELECT * FROM rooms")) {
                while (set.next()) {
                    this.rooms.put(set.getInt("id"), new Room(set));
                }
            }
            try (ResultSet set = statement.executeQuery("SELECT * FROM items")) {
                while (set.next()) {
                    Room room = this.rooms.get(set.getInt("room_id"));
                    if (room != null) {
                        room.addHabboItem(this.itemManager.createItem(set));
                    }
                }
            }
            // Every user and their currencies are read at start here; the real server loads a
            // user's data only when that user logs in.
            try (ResultSet set = statement.executeQuery("SELECT * FROM users")) {
                while (set.next()) {
                    this.habbos.put(set.getInt("id"), new Habbo(set));
                }
            }
            try (ResultSet set = statement.executeQuery("SELECT * FROM users_currency")) {
                while (set.next()) {
                    Habbo habbo = this.habbos.get(set.getInt("user_id"));
                    if (habbo != null) {
                        habbo.getHabboInfo().getCurrencies().put(set.getInt("type"), set.getInt("amount"));
                    }
                }
            }
        }
        this.permissionsManager.reload();
        this.achievementManager.reload();
    }

    /** Places each bot in its room, created through the class bound to its type. */
    public void loadBots() throws Exception {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement();
             ResultSet set = statement.executeQuery("SELECT * FROM bots")) {
            while (set.next()) {
                Room room = this.rooms.get(set.getInt("room_id"));
                if (room != null) {
                    room.addBot(BotManager.createBot(set), set.getInt("x"), set.getInt("y"), set.getInt("rot"));
                }
            }
        }
    }

    public ItemManager getItemManager() { return this.itemManager; }

    public PermissionsManager getPermissionsManager() { return this.permissionsManager; }

    public AchievementManager getAchievementManager() { return this.achievementManager; }

    public Room getRoom(int id) { return this.rooms.get(id); }

    public Habbo getHabbo(int id) { return this.habbos.get(id); }
}
