/*
 * Exercises the SimpleSellWand plug-in end to end through the stub Server: each test builds a
 * Server on a fresh temporary folder, loads the plug-in through the test class loader, then feeds
 * console lines and compares what they printed. Messages to a player come back prefixed with their
 * name in brackets and with colour codes stripped, so the assertions compare plain text. The file
 * and append helpers work on the plug-in's own folder under plugins, and append needs the file to
 * exist already.
 */
package me.crystal.simpleSellWand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the plug-in as the stand-in server loads it: plugin.yml and classes from the build
class SimpleSellWandTest {

    /**
     * JUnit makes a new folder for each test, so config and price files never carry over between
     * tests.
     */
    @TempDir
    File dir;
    Server server;

    /**
     * With vault false the server has neither a Vault plug-in nor an economy registered.
     */
    void start(boolean vault) throws Exception {
        server = new Server(dir, vault);
        server.load(getClass().getClassLoader());
    }

    /**
     * Output is joined in the order of the lines; exec empties its buffer after each line, so no
     * line's text is repeated.
     */
    String run(String... lines) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(server.exec(line));
        }
        return out.toString();
    }

    Path file(String name) {
        return dir.toPath().resolve("plugins/SimpleSellWand/" + name);
    }

    /**
     * APPEND without CREATE makes Files.writeString throw NoSuchFileException when the file is
     * missing.
     */
    void append(String name, String text) throws Exception {
        Files.writeString(file(name), text, StandardOpenOption.APPEND);
    }

    @Test
    void enableWritesFilesAndKeepsAnExistingPriceFile() throws Exception {
        // The folder and price.yml exist before the plug-in enables, so the test can check that
        // the existing price file is left byte for byte as written.
        Files.createDirectories(file(""));
        Files.writeString(file("price.yml"), "item-prices:\n  DIRT: 1.0\n");
        start(true);
        assertTrue(Files.readString(file("config.yml")).contains("wand-types:"));
        assertEquals("item-prices:\n  DIRT: 1.0\n", Files.readString(file("price.yml")));
        assertTrue(run("ssw").startsWith("Usage: /ssw"));
    }

    @Test
    void withoutVaultThePluginDisablesItself() throws Exception {
        start(false);
        assertFalse(server.getPluginManager().getPlugin("SimpleSellWand").isEnabled());
        // Command.execute does nothing for a disabled plug-in, so neither line prints anything.
        assertEquals("", run("ssw wand give CONSOLE basic", "ssw reload"));
    }

    @Test
    void wandGive() throws Exception {
        start(true);
        assertEquals("Gave a Sell Wand (basic) to Steve.\n[Steve] You have received a basic Sell Wand!\n",
                run("join Steve", "ssw wand give Steve basic"));
        assertEquals("STICK 1 Basic Sell Wand [Uses remaining: 10, Total money made: $0.00]\n", run("inv Steve"));

        // The two-space indent puts the new key inside the last top-level map of config.yml, which
        // the test takes to be wand-types.
        append("config.yml", "  broken:\n    item: NOPE\n");
        assertEquals("Player not found!\nWand type 'gold' does not exist in the config!\n"
                + "Invalid item type for wand 'broken'\n",
                run("ssw wand give Alex basic", "ssw wand give Steve gold", "ssw reload", "ssw wand give Steve broken")
                        .replace("SimpleSellWand configuration and prices reloaded successfully.\n", ""));
        // Steve joined without op, so hasPermission is false and he is expected to get the usage
        // text instead of a second wand.
        assertTrue(run("as Steve ssw wand give Steve basic").startsWith("[Steve] Usage: /ssw"));
        assertEquals("STICK 1 Basic Sell Wand [Uses remaining: 10, Total money made: $0.00]\n", run("inv Steve"));
    }

    @Test
    void priceSet() throws Exception {
        start(true);
        assertEquals("The price of DIRT has been set to $1.5\n", run("ssw price set dirt 1.5"));
        assertTrue(Files.readString(file("price.yml")).contains("DIRT: 1.5"));
        // Two DIRT at $1.5 each give the expected $3.00.
        run("join Steve op", "ssw wand give Steve basic", "chest c1 DIRT 2", "click Steve c1");
        assertEquals("Steve has $3.00\n", run("balance Steve"));

        assertEquals("Invalid item type: NOPE\nInvalid price: abc\n", run("ssw price set NOPE 1", "ssw price set DIRT abc"));
    }

    @Test
    void reloadTakesNewWandTypesAndPrices() throws Exception {
        start(true);
        append("config.yml", "  gold:\n    item: GOLD_INGOT\n    uses: 2\n");
        append("price.yml", "  DIRT: 2.0\n");
        // The new gold type has no name or lore set, so inv prints an empty lore list; one DIRT at
        // the appended 2.0 gives $2.00.
        run("ssw reload", "join Steve", "ssw wand give Steve gold", "chest c1 DIRT 1", "click Steve c1");
        assertEquals("GOLD_INGOT 1 Sell Wand []\n", run("inv Steve"));
        assertEquals("Steve has $2.00\n", run("balance Steve"));
    }

    @Test
    void tabCompletion() throws Exception {
        start(true);
        run("join Steve");
        // Each tab line prints its completions joined by spaces: the subcommands, then the give
        // and set words, then online players, then wand types.
        assertEquals("wand price reload\ngive\nset\nSteve\nbasic infinite\n",
                run("tab ssw", "tab ssw wand", "tab ssw price", "tab ssw wand give", "tab ssw wand give Steve"));
        assertTrue(run("tab ssw price set").contains("DIAMOND DIRT"));
    }

    @Test
    void sellWithAWand() throws Exception {
        start(true);
        run("join Steve", "ssw wand give Steve basic", "chest c1 DIAMOND 3 IRON_INGOT 2 DIRT 5");
        // One DIAMOND later sells for $10.00, so three give $30.00 and the two IRON_INGOT the
        // other $5.00; the unpriced DIRT stays in the chest.
        assertEquals("[Steve] You sold chest contents for $35.00\n", run("click Steve c1"));
        assertEquals("DIRT 5\n", run("inv c1"));
        assertEquals("Steve has $35.00\n", run("balance Steve"));
        assertEquals("STICK 1 Basic Sell Wand [Uses remaining: 9, Total money made: $35.00]\n", run("inv Steve"));

        // Eight more sales take the uses from 9 down to 1, so the next click is the tenth use.
        for (int i = 0; i < 8; i++) {
            run("chest c2 DIAMOND 1", "click Steve c2");
        }
        assertEquals("[Steve] Your Sell Wand has run out of uses!\n[Steve] You sold chest contents for $10.00\n",
                run("chest c2 DIAMOND 1", "click Steve c2"));
        assertEquals("", run("inv Steve"));

        run("join Alex", "ssw wand give Alex infinite", "chest c3 DIAMOND 1", "click Alex c3");
        assertEquals("BLAZE_ROD 1 Infinite Sell Wand [Uses remaining: Infinite, Total money made: $10.00]\n",
                run("inv Alex"));
    }

    @Test
    void clicksThatSellNothing() throws Exception {
        start(true);
        run("join Steve", "ssw wand give Steve basic", "join Alex", "chest empty", "chest dirt DIRT 5");
        assertEquals("[Steve] This chest is empty!\n[Steve] Some items in this chest could not be sold.\n",
                run("click Steve empty", "click Steve dirt"));
        // A click that arrives denied is expected to print nothing, not even the block use.
        assertEquals("", run("click Steve dirt deny"));
        // "stone" is no chest, so it is a plain block, and Alex has no wand; both clicks go
        // through to the block.
        assertEquals("Steve uses stone\nAlex uses dirt\n", run("click Steve stone", "click Alex dirt"));
        assertEquals("DIRT 5\n", run("inv dirt"));
        assertEquals("STICK 1 Basic Sell Wand [Uses remaining: 10, Total money made: $0.00]\n", run("inv Steve"));
        assertEquals("Steve has $0.00\n", run("balance Steve"));
    }

    @Test
    void priceManagerGetAndSet() throws Exception {
        start(true);
        Plugin plugin = server.getPluginManager().getPlugin("SimpleSellWand");
        append("price.yml", "  DIRT: abc\n");
        // A DIRT price that is not a number and a missing STICK price are both expected to read as
        // -1.
        PriceManager prices = new PriceManager(plugin);
        assertEquals(-1, prices.getPrice(Material.STICK));
        assertEquals(-1, prices.getPrice(Material.DIRT));
        prices.setPrice(Material.DIRT, 4);
        // A second PriceManager reads the file again, which shows setPrice wrote the new price to
        // disk.
        assertEquals(4, new PriceManager(plugin).getPrice(Material.DIRT));
    }

    @Test
    void aRefusedDepositKeepsTheChestAndTheWand() throws Exception {
        // The test builds the server itself so it can register an Economy that refuses every
        // deposit before the plug-in loads; the test expects this one to be used instead of the
        // constructor's.
        server = new Server(dir, true);
        server.getServicesManager().register(Economy.class, new Economy() {
            @Override
            public EconomyResponse depositPlayer(Player player, double amount) {
                return new EconomyResponse(false, "refused");
            }
        });
        server.load(getClass().getClassLoader());
        run("join Steve", "ssw wand give Steve basic", "chest c1 DIAMOND 3 DIRT 5");
        assertEquals("[Steve] There was an issue depositing the earnings into your balance.\n"
                + "[Steve] Some items in this chest could not be sold.\n", run("click Steve c1"));
        assertEquals("DIAMOND 3\nDIRT 5\n", run("inv c1"));
        assertEquals("STICK 1 Basic Sell Wand [Uses remaining: 10, Total money made: $0.00]\n", run("inv Steve"));
    }

    @Test
    void priceSetAfterReloadKeepsAPriceAddedByHand() throws Exception {
        start(true);
        // STICK is added by hand and read by reload, so the later price set must keep it; two
        // STICK at 3.0 give $6.00.
        append("price.yml", "  STICK: 3.0\n");
        run("ssw reload", "ssw price set DIRT 1");
        assertTrue(Files.readString(file("price.yml")).contains("STICK: 3.0"));
        run("join Steve", "ssw wand give Steve infinite", "chest c1 STICK 2", "click Steve c1");
        assertEquals("Steve has $6.00\n", run("balance Steve"));
    }
}
