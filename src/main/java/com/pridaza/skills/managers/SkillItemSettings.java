/*
 * Immutable snapshot of one skills_item row: its id, owning skill, display name, draw weight,
 * reward amounts in credits, diamonds and duckets, and a typed points amount. All values are read
 * once from the current ResultSet row, so the cursor must already be positioned on it.
 */
package com.pridaza.skills.managers;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SkillItemSettings {

    private final int id;
    private final int skillId;
    private final String name;
    private final int chance;
    private final int credits;
    private final int diamonds;
    private final int duckets;
    private final int pointsAmount;
    private final int pointsType;

    public SkillItemSettings(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.skillId = set.getInt("skill_id");
        this.name = set.getString("name");
        // Draw weight in the tree interaction: an item's odds are its chance divided by the sum of
        // the chances of the tool's items.
        this.chance = set.getInt("chance");
        this.credits = set.getInt("credits");
        this.diamonds = set.getInt("diamonds");
        this.duckets = set.getInt("duckets");
        this.pointsAmount = set.getInt("points_amount");
        this.pointsType = set.getInt("points_type");
    }

    public int getId() {
        return this.id;
    }

    public int getSkillId() {
        return this.skillId;
    }

    public String getName() {
        return this.name;
    }

    public int getChance() {
        return this.chance;
    }

    public int getCredits() {
        return this.credits;
    }

    public int getDiamonds() {
        return this.diamonds;
    }

    public int getDuckets() {
        return this.duckets;
    }

    public int getPointsAmount() {
        return this.pointsAmount;
    }

    public int getPointsType() {
        return this.pointsType;
    }
}
