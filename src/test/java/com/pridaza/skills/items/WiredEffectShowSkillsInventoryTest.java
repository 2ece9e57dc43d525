/*
 * Runs wired effect 7 in room 1 for user 105 before and after giving a tool and an item, and
 * checks that its alert matches the one from :inventory.
 */
package com.pridaza.skills.items;

import static com.pridaza.skills.Hotel.play;
import static com.pridaza.skills.Hotel.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WiredEffectShowSkillsInventoryTest {
    @Test
    void wiredShowsTheSameInventoryAsTheCommand() throws Exception {
        assertTrue(play("login 105", "enter 1", "wired 7").contains("alert:\nTools\nYou have no tools\nItems\nYou have no items"));

        update("INSERT INTO skills_user_tools (user_id, skill_id, tool_id, uses) VALUES (105, 1, 1, 2)");
        update("INSERT INTO skills_inventory (user_id, item_id, amount) VALUES (105, 2, 5)");
        play("login 105");
        String wired = play("wired 7");
        String command = play("say :inventory");

        assertTrue(wired.contains("Wooden rod - 2 uses") && wired.contains("5x Trout"), wired);
        // The command output starts with the user's "says:" line, so everything up to the first
        // newline is dropped before comparing.
        assertEquals(wired, command.substring(command.indexOf('\n') + 1));
    }
}
