/*
 * Wires the fishing, woodcutting, mining and thieving features into the emulator as a plugin. On
 * startup it registers default texts and config values, three chat commands and their permission
 * columns, four bot types and four item interactions, then creates the skill managers. The setup
 * in checkDatabase runs from onEnable when the emulator is already ready, or from the loaded event
 * otherwise; the static manager getters return null until it has run. Per-user state lives in each
 * user's HabboStats cache under the static keys: login seeds it, and leaving a room or taking a
 * step clears the fishing flag. The static itemTimers map, keyed by item id, lets the room-enter
 * handler decide which trees, rocks and chests to put back to state "0".
 */
package com.pridaza.skills;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.bots.BotManager;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.items.ItemInteraction;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadItemsManagerEvent;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.users.UserEnterRoomEvent;
import com.eu.habbo.plugin.events.users.UserExitRoomEvent;
import com.eu.habbo.plugin.events.users.UserLoginEvent;
import com.eu.habbo.plugin.events.users.UserTakeStepEvent;
import com.pridaza.skills.bots.FishermanBot;
import com.pridaza.skills.bots.LumberjackBot;
import com.pridaza.skills.bots.MinerBot;
import com.pridaza.skills.bots.ThiefBot;
import com.pridaza.skills.commands.FishCommand;
import com.pridaza.skills.commands.InventoryCommand;
import com.pridaza.skills.commands.UpdateSkillsCommand;
import com.pridaza.skills.items.InteractionChest;
import com.pridaza.skills.items.InteractionRock;
import com.pridaza.skills.items.InteractionTree;
import com.pridaza.skills.items.WiredEffectShowSkillsInventory;
import com.pridaza.skills.managers.SkillItemManager;
import com.pridaza.skills.managers.SkillManager;
import com.pridaza.skills.managers.SkillToolManager;
import com.pridaza.skills.managers.UserItems;
import com.pridaza.skills.managers.UserTools;

import gnu.trove.map.hash.TIntIntHashMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Acts both as the plugin entry point and as the event listener, so one object receives the
 * lifecycle calls and the annotated handlers below.
 */
public class Skills extends HabboPlugin implements EventListener
{
    /**
     * Set in onEnable and read by the static onEmulatorLoaded handler, which needs an instance to
     * call checkDatabase on.
     */
    public static Skills INSTANCE = null;

    /**
     * Keys into each user's HabboStats cache. userLoggedIn stores a UserItems, a UserTools, a
     * Boolean flag and an int timestamp under them, and the handlers below overwrite the last two.
     */
    public static String USER_ITEMS_CACHE_KEY = "user.items.cache.key";
    public static String USER_TOOLS_CACHE_KEY = "user.tools.cache.key";
    public static String FISHING_CACHE_KEY = "fishing.cache.key";
    public static String IS_FISHING_CACHE_KEY = "is.fishing.cache.key";

    /**
     * Created in checkDatabase and exposed through the static getters below; they stay null until
     * that method has run.
     */
    private static SkillManager skillManager;
    private static SkillItemManager skillItemManager;
    private static SkillToolManager skillToolManager;

    /**
     * Maps an item id to an int timestamp. The room-enter handler compares it with the current
     * timestamp and the matching time_max config value. It is replaced by a new empty map each
     * time checkDatabase runs, so timers stored before that are dropped.
     */
    public static TIntIntHashMap itemTimers;

    @Override
    public void onEnable()
    {
        INSTANCE = this;
        // Listeners are registered before the ready check, so if the emulator is not ready yet,
        // the later EmulatorLoadedEvent reaches onEmulatorLoaded and setup still happens exactly
        // through that path.
        Emulator.getPluginManager().registerEvents(this, this);
        // When the emulator has already finished loading, the loaded event will not be the trigger
        // here, so setup is run directly.
        if (Emulator.isReady)
        {
            this.checkDatabase();
        }
        Emulator.getLogging().logStart("[Skills] Started Skills Plugin!");
    }

    @Override
    public void onDisable()
    {
        Emulator.getLogging().logShutdownLine("[Skills] Stopped Skills Plugin!");
    }

    /**
     * Relies on onEnable having set INSTANCE, since this handler is static and has no instance of
     * its own.
     */
    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event)
    {
        INSTANCE.checkDatabase();
    }

    /**
     * Answers false for every user and permission, so no permission is granted through the plugin
     * itself.
     */
    @Override
    public boolean hasPermission(Habbo habbo, String permission)
    {
        return false;
    }

    /**
     * Called once per start path, from onEnable or onEmulatorLoaded. It registers texts and config
     * first, because the command constructors below read their keys back from the text store.
     */
    private void checkDatabase()
    {
        // Threaded through every registerPermission call so that a single newly added column is
        // enough to trigger one permissions reload at the end.
        boolean reloadPermissions = false;

        // Fisherman bot texts: chat keywords, replies and currency labels. Values containing
        // %offer%, %id%, %name% or %price% are templates with placeholders to fill in where the
        // text is used.
        Emulator.getTexts().register("skills.fisherman.getoffer.keyword", ":getoffer");
        Emulator.getTexts().register("skills.fisherman.confirmsale.keyword", ":confirmsale");
        Emulator.getTexts().register("skills.fisherman.buy.rod.keyword", ":buyrod");
        Emulator.getTexts().register("skills.fisherman.getoffer.no_items", "You don't have any fish to sell");
        Emulator.getTexts().register("skills.fisherman.getoffer.worthless", "The fish you want to sell aren't worth anything");
        Emulator.getTexts().register("skills.fisherman.currencies.credits", "Credits");
        Emulator.getTexts().register("skills.fisherman.currencies.duckets", "Duckets");
        Emulator.getTexts().register("skills.fisherman.currencies.diamonds", "Diamonds");
        Emulator.getTexts().register("skills.fisherman.currencies.points", "Points");
        Emulator.getTexts().register("skills.fisherman.offer", "I offer you %offer% for all your fish, type :confirmsale to sell your fish");
        Emulator.getTexts().register("skills.fisherman.welcome", "Welcome! You can buy a fishing rod from me by typing :buyrod or sell your fish by saying :getoffer");
        Emulator.getTexts().register("skills.fisherman.sold", "You have successfully sold all your fish!");
        Emulator.getTexts().register("skills.fisherman.buy.rod.afford", "You can't even afford that fishing rod!");
        Emulator.getTexts().register("skills.fisherman.buy.rod.not_selling", "I'm not selling this fishing rod");
        Emulator.getTexts().register("skills.fisherman.buy.rod.bought", "You have successfully bought a fishing rod!");
        Emulator.getTexts().register("skills.fisherman.buy.rod.alert", ":buyrod %id% - %name% - %price%\n");
        Emulator.getTexts().register("skills.fisherman.too_far", "Please come closer, I can't hear you");

        // Lumberjack texts use the same key layout as the fisherman block, with hatchet in place
        // of rod and logs in place of fish.
        Emulator.getTexts().register("skills.lumberjack.getoffer.keyword", ":getoffer");
        Emulator.getTexts().register("skills.lumberjack.confirmsale.keyword", ":confirmsale");
        Emulator.getTexts().register("skills.lumberjack.buy.hatchet.keyword", ":buyhatchet");
        Emulator.getTexts().register("skills.lumberjack.getoffer.no_items", "You don't have any logs to sell");
        Emulator.getTexts().register("skills.lumberjack.getoffer.worthless", "The logs you want to sell aren't worth anything");
        Emulator.getTexts().register("skills.lumberjack.currencies.credits", "Credits");
        Emulator.getTexts().register("skills.lumberjack.currencies.duckets", "Duckets");
        Emulator.getTexts().register("skills.lumberjack.currencies.diamonds", "Diamonds");
        Emulator.getTexts().register("skills.lumberjack.currencies.points", "Points");
        Emulator.getTexts().register("skills.lumberjack.offer", "I offer you %offer% for all your logs, type :confirmsale to sell your logs");
        Emulator.getTexts().register("skills.lumberjack.welcome", "Welcome! You can buy a hatchet from me by typing :buyhatchet or sell your logs by saying :getoffer");
        Emulator.getTexts().register("skills.lumberjack.sold", "You have successfully sold all your logs!");
        Emulator.getTexts().register("skills.lumberjack.buy.hatchet.afford", "You can't even afford that hatchet!");
        Emulator.getTexts().register("skills.lumberjack.buy.hatchet.not_selling", "I'm not selling this hatchet");
        Emulator.getTexts().register("skills.lumberjack.buy.hatchet.bought", "You have successfully bought a hatchet!");
        Emulator.getTexts().register("skills.lumberjack.buy.hatchet.alert", ":buyhatchet %id% - %name% - %price%\n");
        Emulator.getTexts().register("skills.lumberjack.too_far", "Please come closer, I can't hear you");

        // Woodcutting timing config. The room-enter handler uses time_max below to decide whether
        // a tree's timer has run out.
        Emulator.getConfig().register("skills.woodcutting.time_min", "20");
        Emulator.getConfig().register("skills.woodcutting.time_max", "30");
        Emulator.getConfig().register("skills.woodcutting.enable", "100");
        Emulator.getTexts().register("skills.woodcutting.no_tool", "You don't have the tools to cut this tree");
        Emulator.getTexts().register("skills.woodcutting.success", "You cut some %name%!");

        // Miner texts follow the same layout, with pickaxe and ore.
        Emulator.getTexts().register("skills.miner.getoffer.keyword", ":getoffer");
        Emulator.getTexts().register("skills.miner.confirmsale.keyword", ":confirmsale");
        Emulator.getTexts().register("skills.miner.buy.pickaxe.keyword", ":buypickaxe");
        Emulator.getTexts().register("skills.miner.getoffer.no_items", "You don't have any ore to sell");
        Emulator.getTexts().register("skills.miner.getoffer.worthless", "The ore you want to sell aren't worth anything");
        Emulator.getTexts().register("skills.miner.currencies.credits", "Credits");
        Emulator.getTexts().register("skills.miner.currencies.duckets", "Duckets");
        Emulator.getTexts().register("skills.miner.currencies.diamonds", "Diamonds");
        Emulator.getTexts().register("skills.miner.currencies.points", "Points");
        Emulator.getTexts().register("skills.miner.offer", "I offer you %offer% for all your ore, type :confirmsale to sell your ore");
        Emulator.getTexts().register("skills.miner.welcome", "Welcome! You can buy a pickaxe from me by typing :buypickaxe or sell your ore by saying :getoffer");
        Emulator.getTexts().register("skills.miner.sold", "You have successfully sold all your ore!");
        Emulator.getTexts().register("skills.miner.buy.pickaxe.afford", "You can't even afford that pickaxe!");
        Emulator.getTexts().register("skills.miner.buy.pickaxe.not_selling", "I'm not selling this pickaxe");
        Emulator.getTexts().register("skills.miner.buy.pickaxe.bought", "You have successfully bought a pickaxe!");
        Emulator.getTexts().register("skills.miner.buy.pickaxe.alert", ":buypickaxe %id% - %name% - %price%\n");
        Emulator.getTexts().register("skills.miner.too_far", "Please come closer, I can't hear you");

        // Mining timing config; time_max is compared against rock timers in userEnterRoomEvent.
        Emulator.getConfig().register("skills.mining.time_min", "20");
        Emulator.getConfig().register("skills.mining.time_max", "30");
        Emulator.getConfig().register("skills.mining.enable", "100");
        Emulator.getTexts().register("skills.mining.no_tool", "You don't have the tools to mine this rock");
        Emulator.getTexts().register("skills.mining.success", "You mined some %name%!");

        // Thief texts follow the same layout, with lockpick and loot.
        Emulator.getTexts().register("skills.thief.getoffer.keyword", ":getoffer");
        Emulator.getTexts().register("skills.thief.confirmsale.keyword", ":confirmsale");
        Emulator.getTexts().register("skills.thief.buy.lockpick.keyword", ":buylockpick");
        Emulator.getTexts().register("skills.thief.getoffer.no_items", "You don't have any loot to sell");
        Emulator.getTexts().register("skills.thief.getoffer.worthless", "The loot you want to sell isn't worth anything");
        Emulator.getTexts().register("skills.thief.currencies.credits", "Credits");
        Emulator.getTexts().register("skills.thief.currencies.duckets", "Duckets");
        Emulator.getTexts().register("skills.thief.currencies.diamonds", "Diamonds");
        Emulator.getTexts().register("skills.thief.currencies.points", "Points");
        Emulator.getTexts().register("skills.thief.offer", "I offer you %offer% for all your loot, type :confirmsale to sell your loot");
        Emulator.getTexts().register("skills.thief.welcome", "Welcome! You can buy a lockpick from me by typing :buylockpick or sell your loot by saying :getoffer");
        Emulator.getTexts().register("skills.thief.sold", "You have successfully sold all your loot!");
        Emulator.getTexts().register("skills.thief.buy.lockpick.afford", "You can't even afford that lockpick!");
        Emulator.getTexts().register("skills.thief.buy.lockpick.not_selling", "I'm not selling this lockpick");
        Emulator.getTexts().register("skills.thief.buy.lockpick.bought", "You have successfully bought a lockpick!");
        Emulator.getTexts().register("skills.thief.buy.lockpick.alert", ":buylockpick %id% - %name% - %price%\n");
        Emulator.getTexts().register("skills.thief.too_far", "Please come closer, I can't hear you");

        // Thieving timing config; time_max is compared against chest timers in userEnterRoomEvent.
        Emulator.getConfig().register("skills.thieving.time_min", "20");
        Emulator.getConfig().register("skills.thieving.time_max", "30");
        Emulator.getConfig().register("skills.thieving.enable", "100");
        Emulator.getTexts().register("skills.thieving.no_tool", "You don't have the tools to open this chest");
        Emulator.getTexts().register("skills.thieving.success", "You stole some %name%!");

        // Achievement switches for each skill default to "0", each paired with a display name.
        Emulator.getConfig().register("achievement.fishing.enabled", "0");
        Emulator.getConfig().register("achievement.fishing.name", "Fishing");

        Emulator.getConfig().register("achievement.woodcutting.enabled", "0");
        Emulator.getConfig().register("achievement.woodcutting.name", "Woodcutting");

        Emulator.getConfig().register("achievement.mining.enabled", "0");
        Emulator.getConfig().register("achievement.mining.name", "Mining");

        Emulator.getConfig().register("achievement.thieving.enabled", "0");
        Emulator.getConfig().register("achievement.thieving.name", "Thieving");

        // Texts for the update command. The keys value doubles as the list of chat aliases used to
        // build the command.
        Emulator.getTexts().register("skills.cmd_update_skills.success", "Successfully updated skills, tools and items");
        Emulator.getTexts().register("commands.description.cmd_update_skills", ":update_skills");
        Emulator.getTexts().register("skills.cmd_update_skills.keys", "update_skills");

        // The keys text is split on ';', so a stored value such as "update_skills;us" would
        // register both words as aliases of this command.
        CommandHandler.addCommand(new UpdateSkillsCommand("cmd_update_skills", Emulator.getTexts().getValue("skills.cmd_update_skills.keys").split(";")));

        Emulator.getTexts().register("commands.description.cmd_inventory", ":inventory");
        Emulator.getTexts().register("skills.cmd_inventory.keys", "inventory");
        Emulator.getTexts().register("skills.cmd_inventory.alert", "%amount%x %name%\n");
        Emulator.getTexts().register("skills.cmd_inventory.tool.alert", "%name% - %uses% uses\n");
        Emulator.getTexts().register("skills.cmd_inventory.tools", "Tools\n");
        Emulator.getTexts().register("skills.cmd_inventory.items", "Items\n");
        Emulator.getTexts().register("skills.cmd_inventory.items.empty", "You have no items");
        Emulator.getTexts().register("skills.cmd_inventory.tools.empty", "You have no tools");

        // Built the same way as the update command. The alert templates format one line per item
        // or tool, and the empty texts cover a user with none of either.
        CommandHandler.addCommand(new InventoryCommand("cmd_inventory", Emulator.getTexts().getValue("skills.cmd_inventory.keys").split(";")));

        Emulator.getTexts().register("commands.description.cmd_fish", ":fish");
        Emulator.getTexts().register("skills.cmd_fish.keys", "fish");
        Emulator.getTexts().register("skills.cmd_fish.no_fisherman", "You cannot fish in this room");
        Emulator.getTexts().register("skills.cmd_fish.no_water", "There is no water to fish here");
        Emulator.getTexts().register("skills.cmd_fish.no_rod", "You don't have a fishing rod with uses, buy one from the fisherman by doing :buyrod");
        Emulator.getTexts().register("skills.cmd_fish.already_fishing", "You are already fishing");
        Emulator.getTexts().register("skills.cmd_fish.fishing", "Fishing...");
        Emulator.getTexts().register("skills.cmd_fish.success", "You caught a %name%!");
        Emulator.getConfig().register("skills.cmd_fish.enable", "70");
        Emulator.getConfig().register("skills.cmd_fish.time_min", "20");
        Emulator.getConfig().register("skills.cmd_fish.time_max", "30");

        // The fish command reads its enable and time_min/time_max config registered just above.
        CommandHandler.addCommand(new FishCommand("cmd_fish", Emulator.getTexts().getValue("skills.cmd_fish.keys").split(";")));

        // Each command gets an ENUM('0','1') column with default '0'. For example, if
        // cmd_update_skills is newly added (true) and cmd_inventory already exists, the second
        // call returns the passed-in true, so the flag stays true.
        reloadPermissions = this.registerPermission("cmd_update_skills", "'0', '1'", "0", reloadPermissions);
        reloadPermissions = this.registerPermission("cmd_inventory", "'0', '1'", "0", reloadPermissions);
        reloadPermissions = this.registerPermission("cmd_fish", "'0', '1'", "0", reloadPermissions);

        // Reloads the permissions only when at least one column was actually added, so a normal
        // restart with existing columns skips the reload.
        if (reloadPermissions)
            Emulator.getGameEnvironment().getPermissionsManager().reload();

        // Any exception while adding the bot definitions is printed and swallowed, so the managers
        // and itemTimers below are still created.
        try {
            BotManager.addBotDefinition("fisherman", FishermanBot.class);
            BotManager.addBotDefinition("lumberjack", LumberjackBot.class);
            BotManager.addBotDefinition("miner", MinerBot.class);
            BotManager.addBotDefinition("thief", ThiefBot.class);
        } catch (Exception e) {e.printStackTrace();}

        // The managers are created last, after all texts, config and commands exist.
        skillManager = new SkillManager();
        skillItemManager = new SkillItemManager();
        skillToolManager = new SkillToolManager();

        itemTimers = new TIntIntHashMap();
    }

    // Adds the permission column; fails with an SQLException when the column already exists
    private boolean registerPermission (String name, String options, String defaultValue, boolean defaultReturn)
    {
        // Both the connection and the statement are in try-with-resources, so they are closed on
        // success and on failure.
        try(Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            // The column name and default value are placed directly into the statement text.
            // Options must already be a quoted, comma-separated list such as "'0', '1'".
            try(PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + name + "` ENUM(  " + options + " ) NOT NULL DEFAULT  '" + defaultValue + "'"))
                {
                    statement.execute();
                    return true;
                }
        }
        catch (SQLException e) {
            // 1060 is the error for a column that already exists; any other failure is logged.
            if (e.getErrorCode() != 1060) Emulator.getLogging().logSQLException(e);
        }
        // Reached when the column exists or any other SQL error occurs, so the caller's earlier
        // flag passes through unchanged.
        return defaultReturn;
    }

    /**
     * Maps the interaction type names used by furniture definitions to the plugin's classes; the
     * wired effect for the skills inventory is registered alongside the three resource items.
     */
    @EventHandler
    public void onLoadItemsManager(EmulatorLoadItemsManagerEvent e)
    {
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("skill_tree", InteractionTree.class));
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("skill_rock", InteractionRock.class));
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("skill_chest", InteractionChest.class));
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("wf_act_show_skills_inventory", WiredEffectShowSkillsInventory.class));
    }

    /**
     * Returns null if called before checkDatabase has run; the same holds for the two getters
     * below.
     */
    public static SkillManager getSkillManager() {return skillManager;}

    public static SkillItemManager getSkillItemManager() {return skillItemManager;}

    public static SkillToolManager getSkillToolManager() {return skillToolManager;}

    /**
     * Seeds all four cache entries at login. userTakeStepEvent later casts the fishing flag to
     * Boolean and relies on this entry being present.
     */
    @EventHandler
    public static void userLoggedIn(UserLoginEvent event) throws Exception
    {
        event.habbo.getHabboStats().cache.put(USER_TOOLS_CACHE_KEY, new UserTools(event.habbo.getHabboInfo().getId()));
        event.habbo.getHabboStats().cache.put(USER_ITEMS_CACHE_KEY, new UserItems(event.habbo.getHabboInfo().getId()));
        // A fresh session starts not fishing, with the fishing timestamp set to the login time.
        event.habbo.getHabboStats().cache.put(IS_FISHING_CACHE_KEY, false);
        event.habbo.getHabboStats().cache.put(FISHING_CACHE_KEY, Emulator.getIntUnixTimestamp());
    }

    /**
     * Leaving a room stops any fishing and restarts the fishing timestamp, the same reset a step
     * performs, but without touching the user's effect.
     */
    @EventHandler
    public static void userExitRoomEvent(UserExitRoomEvent event)
    {
        if (event.habbo == null) return;
        event.habbo.getHabboStats().cache.put(IS_FISHING_CACHE_KEY, false);
        event.habbo.getHabboStats().cache.put(FISHING_CACHE_KEY, Emulator.getIntUnixTimestamp());
    }

    /**
     * Any step cancels fishing. Both the user and their current room must be present, because the
     * effect call goes through the room.
     */
    @EventHandler
    public static void userTakeStepEvent(UserTakeStepEvent event)
    {
        if (event.habbo == null || event.habbo.getHabboInfo().getCurrentRoom() == null) return;

        // Only a user who was fishing has their effect replaced, via giveEffect with effect 0 and
        // duration 0.
        if ((Boolean)event.habbo.getHabboStats().cache.get(IS_FISHING_CACHE_KEY))
        {
            event.habbo.getHabboInfo().getCurrentRoom().giveEffect(event.habbo, 0, 0);
        }
        // The flag and timestamp are reset on every step, whether or not the user was fishing.
        event.habbo.getHabboStats().cache.put(IS_FISHING_CACHE_KEY, false);
        event.habbo.getHabboStats().cache.put(FISHING_CACHE_KEY, Emulator.getIntUnixTimestamp());
    }

    /**
     * Resets resource items lazily, only when someone enters a room and not on a timer.
     */
    @EventHandler
    public static void userEnterRoomEvent(UserEnterRoomEvent event) {
        if (event.habbo == null || event.room == null) return;
        // The room's user count includes the one entering. A size above one means the room was
        // already occupied, and its items were handled when it first filled.
        if (event.room.getHabbos().size() > 1) return;

        // First user in the room: reset depleted skill items whose timer is unknown or has expired
        for (HabboItem habboItem : event.room.getFloorItems())
        {
            if (!(habboItem instanceof InteractionTree) && !(habboItem instanceof InteractionRock) && !(habboItem instanceof InteractionChest)) continue;
            // State "0" needs no reset. Any other extradata value marks the item as changed and is
            // checked below.
            if (habboItem.getExtradata().equals("0")) continue;

            // A changed item with no stored timer cannot be timed, so it is reset to "0" at once,
            // and the room pushes the new state to clients.
            if (!itemTimers.containsKey(habboItem.getId()))
            {
                habboItem.setExtradata("0");
                habboItem.needsUpdate(true);
                event.room.updateItemState(habboItem);
            }
            else
            {
                // The comparison is strict. For example, with time_max 30, a tree whose timer is
                // 965 resets when the current timestamp is 996 (31 > 30), but not at 995 (exactly
                // 30). Rocks and chests follow below with their own time_max keys.
                if (habboItem instanceof InteractionTree && Emulator.getIntUnixTimestamp() - itemTimers.get(habboItem.getId()) > Emulator.getConfig().getInt("skills.woodcutting.time_max"))
                {
                    habboItem.setExtradata("0");
                    habboItem.needsUpdate(true);
                    event.room.updateItemState(habboItem);
                }
                if (habboItem instanceof InteractionRock && Emulator.getIntUnixTimestamp() - itemTimers.get(habboItem.getId()) > Emulator.getConfig().getInt("skills.mining.time_max"))
                {
                    habboItem.setExtradata("0");
                    habboItem.needsUpdate(true);
                    event.room.updateItemState(habboItem);
                }
                if (habboItem instanceof InteractionChest && Emulator.getIntUnixTimestamp() - itemTimers.get(habboItem.getId()) > Emulator.getConfig().getInt("skills.thieving.time_max"))
                {
                    habboItem.setExtradata("0");
                    habboItem.needsUpdate(true);
                    event.room.updateItemState(habboItem);
                }
            }
        }
    }

    /**
     * Running the jar on its own only prints a notice; the plugin does its work through onEnable
     * when the emulator loads it.
     */
    public static void main(String args[])
    {
        System.out.println("Don't run this seperately");
    }
}
