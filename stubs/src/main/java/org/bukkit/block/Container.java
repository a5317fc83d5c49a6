// Stand-in for the server API's Container: the state of a block that holds items, such as a chest.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Container extends BlockState {

    private final Inventory inventory;

    public Container(Inventory inventory) {
        this.inventory = inventory;
    }

    // The live inventory: changes to it change the block
    public Inventory getInventory() {
        return inventory;
    }
}
