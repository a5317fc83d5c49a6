// Stand-in for the server API's ItemMeta: a display name, lore and persistent data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * A class here; in Bukkit ItemMeta is an interface, got from an item or the item factory.
 */
public class ItemMeta {

    private String displayName;
    private List<String> lore;
    private final PersistentDataContainer data;

    public ItemMeta() {
        data = new PersistentDataContainer();
    }

    public ItemMeta(ItemMeta from) {
        displayName = from.displayName;
        lore = from.lore;
        data = new PersistentDataContainer(from.data);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
