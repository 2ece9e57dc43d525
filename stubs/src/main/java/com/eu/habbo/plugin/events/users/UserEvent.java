/* Stand-in for the game server that loads the Skills plug-in (see README): an event about one user.
 * Not the real server. */
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.Event;

public abstract class UserEvent extends Event {
    public final Habbo habbo;

    public UserEvent(Habbo habbo) {
        this.habbo = habbo;
    }
}
