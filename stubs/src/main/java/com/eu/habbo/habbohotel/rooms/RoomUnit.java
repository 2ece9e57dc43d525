/* Stand-in for the game server that loads the Skills plug-in (see README): the place and facing of a
 * user or bot in a room. Not the real server. */
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.events.users.UserTakeStepEvent;

public class RoomUnit {
    private final Habbo habbo;
    private RoomTile currentLocation;
    private RoomUserRotation bodyRotation = RoomUserRotation.SOUTH;

    /** The unit of a user, or of a bot where habbo is null. */
    public RoomUnit(Habbo habbo) {
        this.habbo = habbo;
    }

    public RoomTile getCurrentLocation() {
        return this.currentLocation;
    }

    public void setLocation(RoomTile tile) {
        this.currentLocation = tile;
    }

    public RoomUserRotation getBodyRotation() {
        return this.bodyRotation;
    }

    public void setBodyRotation(RoomUserRotation rotation) {
        this.bodyRotation = rotation;
    }

    /** Sends the unit to the tile; a walk takes a moment, so it arrives half a second later. */
    public void setGoalLocation(RoomTile goal) {
        Emulator.getThreading().run(() -> this.walkTo(goal), 500);
    }

    /** Moves a unit in a room to a walkable tile, turning its body toward the move; a user's move fires UserTakeStepEvent. */
    public void walkTo(RoomTile goal) {
        if (goal == null || !goal.isWalkable() || this.currentLocation == null
                || (this.habbo != null && this.habbo.getHabboInfo().getCurrentRoom() == null)) {
            return;
        }
        RoomUserRotation rotation = RoomUserRotation.toward(this.currentLocation, goal);
        if (rotation != null) {
            this.bodyRotation = rotation;
        }
        this.currentLocation = goal;
        if (this.habbo != null) {
            System.out.println("[" + this.habbo.getHabboInfo().getUsername() + "] walks to " + goal + " facing " + this.bodyRotation);
            Emulator.getPluginManager().fireEvent(new UserTakeStepEvent(this.habbo));
        }
    }
}
