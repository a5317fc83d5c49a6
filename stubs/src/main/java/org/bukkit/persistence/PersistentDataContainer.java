// Stand-in for the server API's PersistentDataContainer: typed values by key.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public PersistentDataContainer() {
    }

    public PersistentDataContainer(PersistentDataContainer from) {
        values.putAll(from.values);
    }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        // Unlike the server API, this stub ignores the type and stores the value as given.
        values.put(key, value);
    }

    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) {
        return type.type().isInstance(values.get(key));
    }

    public <T> T getOrDefault(NamespacedKey key, PersistentDataType<T> type, T defaultValue) {
        return has(key, type) ? type.type().cast(values.get(key)) : defaultValue;
    }
}
