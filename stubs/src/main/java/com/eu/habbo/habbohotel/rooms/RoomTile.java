/* Stand-in for the game server that loads the Skills plug-in (see README): one tile of a room's
 * heightmap. Not the real server. */
package com.eu.habbo.habbohotel.rooms;

public class RoomTile {
    public final int x;
    public final int y;
    private final boolean walkable;

    public RoomTile(int x, int y, boolean walkable) {
        this.x = x;
        this.y = y;
        this.walkable = walkable;
    }

    public boolean isWalkable() {
        return this.walkable;
    }

    /** Straight-line distance in tiles: 1 to a side neighbour, about 1.41 to a diagonal one. */
    public double distance(RoomTile other) {
        return Math.hypot(this.x - other.x, this.y - other.y);
    }

    @Override
    public String toString() {
        return this.x + "," + this.y;
    }
}
