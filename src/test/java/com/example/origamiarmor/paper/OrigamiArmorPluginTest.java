package com.example.origamiarmor.paper;

import static org.bukkit.inventory.meta.trim.TrimMaterial.DIAMOND;
import static org.bukkit.inventory.meta.trim.TrimMaterial.GOLD;
import static org.bukkit.inventory.meta.trim.TrimMaterial.IRON;
import static org.bukkit.inventory.meta.trim.TrimMaterial.NETHERITE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.origamiarmor.paper.bonus.BonusApplier;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrigamiArmorPluginTest {
    @TempDir
    File pluginsFolder;
    /**
     * Gathers each message the plug-in logs; the filter returns add's result, which is true for an
     * ArrayList, so records still pass.
     */
    private final List<String> logged = new ArrayList<>();
    private Server server;
    private BonusApplier applier;
    private Player player;

    @BeforeEach
    void load() throws Exception {
        // A new server per test has no leftover listeners, timer tasks or players.
        server = new Server(pluginsFolder);
        OrigamiArmorPlugin plugin = (OrigamiArmorPlugin) server.loadPlugin();
        applier = plugin.getBonusApplier();
        player = server.join("Alex");
        // Loggers are shared by name: this filter replaces the last test's.
        plugin.getLogger().setFilter(record -> logged.add(record.getMessage()));
    }

    private static ItemStack item(Material type, TrimMaterial trim, int damage) {
        ItemStack stack = new ItemStack(type);
        var meta = stack.getItemMeta();
        ((ArmorMeta) meta).setTrim(new ArmorTrim(trim));
        ((Damageable) meta).setDamage(damage);
        // getItemMeta hands out a copy, so trim and damage reach the stack only once written back.
        stack.setItemMeta(meta);
        return stack;
    }

    /** Puts on boots to helmet with these trims; null leaves that slot empty. */
    private static void wear(Player who, TrimMaterial... trims) {
        Material[] types = {Material.IRON_BOOTS, Material.IRON_LEGGINGS, Material.IRON_CHESTPLATE,
                Material.IRON_HELMET};
        for (int i = 0; i < 4; i++) {
            ItemStack piece = trims[i] == null ? null : item(types[i], trims[i], 0);
            // Slot 36 + i puts boots at 36 and the helmet at 39, the slots getArmorContents reads.
            who.getInventory().setItem(36 + i, piece);
        }
    }

    @Test
    void setBonusNeedsFourPiecesOfOneMaterialAndIsDroppedWhenBroken() {
        wear(player, GOLD, GOLD, GOLD, GOLD);
        server.tick();
        assertTrue(applier.hasGoldBonus(player));

        wear(player, GOLD, GOLD, DIAMOND, GOLD);
        server.tick();
        assertFalse(applier.hasGoldBonus(player));

        // An empty helmet slot gives a null key, which ends the set just as a second material
        // does.
        wear(player, GOLD, GOLD, GOLD, null);
        server.tick();
        assertFalse(applier.hasGoldBonus(player));
    }

    @Test
    void diamondSetAddsMaxHealthAndBreakingItClampsHealth() {
        wear(player, DIAMOND, DIAMOND, DIAMOND, DIAMOND);
        server.tick();
        assertEquals(24.0D, player.getMaxHealth());

        player.setHealth(24.0D);
        wear(player, null, DIAMOND, DIAMOND, DIAMOND);
        server.tick();
        // Breaking the set takes the 4 off again, and health left at 24 must come down to the new
        // maximum of 20.
        assertEquals(List.of(20.0D, 20.0D), List.of(player.getMaxHealth(), player.getHealth()));
    }

    @Test
    void netheriteSetAddsArmorWithOneResyncUntilBroken() {
        wear(player, NETHERITE, NETHERITE, NETHERITE, NETHERITE);
        server.tick();
        // A second tick with the set unchanged checks that re-applying neither trips
        // addTransientModifier, which rejects a key already present, nor resyncs the inventory
        // again.
        server.tick();
        assertEquals(2.0D, player.getAttribute(Attribute.GENERIC_ARMOR).getValue());
        assertEquals(1, player.getInventoryUpdates());

        wear(player, NETHERITE, NETHERITE, NETHERITE, null);
        server.tick();
        assertEquals(0.0D, player.getAttribute(Attribute.GENERIC_ARMOR).getValue());
    }

    @Test
    void ironTrimTriplesArmorDurabilityAnywhereAndKeepsTheWornFraction() {
        ItemStack chestplate = item(Material.IRON_CHESTPLATE, IRON, 60);
        ItemStack sword = item(Material.IRON_SWORD, IRON, 60);
        player.getInventory().setItem(5, chestplate);
        player.getInventory().setItem(6, sword);
        server.tick();
        Damageable meta = (Damageable) chestplate.getItemMeta();
        assertEquals(List.of(720, 180), List.of(meta.getMaxDamage(), meta.getDamage()));
        assertFalse(((Damageable) sword.getItemMeta()).hasMaxDamage());
        assertEquals(List.of(), logged, "debug.iron is off by default");

        ((ArmorMeta) meta).setTrim(null);
        chestplate.setItemMeta(meta);
        server.tick();
        meta = (Damageable) chestplate.getItemMeta();
        assertFalse(meta.hasMaxDamage());
        // Without the trim the override goes and damage scales back: 180 × 240 / 720 = 60.
        assertEquals(60, meta.getDamage());
    }

    @Test
    void quitClearsBonusesAndModifiers() throws Exception {
        Player other = server.join("Sam");
        wear(player, DIAMOND, DIAMOND, DIAMOND, DIAMOND);
        wear(other, NETHERITE, NETHERITE, NETHERITE, NETHERITE);
        server.tick();
        // No tick follows the quits, so onPlayerQuit alone must remove both players' modifiers.
        server.quit(player);
        server.quit(other);
        assertFalse(applier.hasDiamondBonus(player) || applier.hasNetheriteBonus(other));
        assertEquals(20.0D, player.getMaxHealth());
        assertEquals(0.0D, other.getAttribute(Attribute.GENERIC_ARMOR).getValue());
    }

    @Test
    void ironDebugFlagLogsEachRescale() throws Exception {
        // Written before the first tick, which is when the config is first read.
        Files.writeString(pluginsFolder.toPath().resolve("OrigamiArmor/config.yml"),
                "debug:\n  iron: true\n");
        player.getInventory().setItem(0, item(Material.IRON_CHESTPLATE, IRON, 60));
        server.tick();
        assertEquals(List.of("[Iron] IRON_CHESTPLATE oldMax=240, newMax=720, oldDamage=60,"
                + " newDamage=180"), logged);
    }
}
