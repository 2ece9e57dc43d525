/* Stand-in for the game server that loads the Skills plug-in (see README): wired effect types; a wired
 * toggle hands TOGGLE_STATE to the furni it clicks. Not the real server. */
package com.eu.habbo.habbohotel.wired;

public enum WiredEffectType {
    TOGGLE_STATE
}
