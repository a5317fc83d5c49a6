// Stand-in for the server API's plug-in command: a command that a plug-in declares, with its executor.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class Command {

    private final String name;
    private final Plugin plugin;
    private TabExecutor executor;
    private TabExecutor completer;

    public Command(String name, Plugin plugin) {
        this.name = name;
        this.plugin = plugin;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabExecutor completer) {
        this.completer = completer;
    }

    // A disabled plug-in's command does nothing
    public void execute(CommandSender sender, String label, String[] args) {
        if (plugin.isEnabled() && executor != null) {
            executor.onCommand(sender, this, label, args);
        }
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return plugin.isEnabled() && completer != null ? completer.onTabComplete(sender, this, label, args) : List.of();
    }
}
