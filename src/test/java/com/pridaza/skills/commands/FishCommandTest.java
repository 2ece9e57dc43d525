/*
 * Plays user 103 through the fishing checks in order (a room that allows fishing, water ahead, a
 * rod with uses), then a catch after the delay, then two casts that catch nothing because the user
 * walks away or leaves.
 */
package com.pridaza.skills.commands;

import static com.pridaza.skills.Hotel.after;
import static com.pridaza.skills.Hotel.items;
import static com.pridaza.skills.Hotel.play;
import static com.pridaza.skills.Hotel.query;
import static com.pridaza.skills.Hotel.tools;
import static com.pridaza.skills.Hotel.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FishCommandTest {
    private static final int USER = 103;

    @Test
    void fishingNeedsFishermanWaterAndRodThenCatchesAfterTheDelayUnlessTheUserMoves() throws Exception {
        play("login " + USER, "enter 2");
        // Room 2 refuses fishing outright; room 1 allows it, but no water lies ahead of the door
        // tile.
        assertTrue(play("say :fish").contains("You cannot fish in this room"));
        play("enter 1");
        assertTrue(play("say :fish").contains("There is no water to fish here"));
        // From the door (4,7) to (2,1) the user faces north-west, toward the water at (1,0).
        play("walk 2 1");
        assertTrue(play("say :fish").contains("You don't have a fishing rod with uses"));

        // Tool 111 for skill 1 with 3 uses, loaded by logging in again.
        update("INSERT INTO skills_user_tools (user_id, skill_id, tool_id, uses) VALUES (?, 1, 111, 3)", USER);
        play("login " + USER);
        String fishing = play("say :fish");
        // The cast shows effect 70 for a second and takes a use at once, in the session and the
        // table, before anything is caught.
        assertTrue(fishing.contains("Fishing...") && fishing.contains("wears effect 70 for 1 s"), fishing);
        assertTrue(play("say :fish").contains("You are already fishing"));
        assertEquals(2, tools(USER).getUses(1));
        assertEquals(2, query("SELECT uses FROM skills_user_tools WHERE user_id = ?", USER));
        assertFalse(items(USER).hasItem(112));

        // The only item with a chance is caught.
        String caught = after(1500);
        // After 1500 ms the delay has passed; the catch also counts toward the Fishing
        // achievement.
        assertTrue(caught.contains("You caught a Test fish!") && caught.contains("achievement Fishing progress 1"), caught);
        assertEquals(1, items(USER).getItem(112));
        assertEquals(1, query("SELECT amount FROM skills_inventory WHERE user_id = ? AND item_id = 112", USER));

        // Both casts take a use, 2 down to 0, yet neither catches: walking after the first clears
        // its effect and the second is followed by leaving the room, so the fish count stays 1.
        play("say :fish");
        assertTrue(play("walk 2 2").contains("wears no effect"));
        play("walk 2 1");
        play("say :fish", "leave", "enter 1");
        assertFalse(after(1500).contains("You caught"));
        assertEquals(1, items(USER).getItem(112));
        assertEquals(0, tools(USER).getUses(1));
    }
}
