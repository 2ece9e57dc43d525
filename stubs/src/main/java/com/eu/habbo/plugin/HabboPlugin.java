/* Stand-in for the game server that loads the Skills plug-in (see README): a plug-in's main class, named
 * by "main" in its plugin.json. Not the real server. */
package com.eu.habbo.plugin;

import com.eu.habbo.habbohotel.users.Habbo;

public abstract class HabboPlugin {
    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean hasPermission(Habbo habbo, String permission);
}
