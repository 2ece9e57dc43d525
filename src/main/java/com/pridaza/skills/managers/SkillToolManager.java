/*
 * Caches skills_tool rows as SkillToolSettings keyed by id. It answers lookups by id, by skill,
 * and by a skill's order value. Order lookups scan every tool, so their cost grows with the table.
 * getSkillToolsBySkill builds a fresh list sorted by ascending order.
 */
package com.pridaza.skills.managers;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillToolManager {

    private Map<Integer, SkillToolSettings> skillTools;

    public SkillToolManager() {
        this.skillTools = new HashMap<>();

        this.reload();
    }

    public void reload() {
        // The map is cleared first, so a failed load leaves no tools.
        this.dispose();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM `skills_tool`")) {
                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        this.skillTools.put(set.getInt("id"), new SkillToolSettings(set));
                    }
                }
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public void dispose() {
        this.skillTools.clear();
    }

    public boolean hasSkillTool(int id) {
        return this.skillTools.containsKey(id);
    }

    /**
     * True when any tool has both the given skill and the given order. This is the same test as
     * getSkillToolOrder, without returning the tool.
     */
    public boolean hasSkillToolOrder(int skillId, int orderId) {
        for (SkillToolSettings skillToolSettings : this.skillTools.values()) {
            if (skillToolSettings.getOrder() == orderId) {
                if (skillToolSettings.getSkillId() == skillId) {
                    return true;
                }
            }
        }

        return false;
    }

    public SkillToolSettings getSkillTool(int id) {
        return this.skillTools.get(id);
    }

    /**
     * If several tools share the same skill and order, which one is returned depends on HashMap
     * iteration order, not on insertion order.
     */
    public SkillToolSettings getSkillToolOrder(int skillId, int orderId) {
        for (SkillToolSettings skillToolSettings : this.skillTools.values()) {
            if (skillToolSettings.getOrder() == orderId) {
                if (skillToolSettings.getSkillId() == skillId) {
                    return skillToolSettings;
                }
            }
        }

        // Returns null when no tool matches.
        return null;
    }

    public Map<Integer, SkillToolSettings> getSkillTools() {
        return this.skillTools;
    }

    public List<SkillToolSettings> getSkillToolsBySkill(int skillId) {
        List<SkillToolSettings> skillToolSettingsList = new ArrayList<>();

        for (SkillToolSettings skillToolSettings : this.skillTools.values()) {
            if (skillToolSettings.getSkillId() == skillId) {
                skillToolSettingsList.add(skillToolSettings);
            }
        }

        // Sorted ascending by order, so orders 3, 1, 2 come back as 1, 2, 3. List.sort is stable,
        // so ties keep their scanned order.
        skillToolSettingsList.sort(Comparator.comparing(SkillToolSettings::getOrder));

        return skillToolSettingsList;
    }
}
