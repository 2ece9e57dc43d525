/*
 * Checks the :inventory alert for a user who owns nothing, then for one with a tool with uses, a
 * spent tool, a known item and an item the skills tables don't know.
 */
package com.pridaza.skills.commands;

import static com.pridaza.skills.Hotel.play;
import static com.pridaza.skills.Hotel.update;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class InventoryCommandTest {
    @Test
    void inventoryListsToolsWithUsesAndKnownItemsWithAmounts() throws Exception {
        // With nothing owned, each heading gets its own "no" line.
        assertTrue(play("login 104", "enter 1", "say :inventory").contains("alert:\nTools\nYou have no tools\nItems\nYou have no items"));

        // A spent tool and an item unknown to the skills tables are left out.
        update("INSERT INTO skills_user_tools (user_id, skill_id, tool_id, uses) VALUES (104, 2, 3, 4), (104, 3, 5, 0)");
        update("INSERT INTO skills_inventory (user_id, item_id, amount) VALUES (104, 5, 3), (104, 999, 1)");
        // Logging in again reads the new rows.
        String inventory = play("login 104", "say :inventory");

        assertTrue(inventory.contains("alert:\nTools\nBronze hatchet - 4 uses\n\nItems\n"), inventory);
        assertTrue(inventory.contains("3x Oak log\n"), inventory);
        assertFalse(inventory.contains("Iron pickaxe"), inventory);
        // No line starts with 1x, so the unknown item 999 is left out.
        assertFalse(inventory.contains("1x "), inventory);
    }
}
