/*
 * Keeps skill names from the skills table keyed by id. The table is read on construction and on
 * each reload, clearing the map first.
 */
package com.pridaza.skills.managers;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SkillManager {

    private Map<Integer, String> skills;

    public SkillManager() {
        this.skills = new HashMap<>();

        this.reload();
    }

    public void reload() {
        // Clearing before the query means a database error leaves no skills known until the next
        // successful reload.
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills`")) {
                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        // A repeated id keeps the name of the last row read.
                        this.skills.put(set.getInt("id"), set.getString("name"));
                    }
                }
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public void dispose() {
        this.skills.clear();
    }

    public boolean hasSkill(int id) {
        return this.skills.containsKey(id);
    }

    /**
     * Returns null when the id is not known; hasSkill tells the two cases apart.
     */
    public String getSkill(int id) {
        return this.skills.get(id);
    }
}
