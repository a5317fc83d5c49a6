// Stand-in for the server API's Material: the materials the shipped files name, and DIRT, which has no price.
package org.bukkit;

public enum Material {
    AIR, BLAZE_ROD, DIAMOND, DIRT, GOLD_INGOT, IRON_INGOT, STICK;

    // Any case, with spaces for underscores; null when no material has that name
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
