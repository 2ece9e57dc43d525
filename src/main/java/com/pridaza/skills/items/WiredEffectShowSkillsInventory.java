/*
 * Runs the inventory command for the user behind the room unit that set the wired off, and passes
 * back the command's own result, or false when no user is found or the command throws.
 */
package com.pridaza.skills.items;

import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.items.interactions.InteractionWiredEffect;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.Habbo;
import com.pridaza.skills.commands.InventoryCommand;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Wired effect that shows the user it runs for the same skills inventory alert as :inventory.
 */
public class WiredEffectShowSkillsInventory extends InteractionWiredEffect {
    public WiredEffectShowSkillsInventory(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    public WiredEffectShowSkillsInventory(int id, int userId, Item item, String extradata, int limitedStack, int limitedSells) {
        super(id, userId, item, extradata, limitedStack, limitedSells);
    }

    @Override
    public boolean execute(RoomUnit roomUnit, Room room, Object[] stuff) {
        Habbo habbo = room.getHabbo(roomUnit);

        // A unit that belongs to no user in this room gets no alert, and the effect reports false.
        if (habbo == null) {
            return false;
        }

        try {
            // The command is built with cmd_inventory as its permission and no keywords, then
            // handled with no arguments, as if the user had typed the bare command.
            return new InventoryCommand("cmd_inventory", new String[0]).handle(habbo.getClient(), new String[0]);
        } catch (Exception e) {
            // A failure in the command is printed and turned into false, so the wired run does not
            // throw.
            e.printStackTrace();
            return false;
        }
    }
}
