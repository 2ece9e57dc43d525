/*
 * Runs the fish chat command. The user must be in a room that holds a FishermanBot, face a water
 * item, own a rod with uses left and not already be fishing. If all checks pass, it spends one rod
 * use, marks the user as fishing in the per-user stats cache, shows an effect for a random number
 * of seconds and schedules a task for that same delay. When the task fires, it draws one item from
 * the rod's weighted item list, adds it to the user's skill items, clears the fishing flag and
 * reports the catch.
 */
package com.pridaza.skills.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.achievements.AchievementManager;
import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.interactions.InteractionWater;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomTile;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.pridaza.skills.Skills;
import com.pridaza.skills.bots.FishermanBot;
import com.pridaza.skills.managers.SkillItemSettings;
import com.pridaza.skills.managers.SkillToolManager;
import com.pridaza.skills.managers.SkillToolSettings;
import com.pridaza.skills.managers.UserItems;
import com.pridaza.skills.managers.UserTools;

import java.util.Random;

public class FishCommand extends Command {

    /**
     * Skill id 1 selects the fishing entry in UserTools, both for the use check and for finding
     * the rod whose item list is rolled.
     */
    private final int skillId = 1;

    public FishCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        RoomUnit roomUnit = gameClient.getHabbo().getRoomUnit();
        Room room = gameClient.getHabbo().getHabboInfo().getCurrentRoom();
        RoomTile currentTile = roomUnit.getCurrentLocation();
        // Water is looked for only on the tile the user's body faces, so the user must turn toward
        // the water before fishing.
        RoomTile tileInfront = room.getLayout().getTileInFront(currentTile, roomUnit.getBodyRotation().getValue());

        boolean hasWater = false;
        boolean hasBot = false;

        // Any one FishermanBot in the room is enough, and the loop stops at the first one found.
        for (Bot bot : room.getCurrentBots().valueCollection()) {
            if (bot instanceof FishermanBot) {
               hasBot = true;
               break;
            }
        }

        // Each failed check whispers its own text key and returns true, so the command counts as
        // handled and no rod use is spent.
        if (!hasBot) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.no_fisherman"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        for (HabboItem habboItem : room.getItemsAt(tileInfront)) {
            if (habboItem instanceof InteractionWater) {
                hasWater = true;
                break;
            }
        }

        if (!hasWater) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.no_water"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        UserTools userTools = (UserTools) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);

        // Zero or fewer uses means no usable rod; removeUse later changes this same UserTools
        // object.
        if (!(userTools.getUses(this.skillId) > 0)) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.no_rod"), RoomChatMessageBubbles.ALERT);
            return true;
        }

        // Seconds since the epoch, stored below as a token so the delayed task can tell whether it
        // still belongs to this fishing attempt.
        final int fishingTime = Emulator.getIntUnixTimestamp();

        // Check of er nog niet gevist wordt
        if (gameClient.getHabbo().getHabboStats().cache.containsKey(Skills.IS_FISHING_CACHE_KEY)) {
            if ((boolean) gameClient.getHabbo().getHabboStats().cache.get(Skills.IS_FISHING_CACHE_KEY)) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.already_fishing"), RoomChatMessageBubbles.ALERT);
                return true;
            }
        }

        // Set cache keys
        gameClient.getHabbo().getHabboStats().cache.put(Skills.FISHING_CACHE_KEY, fishingTime);
        // The already-fishing check above reads this flag; it stays true until the delayed task
        // finishes a catch.
        gameClient.getHabbo().getHabboStats().cache.put(Skills.IS_FISHING_CACHE_KEY, true);

        // Uses aftrekken van de tool
        userTools.removeUse(this.skillId);

        // Writes the changed tools back under the same key, so later readers such as the inventory
        // command see the lower use count.
        gameClient.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

        Random r = new Random();

        int low = Emulator.getConfig().getInt("skills.cmd_fish.time_min");
        int high = Emulator.getConfig().getInt("skills.cmd_fish.time_max");

        // The wait in seconds runs from time_min inclusive to time_max exclusive; for example, 10
        // and 20 give 10 to 19. time_max must be greater than time_min, because Random.nextInt
        // rejects a bound of zero or less.
        int result = r.nextInt(high - low) + low;

        // The effect id comes from config, and the effect lasts result seconds to match the delay
        // of the task below.
        room.giveEffect(gameClient.getHabbo(), Emulator.getConfig().getInt("skills.cmd_fish.enable"), result);
        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_fish.fishing"), RoomChatMessageBubbles.ALERT);

        // The delay is result * 1000 milliseconds, so the catch lands as the effect ends.
        Emulator.getThreading().run(() -> {
            // Check of de gebruiker nog in een kamer zit. Anders geen dingen meer uitvoeren
            if (gameClient.getHabbo() != null && gameClient.getHabbo().getHabboInfo().getCurrentRoom() != null) {
                // Acts only if the stored start time still equals this attempt's fishingTime and
                // the fishing flag is still set; otherwise the task ends without a catch.
                if (((int) gameClient.getHabbo().getHabboStats().cache.get(Skills.FISHING_CACHE_KEY)) == fishingTime) {
                    if ((boolean) gameClient.getHabbo().getHabboStats().cache.get(Skills.IS_FISHING_CACHE_KEY)) {
                        // Chance option
                        int total = 0;

                        // Opnieuw de cache key ophalen zodat de meeste actuele data erin zit
                        UserTools tools = (UserTools) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);

                        SkillToolManager skillToolManager = Skills.getSkillToolManager();
                        // The tool id of the user's fishing tool picks the SkillToolSettings whose
                        // item ids make up the catch table.
                        SkillToolSettings skillToolSettings = skillToolManager.getSkillTool(tools.getTool(this.skillId).getToolId());

                        // The chances of every item are summed into total, which is the upper
                        // bound of the random roll.
                        for (int itemId : skillToolSettings.getItemIds()) {
                            SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(itemId);

                            total += skillItemSettings.getChance();
                        }

                        int idx = 0;

                        // Weighted pick: the roll in [0, total) is reduced by each item's chance
                        // until it reaches zero or below. With chances 70, 20 and 10 and a roll of
                        // 85, the first item leaves 15 and the second leaves -5, so index 1 is
                        // caught. The loop stops before the last index, so the last item is taken
                        // when no earlier one ends the roll.
                        for (double random = Math.random() * total; idx < skillToolSettings.getItemIds().size() - 1; ++idx) {
                            SkillItemSettings skillItemSettings = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));

                            random -= skillItemSettings.getChance();

                            if (random <= 0.0d) {
                                break;
                            }
                        }

                        SkillItemSettings skillItemSetting = Skills.getSkillItemManager().getSkillItem(skillToolSettings.getItemIds().get(idx));

                        UserItems userItems = (UserItems) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);

                        // Adds one of the caught item to the user's count, which is then written
                        // back to the cache.
                        userItems.addItem(skillItemSetting.getId(), 1);

                        gameClient.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                        // Na uitgevoerd te zijn, het niet meer laten vissen
                        gameClient.getHabbo().getHabboStats().cache.put(Skills.IS_FISHING_CACHE_KEY, false);

                        // Achievement progress is given only when the config flag is on, using the
                        // achievement named in config.
                        if (Emulator.getConfig().getBoolean("achievement.fishing.enabled")) {
                            AchievementManager.progressAchievement(gameClient.getHabbo(), Emulator.getGameEnvironment().getAchievementManager().getAchievement(Emulator.getConfig().getValue("achievement.fishing.name")));
                        }

                        // %name% in the success text is replaced by the caught item's name.
                        gameClient.getHabbo().whisper(
                                Emulator.getTexts().getValue("skills.cmd_fish.success")
                                        .replace("%name%", skillItemSetting.getName()),
                                RoomChatMessageBubbles.ALERT);
                        return;
                    }
                }
            }
        }, result * 1000);

        return true;
    }
}
