// Stand-in for the server API's Inventory: a fixed number of slots, each empty or holding a stack.
package org.bukkit.inventory;

public class Inventory {

    protected final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    // Empties every slot whose stack has the same type and amount
    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType() == item.getType() && slots[i].getAmount() == item.getAmount()) {
                slots[i] = null;
            }
        }
    }

    // Puts the stack in the first empty slot
    public void addItem(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = item;
                return;
            }
        }
    }
}
