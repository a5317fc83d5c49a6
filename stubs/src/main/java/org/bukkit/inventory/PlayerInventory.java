// Stand-in for the server API's PlayerInventory: the player always holds the first slot.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36);
    }

    public ItemStack getItemInMainHand() {
        return slots[0];
    }

    public void setItemInMainHand(ItemStack item) {
        slots[0] = item;
    }
}
