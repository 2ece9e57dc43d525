/*
 * Plays one user through each trader bot in room 1: the welcome, talk from too far away, an offer
 * for the items of the bot's skill that must be asked for and can run out, the sale, and the
 * purchase of the bot's two tools, then a user who can afford neither. Item and tool ids follow
 * from the skill number, and the prices and sums come from test-data.sql.
 */
package com.pridaza.skills.bots;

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
import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.users.HabboInfo;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class TraderBotTest {
    /** Each trader in room 1, the tile next to it, its skill and an item of another skill; the test items and tools of each skill are in
     * test-data.sql. */
    @ParameterizedTest
    @CsvSource({
        "110, Fisherman, :buyrod, 3 2, 1, 13",
        "111, Lumberjack, :buyhatchet, 7 3, 2, 1",
        "112, Miner, :buypickaxe, 7 6, 3, 1",
        "113, Thief, :buylockpick, 2 6, 4, 1",
    })
    void traderWelcomesBuysItsSkillsItemsAndSellsTools(int user, String bot, String buy, String nextToBot, int skill, int otherSkillItem) throws Exception {
        // For skill 1 the worthless item is 111, the sellable item 112, the further item dud + 2
        // is 113 and the diamond tool is 112; tools and items have their own ids.
        int dud = 100 + skill * 10 + 1;
        int item = dud + 1;
        int diamondTool = 100 + skill * 10 + 2;
        assertTrue(play("login " + user, "enter 1").contains(bot + " whispers: Welcome!"));
        String far = play("say :getoffer", "say " + buy + " 8");
        // Both lines said from the door get the come-closer reply; split gives one part more than
        // there are matches, hence the minus one.
        assertEquals(2, far.split(bot + " says: Please come closer, I can't hear you").length - 1, far);

        play("walk " + nextToBot);
        assertTrue(play("say :getoffer").contains(bot + " says: You don't have any"));
        // Every give logs in again, so the bot sees the new stack; an item of another skill still
        // counts as having none.
        give(user, otherSkillItem, 1);
        assertTrue(play("say :getoffer").contains(bot + " says: You don't have any"));
        // The dud belongs to the bot's skill but is worth nothing.
        give(user, dud, 1);
        assertTrue(play("say :getoffer").contains(" worth anything"));
        give(user, item, 2);
        give(user, dud + 2, 1);
        assertFalse(play("say :confirmsale").contains("sold"), "no offer yet");
        String offer = play("say :getoffer");
        // The offer covers the stack of 2 items and dud + 2 together.
        assertTrue(offer.contains(bot + " whispers: I offer you ") && offer.contains("14 Credits") && offer.contains("6 Duckets")
                && offer.contains("4 Diamonds") && offer.contains("13 Points"), offer);
        // Back-dating the expiry lets the test see a lapsed offer without waiting.
        expireOffer(bot, user);
        assertFalse(play("say :confirmsale").contains("sold"), "offer expired");

        play("say :getoffer");
        assertTrue(play("say :confirmsale").contains(bot + " says: You have successfully sold all your"));
        HabboInfo info = habbo(user).getHabboInfo();
        // Credits rise from 1000 to 1014 and currency types 0 and 5 from 100 to 106 and 104, the
        // offered 14 Credits, 6 Duckets and 4 Diamonds.
        assertEquals(1014, info.getCredits());
        assertEquals(106, info.getCurrencyAmount(0));
        assertEquals(104, info.getCurrencyAmount(5));
        assertEquals(8, info.getCurrencyAmount(101));
        assertEquals(5, info.getCurrencyAmount(102));
        // The credits are written to the users table, not only to the session.
        assertEquals(1014, query("SELECT credits FROM users WHERE id = ?", user));
        assertFalse(items(user).hasItem(item) || items(user).hasItem(dud) || items(user).hasItem(dud + 2));
        // Only the other skill's item is left, and GROUP_CONCAT of that one row reads back as its
        // id.
        assertEquals(otherSkillItem, query("SELECT GROUP_CONCAT(item_id) FROM skills_inventory WHERE user_id = ?", user));

        // The keyword alone lists the tools for sale, one line each with the keyword, the order
        // number, the name and the price.
        String list = play("say " + buy);
        assertTrue(list.contains(buy + " 8 - Test ") && list.contains(" - 10 Credits\n" + buy + " 9 - Test diamond ")
                && list.contains(" - 4 Diamonds\n"), list);
        assertTrue(play("say " + buy + " 8").contains(bot + " says: You have successfully bought a"));
        assertEquals(1004, info.getCredits());
        assertEquals(3, tools(user).getUses(skill));
        // Tool 8 cost 10 Credits (1014 to 1004) and gave 3 uses; tool 9 costs 4 Diamonds (104 to
        // 100), adds its 3 uses for 6 and replaces the tool id with the diamond tool's.
        assertTrue(play("say " + buy + " 9").contains("successfully bought"));
        assertEquals(100, info.getCurrencyAmount(5));
        assertEquals(6, tools(user).getUses(skill));
        assertEquals(diamondTool, query("SELECT tool_id FROM skills_user_tools WHERE user_id = ? AND skill_id = ? AND uses = 6", user, skill));
        // An order number with no tool behind it is refused.
        assertTrue(play("say " + buy + " 77").contains(bot + " says: I'm not selling this"));

        play("login 199", "enter 1", "walk " + nextToBot);
        assertTrue(play("say " + buy + " 8").contains(bot + " says: You can't even afford that"));
        assertTrue(play("say " + buy + " 9").contains("can't even afford"));
        // After both refusals user 199 has no credits and no uses.
        assertEquals(0, habbo(199).getHabboInfo().getCredits());
        assertEquals(0, tools(199).getUses(skill));
    }

    /**
     * Logging in again makes the user's items be read anew from the table.
     */
    private static void give(int user, int item, int amount) throws Exception {
        update("INSERT INTO skills_inventory (user_id, item_id, amount) VALUES (?, ?, ?)", user, item, amount);
        play("login " + user);
    }

    /** Sets the user's offer with the bot to have run out a second ago. */
    @SuppressWarnings("unchecked")
    private static void expireOffer(String name, int user) throws Exception {
        for (Bot bot : Emulator.getGameEnvironment().getRoom(1).getCurrentBots().valueCollection()) {
            if (bot.getName().equals(name)) {
                // offerExpiries is a private field of the bot's class, reached by reflection; it
                // maps user ids to Unix times in seconds.
                Field offerExpiries = bot.getClass().getDeclaredField("offerExpiries");
                offerExpiries.setAccessible(true);
                ((Map<Integer, Integer>) offerExpiries.get(bot)).put(user, Emulator.getIntUnixTimestamp() - 1);
            }
        }
    }
}
