/* Stand-in for the game server that loads the Skills plug-in (see README): the registered chat commands.
 * Not the real server. */
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandHandler {
    private static final Map<String, Command> commands = new ConcurrentHashMap<>();

    public static void addCommand(Command command) {
        for (String key : command.keys) {
            commands.put(key.toLowerCase(), command);
        }
    }

    /** Runs the command whose key is the message's first word after ":"; false where none is run, so the message is chat. */
    public static boolean handleCommand(GameClient client, String message) throws Exception {
        if (!message.startsWith(":")) {
            return false;
        }
        String[] params = message.substring(1).split(" ");
        Command command = commands.get(params[0].toLowerCase());
        if (command == null || !Emulator.getGameEnvironment().getPermissionsManager().hasPermission(client.getHabbo(), command.permission)) {
            return false;
        }
        command.handle(client, params);
        return true;
    }
}
