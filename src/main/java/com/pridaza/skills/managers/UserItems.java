/*
 * Keeps one user's skill inventory as a map from item id to amount, mirrored from the user's rows
 * in skills_inventory. reload replaces the map with those rows. addItem and removeItem change both
 * the table and the map, so the in-memory counts stay in step with stored ones for writes made
 * through this object.
 */
package com.pridaza.skills.managers;

import com.eu.habbo.Emulator;

import gnu.trove.map.hash.TIntIntHashMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UserItems {

    private TIntIntHashMap items;

    private int userId;

    /**
     * Construction runs a query, because it loads the user's rows at once.
     */
    public UserItems(int userId) {
        this.items = new TIntIntHashMap();
        this.userId = userId;

        this.reload();
    }

    public void reload() {
        // The map is cleared first; on an SQL error it stays empty and the error is only logged.
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills_inventory` WHERE `user_id` = ?")) {
                statement.setInt(1, this.userId);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        this.items.put(set.getInt("item_id"), set.getInt("amount"));
                    }
                }
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public void dispose() {
        this.items.clear();
    }

    public boolean hasItem(int itemId) {
        return this.items.containsKey(itemId);
    }

    /**
     * For a missing id, Trove returns the map's no-entry value, 0 by default, so use hasItem to
     * tell an absent item from a zero amount.
     */
    public int getItem(int itemId) {
        return this.items.get(itemId);
    }

    public TIntIntHashMap getItems() {
        return this.items;
    }

    /**
     * Removes the whole entry, not one unit. Nothing happens when the id is absent from the map,
     * even if the table has a row for it.
     */
    public void removeItem(int itemId) {
        if (this.hasItem(itemId)) {
            this.items.remove(itemId);

            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
                try (PreparedStatement statement = connection.prepareStatement("DELETE FROM `skills_inventory` WHERE `user_id` = ? AND `item_id` = ? LIMIT 1")) {
                    statement.setInt(1, this.userId);
                    statement.setInt(2, itemId);

                    statement.executeUpdate();
                }
            } catch (SQLException e) {
                Emulator.getLogging().logSQLException(e);
            }
        }
    }

    public void addItem(int itemId, int amount) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            // Upsert: a new row gets amount, and an existing row for the same user and item has
            // amount added to it. For example, a stored 4 plus addItem(id, 1) gives 5.
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO `skills_inventory` (`user_id`, `item_id`, `amount`) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE `amount` = `amount` + ?")) {
                statement.setInt(1, this.userId);
                statement.setInt(2, itemId);
                statement.setInt(3, amount);
                statement.setInt(4, amount);

                statement.execute();
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }

        // The map is updated after the write whether or not the write succeeded.
        if (this.hasItem(itemId)) {
            this.items.put(itemId, this.getItem(itemId) + amount);
        } else {
            this.items.put(itemId, amount);
        }
    }
}
