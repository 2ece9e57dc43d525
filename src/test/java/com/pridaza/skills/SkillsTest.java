/*
 * Tests the plug-in's setup, the loading of a user's tools and items at login, and :update_skills,
 * by playing users through Hotel. Hotel boots one server and database for the whole run, so each
 * test here logs in a user id that no other test in this class uses.
 */
package com.pridaza.skills;

import static com.pridaza.skills.Hotel.play;
import static com.pridaza.skills.Hotel.query;
import static com.pridaza.skills.Hotel.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.pridaza.skills.bots.FishermanBot;
import com.pridaza.skills.bots.LumberjackBot;
import com.pridaza.skills.bots.MinerBot;
import com.pridaza.skills.bots.ThiefBot;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The plug-in's setup on EmulatorLoadedEvent, the login, and :update_skills. */
class SkillsTest {
    /**
     * Counts the three command columns in permissions whose default is 0. MariaDB can report a
     * text default with its quotes, and '''0''' is the SQL literal for that quoted form, so both
     * forms are counted. A result of 3 means each column exists once with default 0.
     */
    private static final String PERMISSION_COLUMNS = "SELECT COUNT(*) FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE() "
            + "AND TABLE_NAME = 'permissions' AND COLUMN_DEFAULT IN ('0', '''0''') AND COLUMN_NAME IN ('cmd_update_skills', 'cmd_inventory', 'cmd_fish')";

    @Test
    void setupRegistersDefaultsCommandsPermissionsBotsAndManagersOnce() throws Exception {
        // Console runs say only for a logged-in user inside a room, so the commands below need
        // this login and entry first.
        play("login 100", "enter 1");

        // A value from the settings file stays; an unset one gets the plug-in's default.
        assertEquals(1, Emulator.getConfig().getInt("skills.woodcutting.time_min"));
        assertEquals(100, Emulator.getConfig().getInt("skills.woodcutting.enable"));
        // Texts get defaults as well; this keyword is the one TraderBotTest says to the fisherman.
        assertEquals(":buyrod", Emulator.getTexts().getValue("skills.fisherman.buy.rod.keyword"));

        assertEquals(3, query(PERMISSION_COLUMNS));
        // Bots are compared by class, so the check holds whatever other bots room 1 has, and a
        // failure lists the classes found.
        List<Class<?>> bots = Emulator.getGameEnvironment().getRoom(1).getCurrentBots().valueCollection().stream()
                .map(Bot::getClass).collect(Collectors.toList());
        assertTrue(bots.containsAll(List.of(FishermanBot.class, LumberjackBot.class, MinerBot.class, ThiefBot.class)), bots.toString());
        // Each command answers, which shows it is registered and allowed; Hotel set the three
        // columns to 1 for every rank and reloaded permissions after boot.
        assertTrue(play("say :inventory").contains("You have no tools"));
        assertTrue(play("say :fish").contains("There is no water to fish here"));
        assertTrue(play("say :update_skills").contains("Successfully updated skills, tools and items"));

        assertEquals("Thieving", Skills.getSkillManager().getSkill(4));
        // The :update_skills just above reloaded the managers, so their sizes match the tables
        // even when another test has inserted rows first.
        assertEquals(query("SELECT COUNT(*) FROM skills_item"), Skills.getSkillItemManager().getSkillItems().size());
        assertEquals(query("SELECT COUNT(*) FROM skills_tool"), Skills.getSkillToolManager().getSkillTools().size());

        // Setup again (as when the plug-in is enabled on a running server) adds no column twice, keeps the values set and
        // leaves the commands working.
        Emulator.getPluginManager().fireEvent(new EmulatorLoadedEvent());
        assertEquals(3, query(PERMISSION_COLUMNS));
        assertEquals(1, Emulator.getConfig().getInt("skills.woodcutting.time_min"));
        assertTrue(play("say :fish").contains("There is no water to fish here"));
    }

    @Test
    void loginReadsTheUsersToolsAndItems() throws Exception {
        // The rows go in before login because the user's tools and items are read from the tables
        // at login, into the cache that Hotel.tools and Hotel.items read.
        update("INSERT INTO skills_user_tools (user_id, skill_id, tool_id, uses) VALUES (101, 2, 3, 4)");
        update("INSERT INTO skills_inventory (user_id, item_id, amount) VALUES (101, 5, 3), (101, 1, 2)");

        play("login 101");

        // User 101 has tool 3 for skill 2 with 4 uses; skill 1 has no row and reads as 0 uses.
        assertEquals(4, Hotel.tools(101).getUses(2));
        assertEquals(3, Hotel.tools(101).getTool(2).getToolId());
        assertEquals(0, Hotel.tools(101).getUses(1));
        assertEquals(3, Hotel.items(101).getItem(5));
        assertEquals(2, Hotel.items(101).getItem(1));
        // Two item rows give two entries, one per item id.
        assertEquals(2, Hotel.items(101).getItems().size());
    }

    @Test
    void updateSkillsReloadsChangedRows() throws Exception {
        // The rows below change only the database, so the managers keep the old values until
        // :update_skills reloads them.
        play("login 102", "enter 1");
        update("UPDATE skills SET name = 'Angling' WHERE id = 1");
        update("UPDATE skills_item SET name = 'Big ruby' WHERE id = 13");
        update("INSERT INTO skills_tool (id, name, skill_id, item_ids, points_type, points_amount, uses, `order`, active) VALUES (150, 'New rod', 1, '1', -1, 1, 1, 7, '1')");
        // Tool 150 is unknown before the reload, so finding it afterwards proves the reload read
        // the table.
        assertFalse(Skills.getSkillToolManager().hasSkillTool(150));

        assertTrue(play("say :update_skills").contains("whisper: Successfully updated skills, tools and items"));

        assertEquals("Angling", Skills.getSkillManager().getSkill(1));
        assertEquals("Big ruby", Skills.getSkillItemManager().getSkillItem(13).getName());
        // The new tool is looked up by skill 1 and order 7, the values in its row.
        assertEquals("New rod", Skills.getSkillToolManager().getSkillToolOrder(1, 7).getName());
    }

    /** Room 2 holds a tree, a rock and a chest and no bots (test-data.sql). */
    @Test
    void enteringAnEmptyRoomResetsDepletedTreesRocksAndChests() throws Exception {
        // Furni 21, 22 and 23 are room 2's tree, rock and chest, looked up once; each step below
        // changes and reads these same objects.
        List<HabboItem> items = List.of(21, 22, 23).stream().map(Emulator.getGameEnvironment().getRoom(2)::getHabboItem).collect(Collectors.toList());

        deplete(items, null);
        play("login 131", "enter 2");
        assertEquals("000", states(items), "no timer: reset");

        deplete(items, null);
        play("login 132", "enter 2");
        // User 131 is still in room 2, so 132 is not the first user and nothing is reset.
        assertEquals("111", states(items), "not the first user: kept");

        // User 132 leaves, then 131 logs in again and leaves, so the room is empty and the console
        // goes on playing user 131.
        play("leave", "login 131", "leave");
        // A timer set to now is still running, so the depleted states are kept.
        deplete(items, Emulator.getIntUnixTimestamp());
        play("enter 2");
        assertEquals("111", states(items), "timer running: kept");

        play("leave");
        // A use 100 seconds back counts as run out, so entering the empty room resets all three.
        deplete(items, Emulator.getIntUnixTimestamp() - 100);
        play("enter 2");
        assertEquals("000", states(items), "timer run out: reset");
    }

    /**
     * Marks each furni depleted with state 1; a null usedAt removes its timer, and any other value
     * is stored as the Unix time, in seconds, of its use.
     */
    private static void deplete(List<HabboItem> items, Integer usedAt) {
        for (HabboItem item : items) {
            item.setExtradata("1");
            if (usedAt == null) {
                Skills.itemTimers.remove(item.getId());
            } else {
                Skills.itemTimers.put(item.getId(), usedAt);
            }
        }
    }

    /**
     * Joins the states in list order, so 101 would mean the tree and chest are depleted and the
     * rock is not.
     */
    private static String states(List<HabboItem> items) {
        return items.stream().map(HabboItem::getExtradata).collect(Collectors.joining());
    }
}
