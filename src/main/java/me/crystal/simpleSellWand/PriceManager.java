package me.crystal.simpleSellWand;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Reads and writes per-material prices stored under "item-prices.<MATERIAL NAME>" in price.yml,
 * inside the plugin's data folder. A result of -1 means "no usable price", and callers test for
 * it.
 */
public class PriceManager {

    private final Plugin plugin;
    private File priceFile;
    private FileConfiguration priceConfig;

    public PriceManager(Plugin plugin) {
        this.plugin = plugin;
        loadPriceConfiguration();
    }

    // Load the price.yml configuration
    private void loadPriceConfiguration() {
        priceFile = new File(plugin.getDataFolder(), "price.yml");

        System.out.println("[PriceManager] Loading price.yml from: " + priceFile.getAbsolutePath());

        if (!priceFile.exists()) {
            // The false flag means an existing price.yml is never overwritten. Only a missing file
            // is replaced by the bundled default.
            plugin.saveResource("price.yml", false); // Save default price.yml if it doesn't exist
            System.out.println("[PriceManager] price.yml not found, creating default file.");
        }

        priceConfig = YamlConfiguration.loadConfiguration(priceFile);
        System.out.println("[PriceManager] price.yml loaded successfully.");
    }

    // Get price of a material from the price.yml
    public double getPrice(Material material) {
        String key = "item-prices." + material.name();

        // Check if the key exists in the configuration
        if (!priceConfig.contains(key)) {
            // Log if the material is not found in price.yml
            System.out.println("[PriceManager] " + material.name() + " not found in price.yml.");
            return -1; // Return -1 if the item is not found
        }

        // A key that exists but holds no number falls back to -1, the same as a missing key. A
        // price configured as exactly -1 also reads as unpriced.
        double price = priceConfig.getDouble(key, -1); // Return -1 if not found or invalid

        if (price == -1) {
            System.out.println("[PriceManager] " + material.name() + " has no valid price. Returning -1.");
        } else {
            System.out.println("[PriceManager] " + material.name() + " price is $" + price);
        }

        return price;
    }

    // Update the price of a material in the price.yml
    public void setPrice(Material material, double price) {
        String key = "item-prices." + material.name();
        // This changes only the in-memory copy. If the save below fails, the new price still
        // applies until the next reload reads the file again.
        priceConfig.set(key, price);

        try {
            priceConfig.save(priceFile);
            System.out.println("[PriceManager] Updated price for " + material.name() + " to $" + price + " in price.yml.");
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "[PriceManager] Failed to save updated price for " + material.name() + " to price.yml!", e);
        }
    }

    // Reload the price configuration after modifying it
    public void reloadPrices() {
        if (priceFile == null) {
            priceFile = new File(plugin.getDataFolder(), "price.yml");
        }

        if (!priceFile.exists()) {
            plugin.saveResource("price.yml", false); // Ensure default price.yml exists
            System.out.println("[PriceManager] price.yml not found, creating default file.");
        }

        // This re-reads the file from disk. Writes made through another configuration object on
        // the same price.yml take effect only after this call.
        priceConfig = YamlConfiguration.loadConfiguration(priceFile);
        plugin.getLogger().log(Level.INFO, "[PriceManager] price.yml reloaded successfully.");
    }
}
