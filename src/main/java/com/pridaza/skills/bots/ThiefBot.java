/*
 * A room bot that buys a player's items for this skill in exchange for currencies and sells the
 * skill's tools. Each chat line is matched against localized keywords read from
 * Emulator.getTexts(). Asking for an offer totals the value of the player's cached UserItems and
 * records a 120-second deadline in offerExpiries under the player's id. A confirmation before that
 * deadline removes the items, writes the cache back and pays out. Buying lists the tools, or
 * checks the price, charges it and adds the tool to the cached UserTools; a player who uses a
 * keyword from more than 1.5 away is told they are too far.
 */
package com.pridaza.skills.bots;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.bots.VisitorBot;
import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.habbohotel.users.Habbo;
import com.pridaza.skills.Skills;
import com.pridaza.skills.managers.SkillItemManager;
import com.pridaza.skills.managers.SkillItemSettings;
import com.pridaza.skills.managers.SkillToolManager;
import com.pridaza.skills.managers.SkillToolSettings;
import com.pridaza.skills.managers.UserItems;
import com.pridaza.skills.managers.UserTools;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.set.hash.THashSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ThiefBot extends VisitorBot {
    /**
     * Only item settings and tool settings whose skill id equals this value are bought, priced or
     * sold by this bot.
     */
    private final int skillId = 4;
    /**
     * Maps a user id to the Unix second at which that user's last offer stops being accepted; a
     * new offer replaces the entry and a completed sale removes it.
     */
    private final THashMap<Integer, Integer> offerExpiries = new THashMap<>();
    /**
     * Prefix part of every text key, for example "skills." + name + ".offer".
     */
    private final String name = "thief";

    /**
     * Forms the buy keys, such as "skills." + name + ".buy." + toolName + ".keyword".
     */
    private final String toolName = "lockpick";

    public ThiefBot(ResultSet set) throws SQLException {
        super(set);
    }

    public ThiefBot(Bot bot) {
        super(bot);
    }

    @Override
    public void onUserSay(RoomChatMessage message) {
        // Lowercased once and tested with contains, so a keyword anywhere in the sentence triggers
        // its branch.
        String messageText = message.getMessage().toLowerCase();

        if (messageText.contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword")) || messageText.contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword"))) {
            // Selling is only handled within 1.5 of the bot; farther players fall through to the
            // too_far reply at the end.
            if (this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5D) {
                // Assumes the stats cache holds a UserItems object under this key; the same object
                // is updated and stored again on a sale.
                UserItems userItems = (UserItems)message.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
                TIntIntHashMap items = userItems.getItems();

                // An empty inventory is answered before any totals are computed.
                if(items.size() == 0) {
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                    return;
                }

                SkillItemManager skillItemManager = Skills.getSkillItemManager();

                // These are the total amount of items and their values

                int totalCredits = 0;
                int totalDuckets = 0;
                int totalDiamonds = 0;
                TIntIntHashMap totalPointsByType = new TIntIntHashMap();
                int totalPoints = 0;
                List<Integer> itemsToDelete = new ArrayList<>();

                // Each item setting of this skill that the player holds adds price times count;
                // for example, 3 items worth 10 credits each add 30 to totalCredits.
                for(SkillItemSettings settings : skillItemManager.getSkillItems().values()) {
                    if(settings.getSkillId() == this.skillId && items.containsKey(settings.getId())) {
                        int itemCount = items.get(settings.getId());
                        if(settings.getCredits() > 0) {
                            totalCredits += (settings.getCredits() * itemCount);
                        }
                        if(settings.getDiamonds() > 0) {
                            totalDiamonds += (settings.getDiamonds() * itemCount);
                        }
                        if(settings.getDuckets() > 0) {
                            totalDuckets += (settings.getDuckets() * itemCount);
                        }
                        if(settings.getPointsAmount() > 0) {
                            // totalPoints mixes all point types and is used only for the offer
                            // text and the zero checks.
                            totalPoints += (settings.getPointsAmount() * itemCount);
                            // Points are kept apart by type, so each type is paid its own sum.
                            totalPointsByType.adjustOrPutValue(settings.getPointsType(), settings.getPointsAmount() * itemCount, settings.getPointsAmount() * itemCount);
                        }
                        // The whole stack of this id is marked, so a sale removes every copy.
                        itemsToDelete.add(settings.getId());
                    }
                }

                // The player has items, but none belong to this skill.
                if(itemsToDelete.size() == 0) {
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                    return;
                } else {
                    // Items of this skill whose prices are all zero are not bought, and they stay
                    // in the inventory.
                    if (totalCredits == 0 && totalDuckets == 0 && totalDiamonds == 0 && totalPoints == 0) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.worthless"));
                        return;
                    }

                }



                // The offer keyword is checked first, so a sentence holding both keywords only
                // renews the offer and never confirms.
                if(message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword"))) {
                    // A hash set, so the parts of the joined text are not guaranteed to appear in
                    // the order they are added.
                    THashSet<String> offer = new THashSet<>();
                    if(totalCredits > 0) {
                        offer.add(totalCredits + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits"));
                    }
                    if(totalDuckets > 0) {
                        offer.add(totalDuckets + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets"));
                    }
                    if(totalDiamonds > 0) {
                        offer.add(totalDiamonds + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds"));
                    }
                    if(totalPoints > 0) {
                        offer.add(totalPoints + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.points"));
                    }
                    String offerText = String.join(", ", offer);
                    this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".offer").replaceAll("%offer%", offerText), message.getHabbo());
                    // Each request restarts the window; an offer made at 1000 is accepted while
                    // the current time is below 1120.
                    offerExpiries.put(message.getHabbo().getHabboInfo().getId(), Emulator.getIntUnixTimestamp() + 120); // Give 2 minutes to make a deal, then it expires
                    return;
                } else if(messageText.contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword")) && this.offerExpiries.containsKey(message.getHabbo().getHabboInfo().getId()) && this.offerExpiries.get(message.getHabbo().getHabboInfo().getId()) > Emulator.getIntUnixTimestamp()) {
                    for(int itemId : itemsToDelete) {
                        userItems.removeItem(itemId);
                    }

                    // Writes the updated items back under the same cache key.
                    message.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                    if(totalCredits > 0) {
                        message.getHabbo().giveCredits(totalCredits);
                    }
                    if(totalDuckets > 0) {
                        message.getHabbo().givePixels(totalDuckets);
                    }
                    if(totalDiamonds > 0) {
                        // Diamonds are paid as points type 5, the same type the tool list labels
                        // as diamonds.
                        message.getHabbo().givePoints(5, totalDiamonds);
                    }
                    if(totalPoints > 0) {
                        // Each point type receives only its own sum; for example, type 7 items
                        // worth 5×2 and 4×1 pay 14 of type 7.
                        for (int pointsType : totalPointsByType.keys()) {
                            message.getHabbo().givePoints(pointsType, totalPointsByType.get(pointsType));
                        }
                    }
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".sold"));
                    // Clearing the entry means a second confirmation needs a fresh offer.
                    offerExpiries.remove(message.getHabbo().getHabboInfo().getId());
                    // Returning here skips the tool and distance sections below.
                    return;
                }
            }
        }

        // BUYING A NEW TOOL

        if(messageText.contains(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".keyword")) && this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5D) {
            // Split on single spaces: a one-word message lists the tools, a two-word message such
            // as "lockpick 2" buys order 2, and longer messages do nothing; the first word is not
            // compared with the keyword.
            String[] messageContent = message.getMessage().toLowerCase().split(" ");
            if(messageContent.length == 1) {
                // List all lockpicks and their prices
                StringBuilder listText = new StringBuilder();
                SkillToolManager toolManager = Skills.getSkillToolManager();
                List<SkillToolSettings> settings = toolManager.getSkillToolsBySkill(this.skillId);
                for(SkillToolSettings setting : settings) {
                    String currency = Emulator.getTexts().getValue("skills." + this.name + ".currencies.points");
                    // Price type -1 is labelled credits, 0 duckets, 5 diamonds, and any other type
                    // points.
                    if(setting.getPointsType() == -1) {
                        currency = Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits");
                    } else if(setting.getPointsType() == 0) {
                        currency = Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets");
                    } else if(setting.getPointsType() == 5) {
                        currency = Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds");
                    }

                    // %id% is filled with the tool's order, which is the number the buyer types
                    // back.
                    listText.append(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".alert").replace("%id%", setting.getOrder() + "").replace("%name%", setting.getName()).replace("%price%", setting.getPointsAmount() + " " + currency));
                }
                // One alert holds every line; if no tools exist for this skill, the alert text is
                // empty.
                message.getHabbo().alert(listText.toString());
                return;
            } else if(messageContent.length == 2) {
                // PROCESS BUYING A LOCKPICK
                int id = -1;
                try {
                    // Non-numeric input leaves id at -1, and any id below 1 ends the purchase
                    // without a reply.
                    id = Integer.parseInt(messageContent[1]);
                } catch(Exception e) {

                }
                if(id < 1) {
                    return;
                }

                // Prevents getSkillToolOrder from being asked for an order this skill does not
                // sell.
                if(!Skills.getSkillToolManager().hasSkillToolOrder(this.skillId, id)) {
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".not_selling"));
                    return;
                }

                SkillToolSettings settings = Skills.getSkillToolManager().getSkillToolOrder(this.skillId, id);
                // Credits are read from getCredits, and all other types from getCurrencyAmount for
                // that type.
                if(settings.getPointsType() == -1) {
                    if(message.getHabbo().getHabboInfo().getCredits() < settings.getPointsAmount()) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".afford"));
                        return;
                    }
                } else {
                    if(message.getHabbo().getHabboInfo().getCurrencyAmount(settings.getPointsType()) < settings.getPointsAmount()) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".afford"));
                        return;
                    }
                }
                // The price is charged by giving its negative, using the same currency split as
                // the affordability check.
                if(settings.getPointsType() == -1) {
                    message.getHabbo().giveCredits(-settings.getPointsAmount());
                } else {
                    message.getHabbo().givePoints(settings.getPointsType(), -settings.getPointsAmount());
                }

                UserTools userTools = (UserTools)message.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                // The tool is added with its configured number of uses, then the cache entry is
                // stored again.
                userTools.addTool(settings.getId(), settings.getSkillId(), settings.getUses());
                message.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".bought"));
                return;
            }
        }

        // Only players out of range get a reply here; the in-range branch is empty because
        // in-range requests have already returned or been ignored.
        if(messageText.contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword")) || messageText.contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword")) || messageText.contains(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".keyword"))) {
            if (this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5D) {

            } else {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".too_far"));
                return;
            }
        }
    }

    @Override
    public void onUserEnter(Habbo user) {
        // Greets each entering user privately with the welcome text.
        this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".welcome"), user);
    }


    public static void initialise() {

    }
}
