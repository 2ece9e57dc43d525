/*
 * Makes a room item act as a harvestable tree for the skill whose config and text keys start with
 * "skills.woodcutting". A user standing next to it while it is idle spends one tool use and
 * receives one item, drawn by weighted chance from the tool's item list, into their skill
 * inventory. The item's state is then reset to "0" after a random configured delay. Clicks from
 * too far away only walk the user toward the nearest walkable tile. Calls without a client, such
 * as wired toggles, only change state and schedule the reset.
 */
package com.pridaza.skills.items;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.achievements.AchievementManager;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.items.interactions.InteractionDefault;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomLayout;
import com.eu.habbo.habbohotel.rooms.RoomTile;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.wired.WiredEffectType;
import com.pridaza.skills.Skills;
import com.pridaza.skills.managers.SkillItemSettings;
import com.pridaza.skills.managers.SkillToolSettings;
import com.pridaza.skills.managers.UserItems;
import com.pridaza.skills.managers.UserTools;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Random;

public class InteractionTree extends InteractionDefault {
    /**
     * Identifies the skill in UserTools calls, which give the user's tool for it and its remaining
     * uses.
     */
    private int skillId = 2;
    /**
     * Prefix for every config and text key read here, e.g. "skills.woodcutting.time_min".
     */
    private String skillName = "woodcutting";

    public InteractionTree(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public InteractionTree(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    @Override
    public boolean canToggle(Habbo habbo, Room room) {
        // Harvesting needs the user's current tile to be adjacent to the item's own tile.
        return RoomLayout.tilesAdjecent(room.getLayout().getTile(this.getX(), this.getY()), habbo.getRoomUnit().getCurrentLocation());
    }

    @Override
    public boolean allowWiredResetState() {
        return true;
    }

    @Override
    public boolean isUsable() {
        return true;
    }

    @Override
    public void onClick(GameClient client, Room room, Object[] objects) throws Exception {
        // When the user is too far away, the user is sent to the walkable tile around the item
        // that is nearest to them. The method then carries on, but the user has not moved yet, so
        // the harvest below runs only if a wired toggle is present.
        if(client != null && !this.canToggle(client.getHabbo(), room)) {
            RoomTile closestTile = null;

            for (RoomTile tile : room.getLayout().getTilesAround(room.getLayout().getTile(this.getX(), this.getY()))) {
                if (tile.isWalkable()) {
                    // Strict greater-than keeps the first tile found when two tiles are the same
                    // distance away.
                    if (closestTile == null || closestTile.distance(client.getHabbo().getRoomUnit().getCurrentLocation()) > tile.distance(client.getHabbo().getRoomUnit().getCurrentLocation())) {
                        closestTile = tile;
                    }
                }
            }

            if (closestTile != null) {
                client.getHabbo().getRoomUnit().setGoalLocation(closestTile);
            }
        }

        boolean isWired = false;

        // A wired toggle passes WiredEffectType.TOGGLE_STATE among the objects, and that alone
        // lets the branch below run without adjacency or the idle state.
        if (objects.length > 0) {
            for (Object object : objects) {
                if (!isWired) {
                    if (object == WiredEffectType.TOGGLE_STATE)
                        isWired = true;
                }
            }
        }

        Random r = new Random();
        int low = Emulator.getConfig().getInt("skills." + this.skillName + ".time_min");
        int high = Emulator.getConfig().getInt("skills." + this.skillName + ".time_max");
        // Reset delay in seconds, in [low, high): with time_min 10 and time_max 20 it is 10 to 19.
        // high must exceed low, since nextInt needs a positive bound.
        int result = r.nextInt(high - low) + low;

        // Runs for a wired toggle, or for an adjacent user while the item is idle, meaning its
        // extradata is "0" or empty.
        if (isWired || (client != null && (this.canToggle(client.getHabbo(), room) && (this.getExtradata().equals("0") || this.getExtradata().length() == 0)))) {

            if (client != null) {
                UserTools userTools = (UserTools) client.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);

                // Checked before the state change, so a user with no uses left leaves the item
                // untouched.
                if (userTools.getUses(this.skillId) <= 0) {
                    client.getHabbo().whisper(Emulator.getTexts().getValue("skills." + this.skillName + ".no_tool"), RoomChatMessageBubbles.ALERT);
                    return;
                }

                super.onClick(client, room, objects);

                // Records the harvest time in the shared timer map, keyed by item id.
                Skills.itemTimers.put(this.getId(), Emulator.getIntUnixTimestamp());

                // One use is spent per harvest, and the object is written back into the user's
                // stats cache.
                userTools.removeUse(this.skillId);

                client.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                if (Emulator.getConfig().getBoolean("achievement." + this.skillName + ".enabled")) {
                    AchievementManager.progressAchievement(client.getHabbo(), Emulator.getGameEnvironment().getAchievementManager().getAchievement(Emulator.getConfig().getValue("achievement." + this.skillName + ".name")));
                }

                room.giveEffect(client.getHabbo(), Emulator.getConfig().getInt("skills." + this.skillName + ".enable"), 1);

                int total = 0;

                UserTools tools = (UserTools) client.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                // The tool the user holds for this skill decides which items can drop.
                SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillTool(tools.getTool(this.skillId).getToolId());

                // The sum of chances sets the range of the random draw.
                for (int itemId : skillToolSettings.getItemIds()) {
                    SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(itemId);

                    total += skillItemSettings.getChance();
                }

                int idx = 0;
                double random = Math.random() * total;

                // Weighted pick: each chance is subtracted until the draw reaches zero or below.
                // With chances 50, 30 and 20 and a draw of 65: 65-50=15, then 15-30=-15, so idx
                // stops at 1. The last entry is never tested, so any draw left over falls to it.
                for ( ; idx < skillToolSettings.getItemIds().size() - 1; ++idx) {
                    SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));

                    random -= skillItemSettings.getChance();
                    if (random <= 0.0d)
                        break;
                }

                SkillItemSettings skillItemSetting = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));

                UserItems userItems = (UserItems) client.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);

                // Adds one of the drawn item both to the stored inventory and to the in-memory
                // map.
                userItems.addItem(skillItemSetting.getId(), 1);

                client.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                // The success text's %name% placeholder is replaced with the drawn item's name.
                client.getHabbo().whisper(Emulator.getTexts().getValue("skills." + this.skillName + ".success").replace("%name%", skillItemSetting.getName()), RoomChatMessageBubbles.ALERT);
            } else {
                super.onClick(client, room, objects);
            }

            // Scheduled for both client and client-less calls. After result seconds it sets the
            // state back to "0" so the item can be harvested again, and does nothing if the state
            // is already "0".
            Emulator.getThreading().run(() -> {
                if (room == null) {
                    return;
                }

                if (!this.getExtradata().equals("0")) {
                    try {
                        this.setExtradata("0");
                        this.needsUpdate(true);
                        room.updateItemState(this);
                    } catch (Exception ignored) {}
                }
            }, result * 1000);
        }
    }
}
