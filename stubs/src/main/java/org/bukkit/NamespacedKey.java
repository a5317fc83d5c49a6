// Stand-in for the server API's NamespacedKey: a key for persistent data.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
}
