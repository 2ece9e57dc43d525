/* Stand-in for the game server that loads the Skills plug-in (see README): a chat command, run by the
 * keys a user types after ":" where the user's rank has its permission. Not the real server. */
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.habbohotel.gameclients.GameClient;

public abstract class Command {
    public final String permission;
    public final String[] keys;

    public Command(String permission, String[] keys) {
        this.permission = permission;
        this.keys = keys;
    }

    /** Runs with the typed words, the key first. */
    public abstract boolean handle(GameClient gameClient, String[] params) throws Exception;
}
