/*
 * Builds one alert that lists the user's skill tools and skill items, both read from the stats
 * cache. Tools with uses left come under a tools heading, followed by a line break. Then come the
 * items whose ids the skill item manager knows, each with its amount. Each section falls back to
 * its own empty text.
 */
package com.pridaza.skills.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.pridaza.skills.Skills;
import com.pridaza.skills.managers.UserItems;
import com.pridaza.skills.managers.UserToolSettings;
import com.pridaza.skills.managers.UserTools;

import gnu.trove.map.hash.TIntIntHashMap;

public class InventoryCommand extends Command {
    public InventoryCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        UserItems userItems = (UserItems) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
        UserTools userTools = (UserTools) gameClient.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);

        StringBuilder message = new StringBuilder();

        message.append(Emulator.getTexts().getValue("skills.cmd_inventory.tools"));

        boolean hasTools = false;

        // Only tools with at least one use are listed, and hasTools stays false when all are used
        // up, so the empty text shows even when tool entries exist.
        if (userTools.getTools().size() > 0) {
            for (UserToolSettings userToolSettings : userTools.getTools().values()) {
                if (userToolSettings.getUses() > 0) {
                    message.append(Emulator.getTexts().getValue("skills.cmd_inventory.tool.alert")
                        .replace("%name%", Skills.getSkillToolManager().getSkillTool(userToolSettings.getToolId()).getName())
                        .replace("%uses%", userToolSettings.getUses() + "")
                    );

                    hasTools = true;
                }
            }
        }

        if (!hasTools) {
            message.append(Emulator.getTexts().getValue("skills.cmd_inventory.tools.empty"));
        }

        message.append("\n");

        TIntIntHashMap items = userItems.getItems();

        message.append(Emulator.getTexts().getValue("skills.cmd_inventory.items"));

        // An empty map gets the empty text; a non-empty map whose ids are all unknown to the item
        // manager prints only the heading.
        if (items.size() == 0) {
            message.append(Emulator.getTexts().getValue("skills.cmd_inventory.items.empty"));
        } else {
            for (int itemId : items.keys()) {
                // Item ids without a loaded skill item are skipped rather than looked up for a
                // name.
                if (Skills.getSkillItemManager().hasSkillItem(itemId)) {
                    message.append(Emulator.getTexts().getValue("skills.cmd_inventory.alert")
                        .replace("%amount%", items.get(itemId) + "")
                        .replace("%name%", Skills.getSkillItemManager().getSkillItem(itemId).getName())
                    );
                }
            }
        }

        // The whole inventory is sent as a single alert rather than as several whispers.
        gameClient.getHabbo().alert(message.toString());
        return true;

    }
}
