// Stand-in for a Minecraft server: loads plugins/*.jar, stands in for Vault and an economy plug-in, and takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class here, whereas in Bukkit Server is an interface that the running server implementation
 * provides.
 */
public class Server {

    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Block> blocks = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandSender console = new CommandSender("CONSOLE", true);
    private final File folder;
    private final StringBuilder out = new StringBuilder();

    // Without vault there is neither a Vault plug-in nor an economy
    public Server(File folder, boolean vault) {
        this.folder = folder;
        // Each new Server replaces the one Bukkit returns, while Bukkit's own setServer refuses a
        // second server once one is set.
        Bukkit.server = this;
        if (vault) {
            JavaPlugin plugin = new JavaPlugin();
            plugin.init(this, "Vault", new File(folder, "plugins/Vault"));
            pluginManager.enablePlugin(plugin);
            servicesManager.register(Economy.class, new Economy());
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Server server = new Server(new File("").getAbsoluteFile(), !Arrays.asList(args).contains("--no-vault"));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                System.out.print(line.isBlank() ? "" : server.exec(line));
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        server.pluginManager.disablePlugins();
    }

    // Reads the plug-in's plugin.yml, creates its main class, registers its commands and enables it
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((label, options) -> {
            Command command = new Command(label, plugin);
            commands.put(label, command);
            if (options != null && options.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(alias -> commands.put(alias.toString(), command));
            }
        });
        pluginManager.enablePlugin(plugin);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public void print(String line) {
        out.append(line).append('\n');
    }

    // Runs one console line and gives back what it printed
    public String exec(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op")));
            case "as" -> dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length), false);
            case "tab" -> dispatch(console, Arrays.copyOfRange(words, 1, words.length), true);
            case "chest" -> {
                Inventory inventory = new Inventory(27);
                for (int i = 2; i + 1 < words.length; i += 2) {
                    inventory.addItem(new ItemStack(Material.valueOf(words[i]), Integer.parseInt(words[i + 1])));
                }
                blocks.put(words[1], new Block(new Container(inventory)));
            }
            case "click" -> {
                // An id that is no chest stands for a plain block; deny stands for a protection plug-in
                PlayerInteractEvent event = new PlayerInteractEvent(players.get(words[1]),
                        blocks.getOrDefault(words[2], new Block(new BlockState())),
                        words.length > 3 && words[3].equals("deny") ? Event.Result.DENY : Event.Result.DEFAULT);
                pluginManager.callEvent(event);
                if (event.useInteractedBlock() != Event.Result.DENY) {
                    print(words[1] + " uses " + words[2]);
                }
            }
            case "inv" -> {
                Inventory inventory = players.containsKey(words[1]) ? players.get(words[1]).getInventory()
                        : ((Container) blocks.get(words[1]).getState()).getInventory();
                for (ItemStack item : inventory.getContents()) {
                    if (item != null) {
                        ItemMeta meta = item.getItemMeta();
                        print(item.getType() + " " + item.getAmount()
                                + (meta.getDisplayName() == null ? "" : " " + ChatColor.stripColor(meta.getDisplayName()))
                                + (meta.getLore() == null ? "" : " " + ChatColor.stripColor(meta.getLore().toString())));
                    }
                }
            }
            case "balance" -> print(words[1] + " has $" + String.format("%.2f",
                    servicesManager.getRegistration(Economy.class).getProvider().getBalance(players.get(words[1]))));
            default -> dispatch(console, words, false);
        }
        String printed = out.toString();
        out.setLength(0);
        return printed;
    }

    // A typed command line; for tab completion the next, empty argument is completed
    private void dispatch(CommandSender sender, String[] words, boolean tab) {
        String label = words[0].replaceFirst("^/", "").toLowerCase();
        Command command = commands.get(label);
        String[] args = Arrays.copyOfRange(words, 1, words.length + (tab ? 1 : 0));
        if (command == null) {
            print("Unknown command: " + label);
        } else if (tab) {
            args[args.length - 1] = "";
            print(String.join(" ", command.tabComplete(sender, label, args)));
        } else {
            command.execute(sender, label, args);
        }
    }
}
