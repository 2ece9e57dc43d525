/* Stand-in for the game server that loads the Skills plug-in (see README): an achievement, read from
 * achievements. Not the real server. */
package com.eu.habbo.habbohotel.achievements;

public class Achievement {
    public final int id;
    public final String name;

    public Achievement(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
