/*
 * One skills_tool row: a tool for one skill, the item ids it can yield, a points type and amount,
 * a number of uses, a sort order and an active flag.
 */
package com.pridaza.skills.managers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SkillToolSettings {

    private final int id;
    private final String name;
    private final int skillId;
    private final List<Integer> itemIds;
    private final int pointsType;
    private final int pointsAmount;
    private final int uses;
    private final int order;
    private final boolean active;

    public SkillToolSettings(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.name = set.getString("name");
        this.skillId = set.getInt("skill_id");

        // item_ids is a ;-separated list. Entries that do not parse as integers are dropped, so
        // "3;5;x" gives [3, 5] and an empty string gives an empty list.
        String[] items = set.getString("item_ids").split(";");
        this.itemIds = new ArrayList<>();

        for (String item : items) {
            try {
                this.itemIds.add(Integer.parseInt(item));
            } catch (Exception ignored) { }
        }

        this.pointsType = set.getInt("points_type");
        this.pointsAmount = set.getInt("points_amount");
        this.uses = set.getInt("uses");
        this.order = set.getInt("order");
        // Only the exact text "1" counts as active; "0", "true" and any other text are inactive.
        this.active = set.getString("active").equals("1");
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getSkillId() {
        return this.skillId;
    }

    /**
     * Returns the internal list. In the tree interaction its order is the order in which weights
     * are subtracted.
     */
    public List<Integer> getItemIds() {
        return this.itemIds;
    }

    public int getPointsType() {
        return this.pointsType;
    }

    public int getPointsAmount() {
        return this.pointsAmount;
    }

    public int getUses() {
        return this.uses;
    }

    public int getOrder() {
        return this.order;
    }

    public boolean getActive() {
        return this.active;
    }
}
