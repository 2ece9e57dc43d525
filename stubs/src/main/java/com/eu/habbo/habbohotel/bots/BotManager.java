/* Stand-in for the game server that loads the Skills plug-in (see README): binds bot types to the
 * classes that bots of that type are made of. Not the real server. */
package com.eu.habbo.habbohotel.bots;

import java.sql.ResultSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BotManager {
    private static final Map<String, Class<? extends Bot>> definitions = new ConcurrentHashMap<>();

    public static void addBotDefinition(String type, Class<? extends Bot> botClass) {
        definitions.put(type, botClass);
    }

    /** Makes the bot of the row through its type's (ResultSet) constructor; a plain Bot where no class is bound. */
    public static Bot createBot(ResultSet set) throws Exception {
        return definitions.getOrDefault(set.getString("type"), Bot.class).getConstructor(ResultSet.class).newInstance(set);
    }
}
