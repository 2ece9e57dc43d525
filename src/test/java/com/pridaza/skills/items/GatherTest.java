/*
 * Plays one user for each gathering skill on room 1's tree, rock and chest. A click from afar
 * walks the user beside the furni; a click without a tool leaves it as it is; a click with one
 * depletes it, takes a use and gives the item, and the state is back after the reset delay. A
 * wired toggle depletes and resets it without touching tools or items.
 */
package com.pridaza.skills.items;

import static com.pridaza.skills.Hotel.after;
import static com.pridaza.skills.Hotel.habbo;
import static com.pridaza.skills.Hotel.items;
import static com.pridaza.skills.Hotel.play;
import static com.pridaza.skills.Hotel.query;
import static com.pridaza.skills.Hotel.tools;
import static com.pridaza.skills.Hotel.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.RoomLayout;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.pridaza.skills.Skills;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The tree, rock and chest of room 1, and each skill's test tool, whose only item with a chance is s2 (test-data.sql). */
class GatherTest {
    @ParameterizedTest
    @CsvSource({
        "120, 4, 2, cut this tree, You cut some Test log!, Woodcutting",
        "121, 5, 3, mine this rock, You mined some Test ore!, Mining",
        "122, 6, 4, open this chest, You stole some Test loot!, Thieving",
    })
    void gatherWalksUpNeedsAToolRollsAnItemAndResets(int user, int furni, int skill, String noTool, String success, String achievement) throws Exception {
        HabboItem item = Emulator.getGameEnvironment().getRoom(1).getHabboItem(furni);
        // The test tool is 100 + skill * 10 + 1, so 121 for woodcutting (skill 2), and the item it
        // yields is one id higher, 122.
        int tool = 100 + skill * 10 + 1;
        play("login " + user, "enter 1");
        // From the door the click prints nothing at once; the walk shows within 700 ms.
        assertEquals("", play("click " + furni), "too far: no gather");
        assertTrue(after(700).contains("walks to"));
        // The user ends on a tile adjacent to the furni.
        assertTrue(RoomLayout.tilesAdjecent(Emulator.getGameEnvironment().getRoom(1).getLayout().getTile(item.getX(), item.getY()),
                habbo(user).getRoomUnit().getCurrentLocation()));
        assertTrue(play("click " + furni).contains("You don't have the tools to " + noTool));
        assertEquals("0", item.getExtradata());

        // Two uses, so one gather leaves 1.
        update("INSERT INTO skills_user_tools (user_id, skill_id, tool_id, uses) VALUES (?, ?, ?, 2)", user, skill, tool);
        play("login " + user);
        String gathered = play("click " + furni);
        assertTrue(gathered.contains("state 1") && gathered.contains(success) && gathered.contains("achievement " + achievement + " progress 1"), gathered);
        // The state is saved to the items table too; query reads the text 1 as a number.
        assertEquals(1, query("SELECT extra_data FROM items WHERE id = ?", furni));
        assertEquals(1, tools(user).getUses(skill));
        assertEquals(1, query("SELECT uses FROM skills_user_tools WHERE user_id = ?", user));
        assertEquals(1, items(user).getItem(tool + 1));
        assertEquals(1, items(user).getItems().size());
        // The furni's timer starts, which is what the room-entry reset in SkillsTest checks.
        assertTrue(Skills.itemTimers.containsKey(furni));

        // While depleted, a click prints nothing and takes no use.
        assertEquals("", play("click " + furni), "no second gather before the reset");
        assertEquals(1, tools(user).getUses(skill));
        // After 1500 ms the state is 0 again in the room and in the table.
        assertTrue(after(1500).contains("state 0"));
        assertEquals(0, query("SELECT extra_data FROM items WHERE id = ?", furni));

        // A wired toggle changes the state, and resets it, without a tool or an item.
        assertTrue(play("toggle " + furni).contains("state 1"));
        assertEquals(1, tools(user).getUses(skill));
        assertEquals(1, items(user).getItem(tool + 1));
        assertTrue(after(1500).contains("state 0"));
        // status lists the room's furni with their states, and none is still at 1.
        assertFalse(play("status").contains("state 1"));
    }
}
