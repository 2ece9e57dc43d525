/* Stand-in for the game server that loads the Skills plug-in (see README): the connection of a logged-in
 * player. Not the real server. */
package com.eu.habbo.habbohotel.gameclients;

import com.eu.habbo.habbohotel.users.Habbo;

public class GameClient {
    private final Habbo habbo;

    public GameClient(Habbo habbo) {
        this.habbo = habbo;
    }

    public Habbo getHabbo() {
        return this.habbo;
    }
}
