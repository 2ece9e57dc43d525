/*
 * Keeps an in-memory map, keyed by skill id, of one user's tool settings loaded from the
 * skills_user_tools table, and writes each change back to that table. Construction loads it at
 * once. Reads come only from the map. removeUse and addTool update the map and the table together.
 */
package com.pridaza.skills.managers;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class UserTools {
    /**
     * One entry per skill id; a second row for the same skill overwrites the first on load.
     */
    private Map<Integer, UserToolSettings> tools;
    private int userId;

    public UserTools(int userId) {
        tools = new HashMap<>();
        this.userId = userId;
        this.reload();
    }

    public void reload() {
        // Clearing first means rows deleted from the table disappear from the map; if the query
        // fails, the map stays empty or holds only the rows read so far.
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills_user_tools` WHERE `user_id` = ?")) {
                statement.setInt(1, this.userId);
                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        tools.put(set.getInt("skill_id"), new UserToolSettings(set));
                    }
                }
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public void dispose() {
        tools.clear();
    }

    public boolean hasTool(int skillId) {
        return tools.containsKey(skillId);
    }

    public UserToolSettings getTool(int skillId) {
        return tools.get(skillId);
    }

    public Map<Integer, UserToolSettings> getTools() {
        // This is the live map itself, so changes made by callers alter the cache directly.
        return tools;
    }

    public int getUses(int skillId) {
        if (this.hasTool(skillId)) {
            return this.getTool(skillId).getUses();
        }

        // A missing tool and a tool with zero uses both give 0.
        return 0;
    }

    public void removeUse(int skillId) {
        if (this.hasTool(skillId)) {
            // The cached count is changed before the update runs; if the update fails, the error
            // is only logged and the map keeps the new value.
            int uses = this.getTool(skillId).getUses() - 1;

            this.getTool(skillId).setUses(uses);

            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
                try (PreparedStatement statement = connection.prepareStatement("UPDATE `skills_user_tools` SET `uses` = ? WHERE `user_id` = ? AND skill_id = ? LIMIT 1")) {
                    statement.setInt(1, uses);
                    statement.setInt(2, this.userId);
                    statement.setInt(3, skillId);
                    statement.executeUpdate();
                }
            } catch (SQLException e) {
                Emulator.getLogging().logSQLException(e);
            }
        }
    }

    public void addTool(int toolId, int skillId, int uses) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            // The upsert replaces tool_id and uses on an existing key, so addTool(7, 3, 5) on a
            // user who already has skill 3 leaves tool 7 with 5 uses.
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO `skills_user_tools` (`user_id`, `skill_id`, `tool_id`, `uses`) VALUES (?, ?, ?, ?) ON DUPLICATE KEY UPDATE `tool_id` = ?, `uses` = ?")) {
                statement.setInt(1, this.userId);
                statement.setInt(2, skillId);
                statement.setInt(3, toolId);
                statement.setInt(4, uses);
                statement.setInt(5, toolId);
                statement.setInt(6, uses);
                statement.execute();
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }

        // The map is updated even when the insert threw.
        tools.put(skillId, new UserToolSettings(toolId, uses));
    }
}
