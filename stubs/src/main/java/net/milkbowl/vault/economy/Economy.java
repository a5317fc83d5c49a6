// Stand-in for Vault's Economy and an economy plug-in: a balance for each player, kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Economy {

    private final Map<String, Double> balances = new HashMap<>();

    public EconomyResponse depositPlayer(Player player, double amount) {
        balances.merge(player.getName(), amount, Double::sum);
        return new EconomyResponse(true, null);
    }

    public double getBalance(Player player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }
}
