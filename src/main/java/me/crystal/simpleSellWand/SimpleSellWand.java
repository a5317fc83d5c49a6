/*
 * Runs a plugin that hands out sell wands and turns a right-click on a container block into a sale
 * paid through the Vault economy. On enable it loads config.yml and price.yml, builds a
 * PriceManager, hooks the economy provider and only then registers the command and listener. A
 * wand is any item whose persistent data holds a uses-left integer, set when an admin gives one
 * from a wand-types section of the config. Each sale prices every stack through PriceManager and
 * deposits the sum in one call. Sold stacks are removed only after the deposit succeeds, then the
 * wand's earnings are raised, its uses lowered and its lore rewritten.
 */
package me.crystal.simpleSellWand;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleSellWand extends JavaPlugin implements Listener, TabExecutor {

    /**
     * Static and set by setupEconomy; sellInventoryContents calls it on every sale, so it must be
     * non-null before the listener is registered.
     */
    private static Economy economy;
    private PriceManager priceManager;

    /**
     * Both keys live in the item's PersistentDataContainer, so a wand's counters stay on the item
     * itself across restarts and trades.
     */
    private static final NamespacedKey TOTAL_MONEY_KEY = new NamespacedKey("simplesellwand", "total_money");
    /**
     * The presence of this key alone is what isSellWand treats as marking a wand; its value -1
     * means unlimited uses.
     */
    private static final NamespacedKey USES_LEFT_KEY = new NamespacedKey("simplesellwand", "uses_left");

    /**
     * This is a second in-memory copy of price.yml, separate from the one PriceManager holds. The
     * "price set" command writes through this copy, then has PriceManager re-read the file, and
     * "reload" re-reads both copies.
     */
    private File priceFile;
    private FileConfiguration priceConfig;

    @Override
    public void onEnable() {
        // Save default config and load the price configuration file
        saveDefaultConfig();
        // Must run before PriceManager is built, because it is what writes the bundled price.yml
        // into the data folder when the file is missing.
        createPriceConfig();

        // Initialize PriceManager
        priceManager = new PriceManager(this);

        // Set up Vault economy
        if (!setupEconomy()) {
            getLogger().severe("Vault dependency not found! Disabling plugin...");
            getServer().getPluginManager().disablePlugin(this);
            // Returning here skips command and listener registration, so no sale can reach the
            // null economy field.
            return;
        }

        // Register command and event listeners
        getCommand("simplesellwand").setExecutor(this);
        getCommand("simplesellwand").setTabCompleter(this);
        getServer().getPluginManager().registerEvents(this, this);

        getLogger().info("SimpleSellWand has been enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("SimpleSellWand has been disabled.");
    }

    // ----------------------------------------
    // Economy Setup
    // ----------------------------------------
    private boolean setupEconomy() {
        // Fails when the Vault plugin is absent or when no plugin has registered an Economy
        // provider with the services manager.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        economy = (rsp != null) ? rsp.getProvider() : null;
        return economy != null;
    }

    // ----------------------------------------
    // price.yml Configuration
    // ----------------------------------------
    private void createPriceConfig() {
        priceFile = new File(getDataFolder(), "price.yml");
        if (!priceFile.exists()) {
            // Passing false never overwrites a price.yml an admin has already edited.
            saveResource("price.yml", false);
        }
        // Replaces the in-memory copy completely, so the reload command discards any unsaved edits
        // to it.
        priceConfig = YamlConfiguration.loadConfiguration(priceFile);
    }

    private void savePriceConfig() {
        try {
            priceConfig.save(priceFile);
        } catch (IOException e) {
            getLogger().severe("Could not save price.yml!");
            // The error is only logged; the edited value stays in memory and PriceManager then
            // re-reads the unchanged file.
            e.printStackTrace();
        }
    }

    // ----------------------------------------
    // Wand Creation
    // ----------------------------------------
    private ItemStack createSellWand(String wandType) {
        // Looks up the section by the exact name typed in the command, e.g. "wand give Steve
        // basic" reads wand-types.basic.
        ConfigurationSection wandConfig = getConfig().getConfigurationSection("wand-types." + wandType);
        if (wandConfig == null) {
            throw new IllegalArgumentException("Wand type '" + wandType + "' does not exist in the config!");
        }

        // matchMaterial accepts names like "blaze_rod" or "BLAZE_ROD"; an unknown name yields
        // null, handled just below.
        Material itemMaterial = Material.matchMaterial(wandConfig.getString("item", "STICK"));
        String name = wandConfig.getString("name", "&6Sell Wand");
        // A missing uses entry defaults to -1, which every later check reads as unlimited.
        int uses = wandConfig.getInt("uses", -1); // -1 for infinite uses
        List<String> loreConfig = wandConfig.getStringList("lore");

        if (itemMaterial == null) {
            throw new IllegalArgumentException("Invalid item type for wand '" + wandType + "'");
        }

        ItemStack wand = new ItemStack(itemMaterial);
        ItemMeta meta = wand.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
            // Colour codes are translated first, then placeholders filled, e.g. uses 25 turns
            // "&7Uses remaining: %uses%" into a grey "Uses remaining: 25".
            List<String> lore = loreConfig.stream()
                    .map(line -> ChatColor.translateAlternateColorCodes('&', line)
                    .replace("%uses%", uses == -1 ? "Infinite" : String.valueOf(uses))
                    .replace("%totalMoney%", "$0.00")) // Assuming no money made initially
                    .collect(Collectors.toList());
            meta.setLore(lore);

            PersistentDataContainer data = meta.getPersistentDataContainer();
            // Written even for -1, so unlimited wands still carry the key that isSellWand looks
            // for.
            data.set(USES_LEFT_KEY, PersistentDataType.INTEGER, uses);
            data.set(TOTAL_MONEY_KEY, PersistentDataType.DOUBLE, 0.0); // Initialize with 0.0

            wand.setItemMeta(meta);
        }

        return wand;
    }

    // ----------------------------------------
    // Wand Validation
    // ----------------------------------------
    private boolean isSellWand(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();

        // Check if the item has the USES_LEFT_KEY in the PersistentDataContainer
        PersistentDataContainer data = meta.getPersistentDataContainer();
        // Checks only the key and its type, not the material or name, so a renamed or re-skinned
        // wand still sells.
        return data.has(USES_LEFT_KEY, PersistentDataType.INTEGER);
    }

    /**
     * Called only after a successful sale with a positive amount.
     */
    private void updateTotalMoney(ItemStack wand, double amount, Player player) {
        ItemMeta meta = wand.getItemMeta();
        if (meta == null) {
            return;
        }

        PersistentDataContainer data = meta.getPersistentDataContainer();

        // Get the current total money made and uses left, ensuring defaults if missing
        double currentEarnings = data.getOrDefault(TOTAL_MONEY_KEY, PersistentDataType.DOUBLE, 0.0);
        // Earnings accumulate across sales, e.g. 12.5 already stored plus a 50.0 sale stores 62.5.
        data.set(TOTAL_MONEY_KEY, PersistentDataType.DOUBLE, currentEarnings + amount);

        int usesLeft = data.getOrDefault(USES_LEFT_KEY, PersistentDataType.INTEGER, -1);
        // Only positive counts are decremented, so -1 stays unlimited forever; e.g. 3 becomes 2
        // and the wand is kept.
        if (usesLeft > 0) {
            data.set(USES_LEFT_KEY, PersistentDataType.INTEGER, usesLeft - 1);

            // Check if uses have reached zero and remove the wand
            if (usesLeft - 1 == 0) {
                // Assumes the wand is still in the main hand, which holds because the sale was
                // triggered by the item in that hand.
                player.getInventory().setItemInMainHand(null);
                player.sendMessage(ChatColor.RED + "Your Sell Wand has run out of uses!");
                // Returning early skips setItemMeta, which does not matter because the item is
                // gone.
                return; // Do not update lore if the wand is removed
            }
        }

        // Update the wand's meta and lore
        wand.setItemMeta(meta);
        // Runs after setItemMeta because updateLore reads its counters from the item's current
        // meta.
        updateLore(wand); // Refresh the lore with updated data
    }

    /**
     * Rewrites only lore lines whose colour-stripped text contains one of the two labels; all
     * other lines, and configs without those labels, are left as they are.
     */
    private void updateLore(ItemStack wand) {
        ItemMeta meta = wand.getItemMeta();
        if (meta == null) {
            return;
        }

        List<String> lore = meta.getLore();
        if (lore == null) {
            lore = new ArrayList<>();
        }

        PersistentDataContainer data = meta.getPersistentDataContainer();
        double totalMoney = data.getOrDefault(TOTAL_MONEY_KEY, PersistentDataType.DOUBLE, 0.0);
        int usesLeft = data.getOrDefault(USES_LEFT_KEY, PersistentDataType.INTEGER, -1);

        // Update the lore to reflect the current total money and uses
        for (int i = 0; i < lore.size(); i++) {
            String line = ChatColor.stripColor(lore.get(i));
            if (line.contains("Total money made:")) {
                // Two decimal places, so a total of 62.5 shows as "$62.50".
                lore.set(i, ChatColor.GRAY + "Total money made: " + ChatColor.AQUA + "$" + String.format("%.2f", totalMoney));
            } else if (line.contains("Uses remaining:")) {
                lore.set(i, ChatColor.GRAY + "Uses remaining: "
                        + (usesLeft == -1 ? ChatColor.GREEN + "Infinite" : ChatColor.RED + String.valueOf(usesLeft)));
            }
        }

        meta.setLore(lore);
        wand.setItemMeta(meta);
    }

    // ----------------------------------------
    // Commands
    // ----------------------------------------
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("simplesellwand")) {
            return false;
        }

        // Every branch requires the admin permission; a sender without it falls through to the
        // usage message instead of an error.
        if (args.length >= 4 && args[0].equalsIgnoreCase("price") && args[1].equalsIgnoreCase("set")
                && sender.hasPermission("simplesellwand.admin")) {
            // Example: "/ssw price set diamond 12.5" resolves DIAMOND and stores
            // item-prices.DIAMOND as 12.5. Arguments after the fourth are ignored.
            Material material = Material.matchMaterial(args[2]);
            if (material == null) {
                sender.sendMessage(ChatColor.RED + "Invalid item type: " + args[2]);
                return true;
            }
            double price;
            try {
                price = Double.parseDouble(args[3]);
            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.RED + "Invalid price: " + args[3]);
                return true;
            }
            String materialKey = material.name();
            // The section is created on demand so the first price set works on an empty price.yml.
            ConfigurationSection itemPricesSection = priceConfig.getConfigurationSection("item-prices");
            if (itemPricesSection == null) {
                itemPricesSection = priceConfig.createSection("item-prices");
            }
            itemPricesSection.set(materialKey, price);
            savePriceConfig();
            // Must follow the save, since reloadPrices re-reads price.yml from disk rather than
            // sharing this copy.
            priceManager.reloadPrices(); // Ensure PriceManager is updated
            sender.sendMessage(ChatColor.GREEN + "The price of " + materialKey + " has been set to $" + price);
            return true;
        }

        // Reloads in order: config.yml for wand types, then both in-memory copies of price.yml.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload") && sender.hasPermission("simplesellwand.admin")) {
            reloadConfig();
            createPriceConfig();
            priceManager.reloadPrices();
            sender.sendMessage(ChatColor.GREEN + "SimpleSellWand configuration and prices reloaded successfully.");
            return true;
        }

        if (args.length >= 4 && args[0].equalsIgnoreCase("wand") && args[1].equalsIgnoreCase("give")
                && sender.hasPermission("simplesellwand.admin")) {
            // getPlayer matches an online player by name, so an offline target yields null here.
            Player target = Bukkit.getPlayer(args[2]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player not found!");
                return true;
            }
            String wandType = args[3];
            ItemStack sellWand;
            try {
                sellWand = createSellWand(wandType);
            } catch (IllegalArgumentException e) {
                sender.sendMessage(ChatColor.RED + e.getMessage());
                return true;
            }
            // If the inventory is full, addItem returns the leftover instead of dropping it, so
            // the wand is not delivered while success is still reported.
            target.getInventory().addItem(sellWand);
            sender.sendMessage(ChatColor.GREEN + "Gave a Sell Wand (" + wandType + ") to " + target.getName() + ".");
            target.sendMessage(ChatColor.GOLD + "You have received a " + wandType + " Sell Wand!");
            return true;
        }
        sender.sendMessage(ChatColor.RED + "Usage: /ssw <reload|price set <item> <price>|wand give <player> <wandType>>");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!command.getName().equalsIgnoreCase("simplesellwand")) {
            return null;
        }
        if (args.length == 1) {
            // Each branch matches the argument count the completion is for, e.g. typing "/ssw wand
            // give " gives three args and lists online player names.
            return Arrays.asList("wand", "price", "reload");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("wand")) {
            return Arrays.asList("give");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("price")) {
            return Arrays.asList("set");
        } else if (args.length == 3 && args[0].equalsIgnoreCase("price") && args[1].equalsIgnoreCase("set")) {
            return Arrays.stream(Material.values()).map(Enum::name).collect(Collectors.toList());
        } else if (args.length == 3 && args[0].equalsIgnoreCase("wand") && args[1].equalsIgnoreCase("give")) {
            return Bukkit.getOnlinePlayers().stream().map(Player::getName).collect(Collectors.toList());
        } else if (args.length == 4 && args[0].equalsIgnoreCase("wand") && args[1].equalsIgnoreCase("give")) {
            ConfigurationSection wandTypes = getConfig().getConfigurationSection("wand-types");
            if (wandTypes != null) {
                // Only top-level keys are offered, matching the wand-types.<name> sections that
                // createSellWand reads.
                return new ArrayList<>(wandTypes.getKeys(false));
            }
        }
        return Collections.emptyList();
    }

    // ----------------------------------------
    // Selling Logic for Containers
    // ----------------------------------------
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack heldItem = player.getInventory().getItemInMainHand();

        // Check if the player is holding a Sell Wand
        if (!isSellWand(heldItem)) {
            // Checked first, so ordinary interactions leave the event untouched.
            return;
        }

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null) {
            // Respect protection plugins that deny interaction with this block
            if (event.useInteractedBlock() == Event.Result.DENY) {
                return;
            }

            Block block = event.getClickedBlock();

            // Check if the block is a chest or other container
            if (!(block.getState() instanceof Container)) {
                return;
            }

            // Cancelled only after the block is confirmed to be a container, so right-clicks on
            // other blocks behave normally.
            event.setCancelled(true); // Cancel the event to prevent the chest from opening

            Container container = (Container) block.getState();
            Inventory chestInventory = container.getInventory();

            // An all-empty container stops here without touching the economy or the wand's uses.
            boolean isEmpty = true;
            for (ItemStack item : chestInventory.getContents()) {
                if (item != null && item.getType() != Material.AIR) {
                    isEmpty = false;
                    break;
                }
            }

            if (isEmpty) {
                player.sendMessage(ChatColor.YELLOW + "This chest is empty!");
                return;
            }

            double totalEarnings = sellInventoryContents(chestInventory, player);
            // A zero total covers both a deposit failure and a container where no item has a
            // price.
            if (totalEarnings > 0) {
                updateTotalMoney(heldItem, totalEarnings, player); // Pass the player to updateTotalMoney
                player.sendMessage(ChatColor.GREEN + "You sold chest contents for $" + String.format("%.2f", totalEarnings));
            } else {
                player.sendMessage(ChatColor.RED + "Some items in this chest could not be sold.");
            }
        }
    }


    // Sell inventory contents method
    private double sellInventoryContents(Inventory inventory, Player player) {
        // Example: 10 diamonds at 5.0 and 3 dirt with no price give 50.0; the dirt stays in the
        // container.
        double totalEarnings = 0;
        List<ItemStack> soldItems = new ArrayList<>();

        for (ItemStack item : inventory.getContents()) {
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }
            double price = priceManager.getPrice(item.getType()); // Use PriceManager for price lookup
            // -1 is PriceManager's signal for an unpriced material; any other value, including 0,
            // counts the stack as sold.
            if (price != -1) {
                totalEarnings += price * item.getAmount();
                soldItems.add(item); // Removed only once the deposit has gone through
            }
        }

        // Deposit money into the player's account
        if (totalEarnings > 0) {
            EconomyResponse response = economy.depositPlayer(player, totalEarnings); // Economy deposit call
            // On failure nothing has been removed yet, so the container keeps every item and the
            // player keeps the wand's uses.
            if (response == null || !response.transactionSuccess()) {
                // Handle the error if the transaction failed
                getLogger().severe("Failed to deposit money into the player's account: "
                        + (response == null ? "no response" : response.errorMessage));
                player.sendMessage(ChatColor.RED + "There was an issue depositing the earnings into your balance.");
                return 0; // Return 0 if the deposit failed
            }
        }

        // Inventory.remove(ItemStack) removes every stack in the inventory equal to the given one,
        // which here are only stacks already counted in the total.
        soldItems.forEach(inventory::remove);
        return totalEarnings; // Return the total amount of money earned from the sale
    }
}
