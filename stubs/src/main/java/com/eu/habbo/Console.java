/* Stand-in for the game server that loads the Skills plug-in (see README): a person plays a user
 * by typed lines, one action each, and is shown what the player would see. Not the real server. */
package com.eu.habbo;

import com.eu.habbo.habbohotel.bots.Bot;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.items.interactions.InteractionWiredEffect;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.habbohotel.rooms.RoomTile;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.habbohotel.wired.WiredEffectType;
import com.eu.habbo.plugin.events.users.UserEnterRoomEvent;
import com.eu.habbo.plugin.events.users.UserExitRoomEvent;
import com.eu.habbo.plugin.events.users.UserLoginEvent;

import java.util.concurrent.ExecutionException;

public class Console {
    static final String HELP = "Type one action a line: login <user id> | enter <room id> | say <text> | walk <x> <y> | "
            + "click <item id> | toggle <item id> | wired <item id> | leave | status | quit";

    private Habbo habbo;

    /** Runs one typed line on the hotel's thread, after what is due there, and waits until it is done. */
    public void execute(String line) {
        try {
            Emulator.getThreading().run(() -> {
                try {
                    String[] words = line.trim().split(" +", 2);
                    this.handle(words[0], words.length > 1 ? words[1] : "");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 0).get();
        } catch (InterruptedException | ExecutionException e) {
            Emulator.getLogging().logErrorLine(e);
        }
    }

    private void handle(String action, String argument) throws Exception {
        if (action.equals("login")) {
            Habbo user = Emulator.getGameEnvironment().getHabbo(number(argument));
            if (user == null) {
                System.out.println("No user " + argument);
                return;
            }
            this.habbo = user;
            Emulator.getPluginManager().fireEvent(new UserLoginEvent(user));
            user.show("logged in");
            return;
        }
        if (this.habbo == null) {
            System.out.println("Log in first: login <user id>");
            return;
        }
        if (action.equals("enter")) {
            this.enter(Emulator.getGameEnvironment().getRoom(number(argument)));
            return;
        }
        Room room = this.habbo.getHabboInfo().getCurrentRoom();
        if (room == null) {
            System.out.println("Enter a room first: enter <room id>");
            return;
        }
        switch (action) {
            case "say" -> this.say(room, argument);
            case "walk" -> {
                String[] xy = (argument + " -").split(" +");
                RoomTile tile = room.getLayout().getTile(number(xy[0]), number(xy[1]));
                if (tile == null || !tile.isWalkable()) {
                    System.out.println("No floor there");
                    return;
                }
                this.habbo.getRoomUnit().walkTo(tile);
            }
            case "click", "toggle", "wired" -> {
                HabboItem item = room.getHabboItem(number(argument));
                if (item == null) {
                    System.out.println("No furni " + argument + " in this room");
                } else if (action.equals("click")) {
                    item.onClick(this.habbo.getClient(), room, new Object[0]);
                } else if (action.equals("toggle")) {
                    item.onClick(null, room, new Object[]{WiredEffectType.TOGGLE_STATE});
                } else if (item instanceof InteractionWiredEffect wired) {
                    wired.execute(this.habbo.getRoomUnit(), room, new Object[0]);
                } else {
                    System.out.println("Furni " + argument + " is no wired effect");
                }
            }
            case "leave" -> this.leave(room);
            case "status" -> this.status(room);
            default -> System.out.println(HELP);
        }
    }

    /** The number typed, or -1 for anything else. */
    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Puts the user on the door tile, adds the user to the room, then fires UserEnterRoomEvent and lets each bot greet. */
    private void enter(Room room) {
        if (room == null) {
            System.out.println("No such room");
            return;
        }
        if (this.habbo.getHabboInfo().getCurrentRoom() != null) {
            this.leave(this.habbo.getHabboInfo().getCurrentRoom());
        }
        this.habbo.getRoomUnit().setLocation(room.getLayout().getDoorTile());
        this.habbo.getHabboInfo().setCurrentRoom(room);
        room.addHabbo(this.habbo);
        this.habbo.show("enters " + room.getName() + " at " + room.getLayout().getDoorTile());
        Emulator.getPluginManager().fireEvent(new UserEnterRoomEvent(this.habbo, room));
        for (Bot bot : room.getCurrentBots().valueCollection()) {
            bot.onUserEnter(this.habbo);
        }
    }

    /** A text starting with ":" runs the command of its first word; any other text, or one that runs no command, is chat that the bots hear. */
    private void say(Room room, String text) throws Exception {
        this.habbo.show("says: " + text);
        if (!CommandHandler.handleCommand(this.habbo.getClient(), text)) {
            RoomChatMessage message = new RoomChatMessage(text, this.habbo);
            for (Bot bot : room.getCurrentBots().valueCollection()) {
                bot.onUserSay(message);
            }
        }
    }

    private void leave(Room room) {
        room.removeHabbo(this.habbo);
        this.habbo.getHabboInfo().setCurrentRoom(null);
        this.habbo.show("leaves " + room.getName());
        Emulator.getPluginManager().fireEvent(new UserExitRoomEvent(this.habbo));
    }

    private void status(Room room) {
        this.habbo.show("in " + room.getName() + " at " + this.habbo.getRoomUnit().getCurrentLocation() + " facing "
                + this.habbo.getRoomUnit().getBodyRotation() + "; credits " + this.habbo.getHabboInfo().getCredits()
                + ", currencies by type " + this.habbo.getHabboInfo().getCurrencies());
        for (Bot bot : room.getCurrentBots().valueCollection()) {
            System.out.println("  bot " + bot.getName() + " at " + bot.getRoomUnit().getCurrentLocation());
        }
        for (HabboItem item : room.getFloorItems()) {
            System.out.println("  furni " + item.getId() + " (" + item.getBaseItem().getName() + ") at " + item.getX() + "," + item.getY() + " state " + item.getExtradata());
        }
    }
}
