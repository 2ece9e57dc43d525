/* Stand-in for the game server that loads the Skills plug-in (see README): the look of a chat bubble.
 * Not the real server. */
package com.eu.habbo.habbohotel.rooms;

public enum RoomChatMessageBubbles {
    ALERT
}
