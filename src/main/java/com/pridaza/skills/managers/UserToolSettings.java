/*
 * Mutable pair of a tool id and its remaining uses. It is built from a row with tool_id and uses
 * columns, or directly from values.
 */
package com.pridaza.skills.managers;

import java.sql.ResultSet;
import java.sql.SQLException;

public class UserToolSettings {

    private int toolId;
    /**
     * Remaining uses; setUses overwrites it without any range check.
     */
    private int uses;

    public UserToolSettings(ResultSet set) throws SQLException {
        this.toolId = set.getInt("tool_id");
        this.uses = set.getInt("uses");
    }

    public UserToolSettings(int toolId, int uses) {
        this.toolId = toolId;
        this.uses = uses;
    }

    public int getToolId() {
        return this.toolId;
    }

    public int getUses() {
        return this.uses;
    }

    public void setToolId(int toolId) {
        this.toolId = toolId;
    }

    public void setUses(int uses) {
        this.uses = uses;
    }
}
