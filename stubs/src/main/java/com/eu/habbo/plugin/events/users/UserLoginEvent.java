/* Stand-in for the game server that loads the Skills plug-in (see README): fired when a user logs in.
 * Not the real server. */
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;

public class UserLoginEvent extends UserEvent {
    public UserLoginEvent(Habbo habbo) {
        super(habbo);
    }
}
