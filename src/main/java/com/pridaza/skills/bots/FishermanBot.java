/*
 * Sells and buys for one skill through room chat, answering only users within 1.5 tiles of the
 * bot. It prices the user's cached skill items for skill 1 and whispers an offer. A confirm
 * keyword within 120 seconds of that offer removes those items and pays each currency. A buy
 * keyword either alerts the list of tools for the skill or sells one by its order number, charging
 * the price and adding the tool to the user's cached tools. The offer and the confirm share the
 * per-bot offerExpiries map, so a confirm is only honoured after an offer. All keywords and
 * replies are read from the emulator text table under "skills." keys.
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

public class FishermanBot extends VisitorBot {
    /**
     * Only item and tool settings whose skill id equals this value are priced or sold by this bot.
     */
    private final int skillId = 1;
    // user id -> unix timestamp until which the last offer can be confirmed
    private final THashMap<Integer, Integer> offerExpiries = new THashMap<>();
    /**
     * Forms the middle of every text key, e.g. "skills.fisherman.offer".
     */
    private final String name = "fisherman";
    /**
     * Inserted into the buy keys, giving keys such as "skills.fisherman.buy.rod.keyword".
     */
    private final String toolName = "rod";

    public FishermanBot(ResultSet set) throws SQLException {
        super(set);
    }

    public FishermanBot(Bot bot) {
        super(bot);
    }

    @Override
    public void onUserSay(RoomChatMessage message) {
        if (    message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword")) ||
                message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword"))
        ) {
            // A limit of 1.5 admits the eight tiles around the bot, since a diagonal neighbour is
            // about 1.41 away.
            if (this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
                // The cast needs the user's stats cache to hold a UserItems under this key; its
                // map goes from item id to count.
                UserItems items = (UserItems) message.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
                TIntIntHashMap inventory = items.getItems();

                if (inventory.size() == 0) {
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                    return;
                }

                SkillItemManager sManager = Skills.getSkillItemManager();

                // Totals are rebuilt from the current inventory on every matching message, so a
                // confirm pays what the user holds at that moment.
                int coins = 0;
                int duckets = 0;
                int diamonds = 0;
                TIntIntHashMap pointsByType = new TIntIntHashMap();
                int points = 0;
                List<Integer> sellables = new ArrayList<>();

                // Each owned item adds price times count to each currency it has, e.g. 3 credits
                // held 4 times adds 12 coins.
                for (SkillItemSettings sItem : sManager.getSkillItems().values()) {
                    if (sItem.getSkillId() == this.skillId) {
                        if (inventory.containsKey(sItem.getId())) {
                            int count = inventory.get(sItem.getId());

                            if (sItem.getCredits() > 0) {
                                coins += sItem.getCredits() * count;
                            }

                            if (sItem.getDiamonds() > 0) {
                                diamonds += sItem.getDiamonds() * count;
                            }

                            if (sItem.getDuckets() > 0) {
                                duckets += sItem.getDuckets() * count;
                            }

                            if (sItem.getPointsAmount() > 0) {
                                points += sItem.getPointsAmount() * count;
                                // Points are kept apart by type, so each type is paid its own sum.
                                pointsByType.adjustOrPutValue(sItem.getPointsType(), sItem.getPointsAmount() * count, sItem.getPointsAmount() * count);
                            }

                            // An owned item is listed for removal even when all its prices are
                            // zero; the worthless check below covers that case separately.
                            sellables.add(sItem.getId());
                        }
                    }
                }

                // The inventory may hold only other skills' items, which leaves this list empty
                // although the size check above passed.
                if (sellables.size() == 0) {
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                    return;
                }

                if (coins == 0 && duckets == 0 && diamonds == 0 && points == 0) {
                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.worthless"));
                    return;
                }

                // The offer keyword is tested first, so a message holding both keywords gets an
                // offer, not a sale.
                if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword"))) {
                    // A set keeps no fixed order, so the currency parts may be joined in any
                    // order.
                    THashSet<String> offerTexts = new THashSet<>();

                    if (coins > 0) {
                        offerTexts.add(coins + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits"));
                    }

                    if (duckets > 0) {
                        offerTexts.add(duckets + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets"));
                    }

                    if (diamonds > 0) {
                        offerTexts.add(diamonds + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds"));
                    }

                    if (points > 0) {
                        offerTexts.add(points + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.points"));
                    }

                    String offertxt = String.join(", ", offerTexts);
                    // The %offer% placeholder is replaced by the joined list, e.g. "12 " plus the
                    // credits label, then ", 3 " plus the duckets label.
                    this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".offer").replaceAll("%offer%", offertxt), message.getHabbo());

                    // The offer stays valid for 120 seconds; asking again overwrites the earlier
                    // expiry.
                    offerExpiries.put(message.getHabbo().getHabboInfo().getId(), Emulator.getIntUnixTimestamp() + 120);
                    return;
                } else if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword"))) {
                    // With no offer, or an expired one, the sale is silently skipped and the later
                    // blocks are tried.
                    if (offerExpiries.containsKey(message.getHabbo().getHabboInfo().getId())) {
                        if (offerExpiries.get(message.getHabbo().getHabboInfo().getId()) > Emulator.getIntUnixTimestamp()) {
                            // Every sellable id is removed before the updated items are written
                            // back to the cache.
                            for (int sell : sellables) {
                                items.removeItem(sell);
                            }

                            message.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, items);

                            if (coins > 0) {
                                message.getHabbo().giveCredits(coins);
                            }

                            if (duckets > 0) {
                                message.getHabbo().givePixels(duckets);
                            }

                            if (diamonds > 0) {
                                // Points type 5 is the type the tool list below labels as
                                // diamonds.
                                message.getHabbo().givePoints(5, diamonds);
                            }

                            if (points > 0) {
                                // The points total only gates this step; each points type is paid
                                // its own sum from pointsByType.
                                for (int pointsType : pointsByType.keys()) {
                                    message.getHabbo().givePoints(pointsType, pointsByType.get(pointsType));
                                }
                            }

                            this.talk(Emulator.getTexts().getValue("skills." + this.name + ".sold"));

                            // Clearing the expiry means each further sale needs a new offer.
                            offerExpiries.remove(message.getHabbo().getHabboInfo().getId());
                            return;
                        }
                    }
                }
            }
        }

        // Runs for any message holding the buy keyword, including one that also held a sale
        // keyword but did not return above.
        if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".keyword"))) {
            if (this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
                // A one-word message lists the tools; two words treat the second as an order
                // number, e.g. the keyword followed by "2". Three or more words do nothing.
                String[] parts = message.getMessage().toLowerCase().split(" ");

                if (parts.length == 1) {
                    StringBuilder alertMessage = new StringBuilder();

                    List<SkillToolSettings> orders = Skills.getSkillToolManager().getSkillToolsBySkill(this.skillId);

                    for (SkillToolSettings order : orders) {
                        String pointsTypeString = Emulator.getTexts().getValue("skills." + this.name + ".currencies.points");

                        // Type -1 is labelled credits, 0 duckets and 5 diamonds; any other type
                        // keeps the generic points label.
                        if (order.getPointsType() == -1) {
                            pointsTypeString = Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits");
                        } else if (order.getPointsType() == 0) {
                            pointsTypeString = Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets");
                        } else if (order.getPointsType() == 5) {
                            pointsTypeString = Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds");
                        }

                        // One alert template is appended per tool with its order, name and price
                        // filled in, and the whole text is sent as a single alert.
                        alertMessage.append(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".alert").replace("%id%", order.getOrder() + "").replace("%name%", order.getName()).replace("%price%", order.getPointsAmount() + " " + pointsTypeString));
                    }

                    message.getHabbo().alert(alertMessage.toString());
                    return;
                } else if (parts.length == 2) {
                    int orderId = -1;

                    // A non-numeric word leaves -1, so it and any number below 1 end the purchase
                    // without a reply.
                    try {
                        orderId = Integer.parseInt(parts[1]);
                    } catch (Exception ignored) {
                    }

                    if (orderId < 1) {
                        return;
                    }

                    if (!Skills.getSkillToolManager().hasSkillToolOrder(this.skillId, orderId)) {
                        this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".not_selling"));
                        return;
                    }

                    SkillToolSettings order = Skills.getSkillToolManager().getSkillToolOrder(this.skillId, orderId);

                    // Credits (type -1) are checked against the credit balance; every other type
                    // against that currency's amount.
                    if (order.getPointsType() == -1) {
                        if (message.getHabbo().getHabboInfo().getCredits() < order.getPointsAmount()) {
                            this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".afford"));
                            return;
                        }
                    } else {
                        if (message.getHabbo().getHabboInfo().getCurrencyAmount(order.getPointsType()) < order.getPointsAmount()) {
                            this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".afford"));
                            return;
                        }
                    }

                    // The price is charged by giving a negative amount, only after the balance
                    // check above passed.
                    if (order.getPointsType() == -1) {
                        message.getHabbo().giveCredits(-order.getPointsAmount());
                    } else {
                        message.getHabbo().givePoints(order.getPointsType(), -order.getPointsAmount());
                    }

                    UserTools userTools = (UserTools) message.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);

                    // The tool is stored with its configured number of uses.
                    userTools.addTool(order.getId(), order.getSkillId(), order.getUses());

                    message.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                    this.talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".bought"));
                    return;
                }
            }
        }

        // Reached only when no earlier block returned; a matching message from a user beyond 1.5
        // tiles gets the too_far reply, while an in-range one ends silently.
        if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword")) || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword")) || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".keyword"))) {
            if (this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) > 1.5) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".too_far"));
                return;
            }
        }
    }

    @Override
    public void onUserEnter(Habbo habbo) {
        // Every user entering the room is whispered the welcome text; this key is written out
        // literally rather than built from the name field.
        this.whisper(Emulator.getTexts().getValue("skills.fisherman.welcome"), habbo);
    }

    public static void initialise() {

    }
}
