/*
 * A room bot for skill 3 buys gathered items and sells tools in response to chat. A player within
 * 1.5 of the bot who says the offer keyword gets a whispered quote. The quote totals the
 * configured credits, duckets, diamonds and points for that skill's items they hold, and an expiry
 * is recorded. Saying the confirm keyword before the expiry removes those items and pays the
 * totals, which are computed again at that moment. The buy keyword alone lists the skill's tools
 * in an alert, and followed by an order number it charges the price and adds the tool to the
 * player's cached tools.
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

/**
 * Miner bot implementation.
 */
public class MinerBot extends VisitorBot {
    /**
     * Only items and tools whose skill id equals this value are priced, removed or listed.
     */
    private final int skillId = 3;
    /**
     * An entry is written on each offer and removed only by a successful confirm, so an expired
     * entry stays until the same user asks for an offer again.
     */
    private final THashMap<Integer, Integer> offerExpiries = new THashMap<>(); // User ID, offer expire

    /**
     * Every text key is built from this value, for example skills.miner.offer. The tool keys also
     * insert toolName.
     */
    private final String name = "miner";
    private final String toolName = "pickaxe";

    public MinerBot(ResultSet set) throws SQLException {
        super(set);
    }

    public MinerBot(Bot bot) {
        super(bot);
    }

    public static void initialise() {

    }

    @Override
    public void onUserSay(RoomChatMessage message) {
        // Keywords are matched with contains on the lowercased message, so a keyword anywhere in a
        // sentence triggers it. A configured keyword with uppercase letters can never match.
        if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword"))
                || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword"))) {
            // The buy branch and the too-far reply at the end use the same 1.5 limit, so all three
            // checks must change together.
            if (this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
                final UserItems userItems = (UserItems) message.getHabbo().getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
                // The map holds item id to the amount the player has.
                final TIntIntHashMap items = userItems.getItems();

                if (items.size() == 0) {
                    talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                    return;
                }

                final SkillItemManager skillItemManager = Skills.getSkillItemManager();

                // Each total adds price times amount. For example, an item worth 10 credits held 3
                // times adds 30.
                int coinsAmount = 0;
                int ducketsAmount = 0;
                int diamondsAmount = 0;
                // pointsAmount sums every points type and is used only for the quote and the zero
                // check. The payout uses this per-type map.
                final TIntIntHashMap pointsByType = new TIntIntHashMap();
                int pointsAmount = 0;
                final List<Integer> itemIds = new ArrayList<>();

                // Configured items of other skills are skipped, so they are neither priced nor
                // removed.
                for (SkillItemSettings skillItemSettings : skillItemManager.getSkillItems().values()) {
                    if (skillItemSettings.getSkillId() == this.skillId) {
                        if (items.containsKey(skillItemSettings.getId())) {
                            final int amount = items.get(skillItemSettings.getId());

                            if (skillItemSettings.getCredits() > 0) coinsAmount += (skillItemSettings.getCredits() * amount);
                            if (skillItemSettings.getDiamonds() > 0) diamondsAmount += (skillItemSettings.getDiamonds() * amount);
                            if (skillItemSettings.getDuckets() > 0) ducketsAmount += (skillItemSettings.getDuckets() * amount);
                            if (skillItemSettings.getPointsAmount() > 0) {
                                pointsAmount += (skillItemSettings.getPointsAmount() * amount);
                                // Points are kept apart by type, so each type is paid its own sum.
                                pointsByType.adjustOrPutValue(skillItemSettings.getPointsType(), skillItemSettings.getPointsAmount() * amount, skillItemSettings.getPointsAmount() * amount);
                            }
                            itemIds.add(skillItemSettings.getId());
                        }
                    }
                }

                // This is reached when the player holds items, but none of them belong to this
                // skill.
                if (itemIds.size() == 0) {
                    talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.no_items"));
                    return;
                }

                // The items belong to this skill, but every configured price is zero, so no offer
                // is recorded.
                if (coinsAmount == 0 && ducketsAmount == 0 && diamondsAmount == 0 && pointsAmount == 0) {
                    talk(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.worthless"));
                    return;
                }

                // The offer keyword is tested before the confirm keyword. A message containing
                // both only refreshes the offer and never sells.
                if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword"))) {
                    // The parts are joined in hash set iteration order, not the order they were
                    // added, so the currencies may appear in any order, such as "5 duckets, 30
                    // credits".
                    THashSet<String> offerTexts = new THashSet<>();
                    if (coinsAmount > 0) offerTexts.add(coinsAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits"));
                    if (ducketsAmount > 0) offerTexts.add(ducketsAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets"));
                    if (diamondsAmount > 0) offerTexts.add(diamondsAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds"));
                    if (pointsAmount > 0) offerTexts.add(pointsAmount + " " + Emulator.getTexts().getValue("skills." + this.name + ".currencies.points"));
                    String offer = String.join(", ", offerTexts);

                    // replaceAll treats %offer% as a regex and the offer as a replacement string,
                    // so a currency text containing $ or a backslash would be interpreted.
                    whisper(Emulator.getTexts().getValue("skills." + this.name + ".offer").replaceAll("%offer%", offer), message.getHabbo());

                    // The offer can be confirmed for the next 120 seconds
                    this.offerExpiries.put(message.getHabbo().getHabboInfo().getId(), Emulator.getIntUnixTimestamp() + 120);
                    return;
                }

                // The quote is recomputed from the current inventory on confirm, so items gained
                // or lost since the offer change what is removed and paid; only the expiry stored
                // in offerExpiries is checked.
                if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword"))
                        && this.offerExpiries.containsKey(message.getHabbo().getHabboInfo().getId()) && this.offerExpiries.get(message.getHabbo().getHabboInfo().getId()) > Emulator.getIntUnixTimestamp()) {

                    // Remove the items from the user
                    for (int itemId : itemIds) {
                        // Every priced item id of this skill is removed, including items gained
                        // after the offer.
                        userItems.removeItem(itemId);
                    }

                    message.getHabbo().getHabboStats().cache.put(Skills.USER_ITEMS_CACHE_KEY, userItems);

                    // Give the user currency.
                    if (coinsAmount > 0) message.getHabbo().giveCredits(coinsAmount);
                    if (ducketsAmount > 0) message.getHabbo().givePixels(ducketsAmount);
                    // Diamonds are paid as points type 5, the same type the tool list labels as
                    // diamonds.
                    if (diamondsAmount > 0) message.getHabbo().givePoints(5, diamondsAmount);
                    // Each points type is paid its own sum. For example, an item worth 4 points of
                    // type 103 held 2 times adds 8 to type 103.
                    if (pointsAmount > 0) for (int pointsType : pointsByType.keys()) message.getHabbo().givePoints(pointsType, pointsByType.get(pointsType));

                    talk(Emulator.getTexts().getValue("skills." + this.name + ".sold"));

                    // Dropping the expiry means a second confirm needs a fresh offer.
                    this.offerExpiries.remove(message.getHabbo().getHabboInfo().getId());
                    return;
                }
            }
        }

        // This is reached by a nearby player only when the previous branch did not return. For
        // example, the confirm keyword said without a live offer falls through to here.
        if (message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".keyword"))) {
            if (this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) <= 1.5) {
                // The message is split on single spaces. The bare keyword gives one part and
                // "keyword 2" gives two. Extra words or double spaces give other lengths, which do
                // nothing.
                final String[] params = message.getMessage().toLowerCase().split(" ");

                if (params.length == 1) {
                    final StringBuilder alertMessage = new StringBuilder();
                    // This fetches the tools listed for the skill. An empty list produces an alert
                    // with an empty text.
                    final List<SkillToolSettings> skillToolSettings = Skills.getSkillToolManager().getSkillToolsBySkill(this.skillId);

                    for (SkillToolSettings skillToolSetting : skillToolSettings) {
                        String type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.points");
                        // Type -1 is labelled credits, 0 duckets and 5 diamonds. Any other type
                        // uses the generic points label.
                        if (skillToolSetting.getPointsType() == -1) {
                            type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.credits");
                        } else if (skillToolSetting.getPointsType() == 0) {
                            type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.duckets");
                        } else if (skillToolSetting.getPointsType() == 5) {
                            type = Emulator.getTexts().getValue("skills." + this.name + ".currencies.diamonds");
                        }

                        // %id% shows the tool's order, which is the number the player types to buy
                        // it.
                        alertMessage.append(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".alert")
                                .replace("%id%", (skillToolSetting.getOrder() + ""))
                                .replace("%name%", skillToolSetting.getName())
                                .replace("%price%", skillToolSetting.getPointsAmount() + " " + type));
                    }

                    message.getHabbo().alert(alertMessage.toString());
                    return;
                }

                if (params.length == 2) {
                    int id = -1;
                    try {
                        // A non-numeric argument leaves id at -1, which the next check rejects
                        // without any reply.
                        id = Integer.parseInt(params[1]);
                    } catch (Exception ignored) { }

                    if (id < 1) return;

                    // The number is looked up as an order within this skill, not as a tool id.
                    if (!Skills.getSkillToolManager().hasSkillToolOrder(this.skillId, id)) {
                        talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".not_selling"));
                        return;
                    }

                    final SkillToolSettings skillToolSettings = Skills.getSkillToolManager().getSkillToolOrder(this.skillId, id);

                    // Type -1 is checked against credits. Every other type, including 0 and 5, is
                    // checked against that currency amount.
                    if (skillToolSettings.getPointsType() == -1) {
                        if (message.getHabbo().getHabboInfo().getCredits() < skillToolSettings.getPointsAmount()) {
                            talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".afford"));
                            return;
                        }
                    } else {
                        if (message.getHabbo().getHabboInfo().getCurrencyAmount(skillToolSettings.getPointsType()) < skillToolSettings.getPointsAmount()) {
                            talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".afford"));
                            return;
                        }
                    }

                    // The price is taken by giving a negative amount of the matching currency.
                    // This happens only after the balance check above.
                    if (skillToolSettings.getPointsType() == -1) {
                        message.getHabbo().giveCredits(-skillToolSettings.getPointsAmount());
                    } else {
                        message.getHabbo().givePoints(skillToolSettings.getPointsType(), -skillToolSettings.getPointsAmount());
                    }

                    final UserTools userTools = (UserTools) message.getHabbo().getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
                    // The tool is added with its id, skill and number of uses. The updated
                    // UserTools is then stored back under the same cache key.
                    userTools.addTool(skillToolSettings.getId(), skillToolSettings.getSkillId(), skillToolSettings.getUses());

                    message.getHabbo().getHabboStats().cache.put(Skills.USER_TOOLS_CACHE_KEY, userTools);

                    talk(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".bought"));
                    return;
                }
            }
        }

        // Any of the three keywords from a player farther than 1.5 gets the too-far reply. A
        // nearby player whose message fell through both branches gets no reply.
        if ((message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".getoffer.keyword"))
                || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".confirmsale.keyword")))
                || message.getMessage().toLowerCase().contains(Emulator.getTexts().getValue("skills." + this.name + ".buy." + this.toolName + ".keyword"))) {
            if (this.getRoomUnit().getCurrentLocation().distance(message.getHabbo().getRoomUnit().getCurrentLocation()) > 1.5) {
                this.talk(Emulator.getTexts().getValue("skills." + this.name + ".too_far"));
            }
        }
    }

    @Override
    public void onUserEnter(Habbo habbo) {
        // Every user entering the room receives the welcome as a private whisper.
        this.whisper(Emulator.getTexts().getValue("skills." + this.name + ".welcome"), habbo);
    }
}
