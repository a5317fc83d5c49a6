// Stand-in for the server API's Block: a placed block and its state.
package org.bukkit.block;

public class Block {

    private final BlockState state;

    public Block(BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }
}
