/* Stand-in for the game server that loads the Skills plug-in (see README): a room's tiles, made from its
 * heightmap: one text row per y, "x" for no floor and a height digit for floor. Not the real server. */
package com.eu.habbo.habbohotel.rooms;

import java.util.ArrayList;
import java.util.List;

public class RoomLayout {
    private final RoomTile[][] tiles;
    private final RoomTile doorTile;

    /**
     * Only walkability is kept; height digits are dropped, while the real server's tiles carry a
     * height.
     */
    public RoomLayout(String heightmap, int doorX, int doorY) {
        String[] rows = heightmap.trim().split("[\\r\\n]+");
        this.tiles = new RoomTile[rows.length][];
        for (int y = 0; y < rows.length; y++) {
            String row = rows[y].trim();
            this.tiles[y] = new RoomTile[row.length()];
            for (int x = 0; x < row.length(); x++) {
                this.tiles[y][x] = new RoomTile(x, y, Character.toLowerCase(row.charAt(x)) != 'x');
            }
        }
        this.doorTile = this.getTile(doorX, doorY);
    }

    public RoomTile getDoorTile() {
        return this.doorTile;
    }

    /** The tile, or null outside the heightmap. */
    public RoomTile getTile(int x, int y) {
        if (y < 0 || y >= this.tiles.length || x < 0 || x >= this.tiles[y].length) {
            return null;
        }
        return this.tiles[y][x];
    }

    /** The neighbour in the rotation's direction, or null outside the heightmap. */
    public RoomTile getTileInFront(RoomTile tile, int rotation) {
        return this.getTile(tile.x + RoomUserRotation.DX[rotation % 8], tile.y + RoomUserRotation.DY[rotation % 8]);
    }

    public List<RoomTile> getTilesAround(RoomTile tile) {
        List<RoomTile> around = new ArrayList<>();
        for (int rotation = 0; rotation < 8; rotation++) {
            RoomTile neighbour = this.getTileInFront(tile, rotation);
            if (neighbour != null) {
                around.add(neighbour);
            }
        }
        return around;
    }

    /** True for the same tile or one of its eight neighbours. */
    public static boolean tilesAdjecent(RoomTile one, RoomTile two) {
        return one != null && two != null && Math.abs(one.x - two.x) <= 1 && Math.abs(one.y - two.y) <= 1;
    }
}
