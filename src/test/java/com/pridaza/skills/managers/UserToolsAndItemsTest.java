/*
 * Builds UserTools and UserItems for users 135 and 136 directly, changes them, then reads them
 * anew from the tables to check that the session and the database agree.
 */
package com.pridaza.skills.managers;

import static com.pridaza.skills.Hotel.play;
import static com.pridaza.skills.Hotel.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The users' tools and items, kept in the session and in the tables alike. */
class UserToolsAndItemsTest {
    @Test
    void toolsKeepOneToolASkillAndCountItsUsesDown() throws Exception {
        play(); // the hotel is up, with its database
        UserTools tools = new UserTools(135);
        // Taking a use from a skill with no tool writes no row; query gives -1 when there is none.
        tools.removeUse(1);
        assertEquals(-1, query("SELECT uses FROM skills_user_tools WHERE user_id = 135"));

        // A second tool for skill 1 replaces the first, with its own uses (20, then 19 after one
        // use), so the table keeps one row per skill, 2 in all.
        tools.addTool(1, 1, 5);
        tools.addTool(2, 1, 20);
        tools.addTool(3, 2, 4);
        tools.removeUse(1);

        assertEquals(19, tools.getUses(1));
        assertEquals(2, tools.getTool(1).getToolId());
        UserTools read = new UserTools(135);
        assertEquals(19, read.getUses(1));
        assertEquals(2, read.getTool(1).getToolId());
        assertEquals(4, read.getUses(2));
        assertEquals(2, query("SELECT COUNT(*) FROM skills_user_tools WHERE user_id = 135"));
    }

    @Test
    void itemsAddUpAmountsAndSellWholeStacks() throws Exception {
        play(); // the hotel is up, with its database
        UserItems items = new UserItems(136);
        // Amounts of one item add up, 2 + 3 = 5, in a single row.
        items.addItem(1, 2);
        items.addItem(1, 3);
        items.addItem(2, 1);
        assertEquals(5, items.getItem(1));
        assertEquals(5, query("SELECT amount FROM skills_inventory WHERE user_id = 136 AND item_id = 1"));

        // removeItem drops the whole stack of 5; item 3 was never added, and removing it leaves
        // item 2 as it was.
        items.removeItem(1);
        items.removeItem(3);

        assertFalse(items.hasItem(1));
        UserItems read = new UserItems(136);
        assertFalse(read.hasItem(1));
        assertEquals(1, read.getItem(2));
        assertEquals(1, read.getItems().size());
    }
}
