/*
 * Reloads the skill, skill item and skill tool managers in that order, then whispers a success
 * text to the user who ran the command.
 */
package com.pridaza.skills.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.pridaza.skills.Skills;

public class UpdateSkillsCommand extends Command {
    public UpdateSkillsCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        Skills.getSkillManager().reload();
        Skills.getSkillItemManager().reload();
        Skills.getSkillToolManager().reload();

        // The success whisper is sent only after all three reloads return; an exception from any
        // reload propagates and skips it.
        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("skills.cmd_update_skills.success"), RoomChatMessageBubbles.ALERT);
        return true;
    }
}
