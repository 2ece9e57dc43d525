/* Stand-in for the game server that loads the Skills plug-in (see README): fired when a user has moved to another tile.
 * Not the real server. */
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;

public class UserTakeStepEvent extends UserEvent {
    public UserTakeStepEvent(Habbo habbo) {
        super(habbo);
    }
}
