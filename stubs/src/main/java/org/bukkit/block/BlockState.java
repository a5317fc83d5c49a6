// Stand-in for the server API's BlockState: the state of a plain block.
package org.bukkit.block;

public class BlockState {
}
