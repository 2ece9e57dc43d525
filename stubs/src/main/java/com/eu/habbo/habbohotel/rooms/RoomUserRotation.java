/* Stand-in for the game server that loads the Skills plug-in (see README): the eight directions a
 * room unit can face, clockwise from north (toward y - 1). Not the real server. */
package com.eu.habbo.habbohotel.rooms;

public enum RoomUserRotation {
    NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST;

    static final int[] DX = {0, 1, 1, 1, 0, -1, -1, -1};
    static final int[] DY = {-1, -1, 0, 1, 1, 1, 0, -1};

    public int getValue() {
        return this.ordinal();
    }

    /** The direction of a move from one tile to another. */
    public static RoomUserRotation toward(RoomTile from, RoomTile to) {
        int dx = Integer.signum(to.x - from.x);
        int dy = Integer.signum(to.y - from.y);
        for (RoomUserRotation rotation : values()) {
            if (DX[rotation.ordinal()] == dx && DY[rotation.ordinal()] == dy) {
                return rotation;
            }
        }
        return null;
    }
}
