/*
 * Caches every row of the skills_item table as SkillItemSettings keyed by id. The cache is loaded
 * on construction and refreshed by reload.
 */
package com.pridaza.skills.managers;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SkillItemManager {

    private Map<Integer, SkillItemSettings> skillItems;

    public SkillItemManager() {
        this.skillItems = new HashMap<>();

        this.reload();
    }

    public void reload() {
        // The cache is cleared first, so a failed query leaves it empty rather than stale.
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills_item`")) {
                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        // A repeated id keeps the last row read.
                        this.skillItems.put(set.getInt("id"), new SkillItemSettings(set));
                    }
                }
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public void dispose() {
        this.skillItems.clear();
    }

    public boolean hasSkillItem(int id) {
        return this.skillItems.containsKey(id);
    }

    /**
     * Returns null for an unknown id.
     */
    public SkillItemSettings getSkillItem(int id) {
        return this.skillItems.get(id);
    }

    /**
     * Returns the live map, not a copy, so changes to it affect every later lookup.
     */
    public Map<Integer, SkillItemSettings> getSkillItems() {
        return this.skillItems;
    }
}
