/* Stand-in for the game server that loads the Skills plug-in (see README): a user's account: name, rank,
 * credits and other currencies by type (0 is duckets), saved to users and users_currency. Not the real
 * server. */
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.Room;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

public class HabboInfo {
    private final int id;
    private final String username;
    private final int rank;
    private int credits;
    private final Map<Integer, Integer> currencies = new TreeMap<>();
    private Room currentRoom;

    public HabboInfo(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.username = set.getString("username");
        this.rank = set.getInt("rank_id");
        this.credits = set.getInt("credits");
    }

    public int getId() { return this.id; }

    public String getUsername() { return this.username; }

    public int getRank() { return this.rank; }

    public int getCredits() { return this.credits; }

    public int getCurrencyAmount(int type) { return this.currencies.getOrDefault(type, 0); }

    public Map<Integer, Integer> getCurrencies() { return this.currencies; }

    public Room getCurrentRoom() { return this.currentRoom; }

    public void setCurrentRoom(Room room) { this.currentRoom = room; }

    /** Adds the amount (a negative one charges) and saves the new balance. */
    void addCredits(int amount) {
        this.credits += amount;
        this.save("UPDATE users SET credits = ? WHERE id = ?", this.credits, this.id);
    }

    void addCurrencyAmount(int type, int amount) {
        int balance = this.currencies.merge(type, amount, Integer::sum);
        this.save("INSERT INTO users_currency (amount, user_id, type) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE amount = VALUES(amount)", balance, this.id, type);
    }

    private void save(String sql, int... values) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setInt(i + 1, values[i]);
            }
            statement.executeUpdate();
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }
}
