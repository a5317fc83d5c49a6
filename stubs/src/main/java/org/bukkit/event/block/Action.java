// Stand-in for the server API's Action: how a player clicks.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
