// Stand-in for the server API's PlayerInteractEvent: a player right-clicks a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event {

    private final Player player;
    private final Block clickedBlock;
    private Result useClickedBlock;

    public PlayerInteractEvent(Player player, Block clickedBlock, Result useClickedBlock) {
        this.player = player;
        this.clickedBlock = clickedBlock;
        this.useClickedBlock = useClickedBlock;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Always a right click on a block here; Bukkit reports the click that actually happened.
     */
    public Action getAction() {
        return Action.RIGHT_CLICK_BLOCK;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    public Result useInteractedBlock() {
        return useClickedBlock;
    }

    // A cancelled click does not use the block
    public void setCancelled(boolean cancel) {
        useClickedBlock = cancel ? Result.DENY : Result.DEFAULT;
    }
}
