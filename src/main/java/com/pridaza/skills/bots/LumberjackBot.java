/*
 * A room bot that buys a user's gathered items for one skill and sells that skill's tools, all
 * driven by chat keywords read from the emulator's text settings under the "skills.lumberjack."
 * prefix. In onUserSay, the sale keywords are tried first, then the tool-buying keyword, then a
 * shared too-far reply for users out of reach. An offer request sums the value of the user's
 * matching cached items, whispers it, and records a 120-second deadline in offerExpiries. A
 * confirmation pays out only while that deadline for the same user id is still running, so an
 * offer must come before a confirm.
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

public class LumberjackBot extends VisitorBot {

    /**
     * Selects which skill items this bot prices and which skill tools it lists and sells.
     */
    private final int skillId = 2;
    // User id -> timestamp until which the last offer can be confirmed
    private final THashMap<Integer, Integer> offerExpiries;

    /**
     * Forms the middle part of every text key this bot reads, such as "skills.lumberjack.offer".
     */
    private final String name = "lumberjack";
    /**
     * Forms the tool part of the buy keys, such as "skills.lumberjack.buy.hatchet.keyword".
     */
    private final String toolName = "hatchet";

    /**
     * Each constructor passes its source on to VisitorBot and starts with no pending offers.
     */
    public LumberjackBot(ResultSet set) throws SQLException {
        super(set);
        this.offerExpiries = new THashMap<>();
    }

    public LumberjackBot(Bot bot) {
        super(bot);
        this.offerExpiries = new THashMap<>();
    }

    @Override
    public void onUserSay(RoomChatMessage roomChatMessage) {
        // The message is lowercased but the configured keyword is not, so only keywords stored in
        // lowercase can match; a keyword anywhere inside the message counts.
        if(roomChatMessage.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+this.name+".getoffer.keyword")) || roomChatMessage.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+this.name+".confirmsale.keyword"))) {
            // Users beyond 1.5 skip the whole sale branch and get the too-far reply from the last
            // check instead.
            if(this.getRoomUnit().getCurrentLocation().distance(roomChatMessage.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
                // The items come from the per-user stats cache under a shared key, not from a
                // database read.
                UserItems userItems = (UserItems) roomChatMessage.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
                TIntIntHashMap items = userItems.getItems();

                // An empty inventory ends the call here, so an empty user never reaches the
                // buy-tool handling below.
                if(items.size() == 0) {
                    talk(Emulator.getTexts().getValue("skills."+this.name+".getoffer.no_items"));
                    return;
                }
                else {
                    SkillItemManager skillItemManager = Skills.getSkillItemManager();

                    int coins = 0;
                    int diamonds = 0;
                    int pixels = 0;
                    List<Integer> ids = new ArrayList<>();
                    TIntIntHashMap pointsByType = new TIntIntHashMap();
                    int pointsAmount = 0;

                    // Each setting for this skill that the user holds adds price times held
                    // amount; for example 4 items at 3 credits add 12 to coins, and one point type
                    // paying 2 with 3 held plus another item of the same type paying 1 with 5 held
                    // gives 11 for that type.
                    for(SkillItemSettings skillItemSettings : skillItemManager.getSkillItems().values()) {
                        if (skillItemSettings.getSkillId() == this.skillId && items.containsKey(skillItemSettings.getId())) {
                            int amount = items.get(skillItemSettings.getId());
                            if (skillItemSettings.getCredits() > 0) {
                                coins += skillItemSettings.getCredits() * amount;
                            }
                            if (skillItemSettings.getDiamonds() > 0) {
                                diamonds += skillItemSettings.getDiamonds() * amount;
                            }
                            if (skillItemSettings.getDuckets() > 0) {
                                pixels += skillItemSettings.getDuckets() * amount;
                            }
                            if (skillItemSettings.getPointsAmount() > 0) {
                                pointsAmount += skillItemSettings.getPointsAmount() * amount;
                                // Points are kept apart by type, so each type is paid its own sum.
                                pointsByType.adjustOrPutValue(skillItemSettings.getPointsType(), skillItemSettings.getPointsAmount() * amount, skillItemSettings.getPointsAmount() * amount);
                            }
                            ids.add(skillItemSettings.getId());
                        }
                    }

                    // Empty when the user holds items but none belong to this skill.
                    if(ids.size() == 0) {
                        talk(Emulator.getTexts().getValue("skills."+this.name+".getoffer.no_items"));
                        return;
                    }
                    else if(coins == 0 && diamonds == 0 && pixels == 0 && pointsAmount == 0) {
                        talk(Emulator.getTexts().getValue("skills."+this.name+".getoffer.worthless"));
                        return;
                    }
                    else if(roomChatMessage.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+this.name+".getoffer.keyword"))) {
                        // The parts are joined from a hash set, so their order in the whisper
                        // follows hash iteration rather than the order they are added.
                        THashSet<String> offerList = new THashSet<>();

                        if (coins > 0) {
                            offerList.add(coins + " " + Emulator.getTexts().getValue("skills."+this.name+".currencies.credits"));
                        }

                        if (pixels > 0) {
                            offerList.add(pixels + " " + Emulator.getTexts().getValue("skills."+this.name+".currencies.duckets"));
                        }

                        if (diamonds > 0) {
                            offerList.add(diamonds + " " + Emulator.getTexts().getValue("skills."+this.name+".currencies.diamonds"));
                        }

                        if (pointsAmount > 0) {
                            offerList.add(pointsAmount + " " + Emulator.getTexts().getValue("skills."+this.name+".currencies.points"));
                        }

                        String offerString = String.join(", ", offerList);

                        this.whisper(Emulator.getTexts().getValue("skills."+this.name+".offer").replaceAll("%offer%", offerString), roomChatMessage.getHabbo());

                        // A new offer replaces any earlier deadline for this user and restarts the
                        // two-minute window.
                        this.offerExpiries.put(roomChatMessage.getHabbo().getHabboInfo().getId(), Emulator.getIntUnixTimestamp() + 120);
                        return;
                    } else if (roomChatMessage.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+this.name+".confirmsale.keyword"))) {
                        // The deadline must be strictly later than now; with no entry or an
                        // expired one, control falls out of this block and goes on to the checks
                        // below. The payout is recomputed from the items held at confirm time, not
                        // taken from the whispered offer.
                        if (offerExpiries.containsKey(roomChatMessage.getHabbo().getHabboInfo().getId()) && offerExpiries.get(roomChatMessage.getHabbo().getHabboInfo().getId()) > Emulator.getIntUnixTimestamp()) {
                            for(int id : ids) {
                                // Only item ids that were priced for this skill are removed; items
                                // of other skills stay with the user.
                                userItems.removeItem(id);
                            }
                            // The changed items object is stored back under the same cache key.
                            roomChatMessage.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                            if (coins > 0) {
                                roomChatMessage.getHabbo().giveCredits(coins);
                            }

                            if (pixels > 0) {
                                roomChatMessage.getHabbo().givePixels(pixels);
                            }

                            if (diamonds > 0) {
                                // Diamonds are paid as points of type 5, the same type the tool
                                // list below labels as diamonds.
                                roomChatMessage.getHabbo().givePoints(5, diamonds);

                            }

                            if (pointsAmount > 0) {
                                // Each point type is paid its own summed total, since pointsAmount
                                // alone mixes all types.
                                for (int pointsType : pointsByType.keys()) {
                                    roomChatMessage.getHabbo().givePoints(pointsType, pointsByType.get(pointsType));
                                }

                            }

                            talk(Emulator.getTexts().getValue("skills."+this.name+".sold"));

                            // Clearing the deadline means a second confirm needs a fresh offer.
                            this.offerExpiries.remove(roomChatMessage.getHabbo().getHabboInfo().getId());
                            return;
                        }
                    }
                }
            }
        }

        // Reached when the message had no sale keyword, the user was not near, or a confirm found
        // no valid offer.
        if(roomChatMessage.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+this.name+".buy."+this.toolName+".keyword"))) {
            if(this.getRoomUnit().getCurrentLocation().distance(roomChatMessage.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
                // Splitting on single spaces means one word lists the tools and exactly two words
                // buy by number; any longer message does nothing here.
                String[] args = roomChatMessage.getMessage().toLowerCase().split(" ");
                if(args.length == 1) {
                    StringBuilder message = new StringBuilder();

                    List<SkillToolSettings> skillToolSettings = Skills.getSkillToolManager().getSkillToolsBySkill(this.skillId);
                    for (SkillToolSettings skillToolSetting : skillToolSettings) {
                        String type = Emulator.getTexts().getValue("skills."+this.name+".currencies.points");
                        // Point type -1 is shown as credits, 0 as duckets, 5 as diamonds, and any
                        // other type as generic points.
                        if (skillToolSetting.getPointsType() == -1) {
                            type = Emulator.getTexts().getValue("skills."+this.name+".currencies.credits");
                        }
                        else if (skillToolSetting.getPointsType() == 0) {
                            type = Emulator.getTexts().getValue("skills."+this.name+".currencies.duckets");
                        }
                        else if (skillToolSetting.getPointsType() == 5) {
                            type = Emulator.getTexts().getValue("skills."+this.name+".currencies.diamonds");
                        }

                        // Each tool adds one filled-in alert template, and %id% shows the tool's
                        // order number, which is the number a buyer types.
                        message.append(Emulator.getTexts().getValue("skills."+this.name+".buy."+this.toolName+".alert")
                                .replace("%id%", skillToolSetting.getOrder() + "")
                                .replace("%name%", skillToolSetting.getName())
                                .replace("%price%", skillToolSetting.getPointsAmount() + " " + type));
                    }

                    roomChatMessage.getHabbo().alert(message.toString());
                    return;
                }
                else if(args.length == 2) {
                    int id = -1;
                    try {
                        id = Integer.parseInt(args[1]);
                    }
                    catch(Exception e) {

                    }

                    // A non-numeric second word leaves id at -1, so it and any zero or negative
                    // number end the call with no reply.
                    if(id < 1) return;

                    if(Skills.getSkillToolManager().hasSkillToolOrder(this.skillId, id)) {
                        SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillToolOrder(this.skillId, id);

                        // Credits (type -1) are checked against the credit balance, every other
                        // type against that currency's balance.
                        if(skillToolSettings.getPointsType() == -1) {
                            if (roomChatMessage.getHabbo().getHabboInfo().getCredits() < skillToolSettings.getPointsAmount()) {
                                talk(Emulator.getTexts().getValue("skills."+this.name+".buy."+this.toolName+".afford"));
                                return;
                            }
                        }
                        else if (roomChatMessage.getHabbo().getHabboInfo().getCurrencyAmount(skillToolSettings.getPointsType()) < skillToolSettings.getPointsAmount()) {
                            talk(Emulator.getTexts().getValue("skills."+this.name+".buy."+this.toolName+".afford"));
                            return;
                        }

                        // The price is taken by giving a negative amount of the same currency that
                        // was checked.
                        if(skillToolSettings.getPointsType() == -1) {
                            roomChatMessage.getHabbo().giveCredits(-skillToolSettings.getPointsAmount());
                        }
                        else {
                            roomChatMessage.getHabbo().givePoints(skillToolSettings.getPointsType(), -skillToolSettings.getPointsAmount());
                        }

                        // The bought tool is added with its configured number of uses and the
                        // tools object is written back to the cache.
                        UserTools userTools = (UserTools) roomChatMessage.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                        userTools.addTool(skillToolSettings.getId(), skillToolSettings.getSkillId(), skillToolSettings.getUses());
                        roomChatMessage.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                        talk(Emulator.getTexts().getValue("skills."+this.name+".buy."+this.toolName+".bought"));
                    }
                    else {
                        talk(Emulator.getTexts().getValue("skills."+this.name+".buy."+this.toolName+".not_selling"));
                    }
                    return;
                }
            }
        }

        if(roomChatMessage.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+this.name+".getoffer.keyword"))
                || roomChatMessage.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+this.name+".confirmsale.keyword"))
                || roomChatMessage.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills."+this.name+".buy."+this.toolName+".keyword"))) {
            // Only users beyond 1.5 get a reply here; a near user whose message matched nothing
            // above gets no answer.
            if(this.getRoomUnit().getCurrentLocation().distance(roomChatMessage.getHabbo().getRoomUnit().getCurrentLocation()) > 1.5) {
                talk(Emulator.getTexts().getValue("skills."+this.name+".too_far"));
            }
        }
    }

    @Override
    public void onUserEnter(Habbo habbo) {
        // Whispered, so only the entering user sees the welcome text.
        this.whisper(Emulator.getTexts().getValue("skills."+this.name+".welcome"), habbo);
    }

    public static void initialise() {}
}
