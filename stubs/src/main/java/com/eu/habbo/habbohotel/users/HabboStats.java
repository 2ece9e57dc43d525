/* Stand-in for the game server that loads the Skills plug-in (see README): a user's session state, with
 * the cache in which plug-ins keep their own values. Not the real server. */
package com.eu.habbo.habbohotel.users;

import gnu.trove.map.hash.THashMap;

public class HabboStats {
    public final THashMap<String, Object> cache = new THashMap<>();
}
