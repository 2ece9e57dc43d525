/*
 * Makes a chest item that yields a thieving reward. A click from a user who is not next to the
 * chest walks them toward the nearest walkable tile around it. A click from an adjacent user while
 * the chest is in state "0" or empty spends one use of their thieving tool, toggles the chest and
 * stamps Skills.itemTimers with the time. It also rolls a weighted item from the tool's list and
 * adds it to their skill items. A wired toggle can switch the chest without a user, and in both
 * cases a task later sets the state back to "0" after a random delay from config.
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

public class InteractionChest extends InteractionDefault {
    /**
     * Skill id 4 picks the thieving tool in UserTools, and skillName builds config and text keys
     * such as skills.thieving.time_min.
     */
    private int skillId = 4;
    private String skillName = "thieving";

    public InteractionChest(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public InteractionChest(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    @Override
    public boolean canToggle(Habbo habbo, Room room) {
        // Toggling needs the user to stand on a tile next to the chest.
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
        if (client != null && !this.canToggle(client.getHabbo(), room)) {
            RoomTile closestTile = null;

            // Keeps the walkable tile around the chest that is nearest the user; only a strictly
            // smaller distance replaces it, so on a tie the first tile found stays.
            for (RoomTile tile : room.getLayout().getTilesAround(room.getLayout().getTile(this.getX(), this.getY()))) {
                if (tile.isWalkable() &&
                        (closestTile == null || closestTile.distance(client.getHabbo().getRoomUnit().getCurrentLocation()) > tile.distance(client.getHabbo().getRoomUnit().getCurrentLocation()))) {
                    closestTile = tile;
                }
            }

            // If no tile around the chest is walkable, the user is not moved.
            if (closestTile != null) {
                client.getHabbo().getRoomUnit().setGoalLocation(closestTile);
            }
        }

        boolean isWired = false;

        // A call counts as wired if any argument is WiredEffectType.TOGGLE_STATE.
        if (objects.length > 0) {
            for (Object object : objects) {
                if (!isWired) {
                    if (object == WiredEffectType.TOGGLE_STATE) {
                        isWired = true;
                    }
                }
            }
        }

        Random r = new Random();

        int low = Emulator.getConfig().getInt("skills." + this.skillName + ".time_min");
        int high = Emulator.getConfig().getInt("skills." + this.skillName + ".time_max");

        // Delay in seconds before the chest resets, from time_min inclusive to time_max exclusive;
        // time_max must exceed time_min or Random.nextInt throws.
        int result = r.nextInt(high - low) + low;

        // && binds tighter than ||, so a wired toggle passes whatever the adjacency and state. A
        // user click needs both adjacency and a closed chest, meaning "0" or empty extradata. A
        // user who was just sent walking fails here and must click again once next to the chest.
        if (isWired || client != null && this.canToggle(client.getHabbo(), room)
                && (this.getExtradata().equals("0") || this.getExtradata().length() == 0)) {
            if (client != null) {
                UserTools userTools = (UserTools) client.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);

                // Without a use left, the chest is not toggled and no timer, use or reward is
                // recorded.
                if (!(userTools.getUses(this.skillId) > 0)) {
                    client.getHabbo().whisper(Emulator.getTexts().getValue("skills." + this.skillName + ".no_tool"), RoomChatMessageBubbles.ALERT);
                    return;
                }

                // The default toggle runs before the timer stamp and the reward roll.
                super.onClick(client, room, objects);

                // Records when this chest was last used, keyed by its item id.
                Skills.itemTimers.put(this.getId(), Emulator.getIntUnixTimestamp());

                // Uses aftrekken van de tool
                userTools.removeUse(this.skillId);

                client.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                if (Emulator.getConfig().getBoolean("achievement." + this.skillName + ".enabled")) {
                    AchievementManager.progressAchievement(client.getHabbo(), Emulator.getGameEnvironment().getAchievementManager().getAchievement(Emulator.getConfig().getValue("achievement." + this.skillName + ".name")));
                }

                // The enable effect from config lasts one second.
                room.giveEffect(client.getHabbo(), Emulator.getConfig().getInt("skills." + this.skillName + ".enable"), 1); // Voor ENABLE effect

                int total = 0;

                UserTools tools = (UserTools) client.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);

                // The tool the user holds for skill 4 decides which items can be looted.
                SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillTool(tools.getTool(this.skillId).getToolId());

                for (int itemId : skillToolSettings.getItemIds()) {
                    SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(itemId);

                    total += skillItemSettings.getChance();
                }

                int idx = 0;

                // Weighted roll: a number in [0, total) is reduced by each item's chance, and the
                // item that brings it to zero or below is chosen. With chances 50 and 50 and a
                // roll of 30, the first item wins. The final item is never subtracted and serves
                // as the fallback.
                for (double random = Math.random() * total; idx < skillToolSettings.getItemIds().size() - 1; ++idx) {
                    SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));

                    random -= skillItemSettings.getChance();

                    if (random <= 0.0d) {
                        break;
                    }
                }

                SkillItemSettings skillItemSetting = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));

                UserItems userItems = (UserItems) client.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);

                userItems.addItem(skillItemSetting.getId(), 1);

                client.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                client.getHabbo().whisper(
                        Emulator.getTexts().getValue("skills." + this.skillName + ".success")
                                .replace("%name%", skillItemSetting.getName()),
                        RoomChatMessageBubbles.ALERT);
            } else {
                // A wired toggle without a user only switches the state; no tool, reward or timer
                // stamp is involved.
                super.onClick(client, room, objects);
            }

            // After result seconds the chest goes back to "0" if it is not already there, and the
            // room is sent the new state; exceptions while doing so are dropped.
            Emulator.getThreading().run(() -> {
                if (room == null) return;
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
