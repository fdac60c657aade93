/*
 * Tracks which material set bonuses each player has, and applies the attribute and durability
 * effects tied to diamond, netherite and iron trims. The apply method takes a resolved BonusState
 * and records the player's membership in one concurrent UUID set per material, which other code
 * queries through the has...Bonus methods. It then rescales armor durability in the inventory for
 * iron trims and adds or removes transient max-health and armor modifiers. The cleanup method
 * empties the player from every set and strips both modifiers. Modifiers use plugin-scoped
 * NamespacedKeys, so repeated calls replace a modifier instead of stacking a second one.
 */
package com.example.origamiarmor.paper.bonus;

import com.example.origamiarmor.paper.trim.TrimReader;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Applies passive and server-side bonuses.
 */
public final class BonusApplier {
    /**
     * Namespaced material ids passed to BonusState.hasMaterialSetBonus; the iron key is instead
     * used for the per-item trim check in durability enforcement and has no membership set.
     */
    private static final String DIAMOND_MATERIAL_KEY = "minecraft:diamond";
    private static final String GOLD_MATERIAL_KEY = "minecraft:gold";
    private static final String AMETHYST_MATERIAL_KEY = "minecraft:amethyst";
    private static final String REDSTONE_MATERIAL_KEY = "minecraft:redstone";
    private static final String COPPER_MATERIAL_KEY = "minecraft:copper";
    private static final String NETHERITE_MATERIAL_KEY = "minecraft:netherite";
    private static final String QUARTZ_MATERIAL_KEY = "minecraft:quartz";
    private static final String RESIN_MATERIAL_KEY = "minecraft:resin";
    private static final String IRON_MATERIAL_KEY = "minecraft:iron";
    /**
     * Flat amounts added with ADD_NUMBER, on top of whatever the armor and max-health attributes
     * already hold.
     */
    private static final double NETHERITE_ARMOR_BONUS = 2.0D;
    private static final double DIAMOND_HEALTH_BONUS = 4.0D;

    /**
     * ConcurrentHashMap key sets let membership be read and written from different threads without
     * extra locking; a UUID is present exactly while the last apply call found that bonus active.
     */
    private final Set<UUID> diamondBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> goldBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> amethystBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> redstoneBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> copperBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> netheriteBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> quartzBonusPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> resinBonusPlayers = ConcurrentHashMap.newKeySet();
    /**
     * Keys are namespaced by the plugin, so lookups and removals touch only the modifier this
     * class added.
     */
    private final NamespacedKey netheriteArmorModifierKey;
    private final NamespacedKey diamondHealthModifierKey;
    private final JavaPlugin plugin;

    public BonusApplier(JavaPlugin plugin) {
        this.plugin = plugin;
        this.netheriteArmorModifierKey = new NamespacedKey(plugin, "netherite_armor_bonus");
        this.diamondHealthModifierKey = new NamespacedKey(plugin, "diamond_health_bonus");
    }

    /**
     * Apply bonuses for the given player.
     *
     * @param player target player
     * @param bonusState resolved bonus state
     */
    public void apply(Player player, BonusState bonusState) {
        // Diamond and netherite results are kept in locals because they also drive the attribute
        // modifiers applied at the end.
        boolean diamondActive = bonusState.hasMaterialSetBonus(DIAMOND_MATERIAL_KEY);
        setMembership(diamondBonusPlayers, player.getUniqueId(), diamondActive);
        setMembership(goldBonusPlayers, player.getUniqueId(),
                bonusState.hasMaterialSetBonus(GOLD_MATERIAL_KEY));
        setMembership(amethystBonusPlayers, player.getUniqueId(),
                bonusState.hasMaterialSetBonus(AMETHYST_MATERIAL_KEY));
        setMembership(redstoneBonusPlayers, player.getUniqueId(),
                bonusState.hasMaterialSetBonus(REDSTONE_MATERIAL_KEY));
        setMembership(copperBonusPlayers, player.getUniqueId(),
                bonusState.hasMaterialSetBonus(COPPER_MATERIAL_KEY));
        boolean netheriteActive = bonusState.hasMaterialSetBonus(NETHERITE_MATERIAL_KEY);
        setMembership(netheriteBonusPlayers, player.getUniqueId(), netheriteActive);
        setMembership(quartzBonusPlayers, player.getUniqueId(),
                bonusState.hasMaterialSetBonus(QUARTZ_MATERIAL_KEY));
        setMembership(resinBonusPlayers, player.getUniqueId(),
                bonusState.hasMaterialSetBonus(RESIN_MATERIAL_KEY));
        // Durability is re-checked for the whole inventory on every apply, so a trim added or
        // removed on any armor piece is picked up on the next call.
        enforceIronDurability(player);
        // Attribute changes run after all memberships are updated, so the query methods already
        // agree with the new modifiers.
        applyDiamondHealthBonus(player, diamondActive);
        applyNetheriteArmorBonus(player, netheriteActive);
    }

    /**
     * Clear cached bonus state for the player and remove attribute bonuses.
     *
     * @param player target player
     */
    public void cleanup(Player player) {
        UUID playerId = player.getUniqueId();
        diamondBonusPlayers.remove(playerId);
        goldBonusPlayers.remove(playerId);
        amethystBonusPlayers.remove(playerId);
        redstoneBonusPlayers.remove(playerId);
        copperBonusPlayers.remove(playerId);
        netheriteBonusPlayers.remove(playerId);
        quartzBonusPlayers.remove(playerId);
        resinBonusPlayers.remove(playerId);
        // Passing false removes both modifiers and, for health, clamps current health to the
        // reduced maximum.
        applyDiamondHealthBonus(player, false);
        applyNetheriteArmorBonus(player, false);
    }

    /**
     * Check whether the player currently has the diamond set bonus.
     *
     * @param player target player
     * @return true if diamond bonus is active
     */
    public boolean hasDiamondBonus(Player player) {
        return diamondBonusPlayers.contains(player.getUniqueId());
    }

    /**
     * Check whether the player currently has the gold set bonus.
     *
     * @param player target player
     * @return true if gold bonus is active
     */
    public boolean hasGoldBonus(Player player) {
        return goldBonusPlayers.contains(player.getUniqueId());
    }

    /**
     * Check whether the player currently has the amethyst set bonus.
     *
     * @param player target player
     * @return true if amethyst bonus is active
     */
    public boolean hasAmethystBonus(Player player) {
        return amethystBonusPlayers.contains(player.getUniqueId());
    }

    /**
     * Check whether the player currently has the redstone set bonus.
     *
     * @param player target player
     * @return true if redstone bonus is active
     */
    public boolean hasRedstoneBonus(Player player) {
        return redstoneBonusPlayers.contains(player.getUniqueId());
    }

    /**
     * Check whether the player currently has the copper set bonus.
     *
     * @param player target player
     * @return true if copper bonus is active
     */
    public boolean hasCopperBonus(Player player) {
        return copperBonusPlayers.contains(player.getUniqueId());
    }

    /**
     * Check whether the player currently has the netherite set bonus.
     *
     * @param player target player
     * @return true if netherite bonus is active
     */
    public boolean hasNetheriteBonus(Player player) {
        return netheriteBonusPlayers.contains(player.getUniqueId());
    }

    /**
     * Check whether the player currently has the quartz set bonus.
     *
     * @param player target player
     * @return true if quartz bonus is active
     */
    public boolean hasQuartzBonus(Player player) {
        return quartzBonusPlayers.contains(player.getUniqueId());
    }

    /**
     * Check whether the player currently has the resin set bonus.
     *
     * @param player target player
     * @return true if resin bonus is active
     */
    public boolean hasResinBonus(Player player) {
        return resinBonusPlayers.contains(player.getUniqueId());
    }

    /**
     * Set add and remove ignore repeats, so calling this with an unchanged state has no effect.
     */
    private void setMembership(Set<UUID> set, UUID playerId, boolean active) {
        if (active) {
            set.add(playerId);
        } else {
            set.remove(playerId);
        }
    }

    /**
     * Reads any existing modifier under the netherite key and touches the attribute only when its
     * state differs from the wanted one, so repeated apply calls with an unchanged bonus add
     * nothing.
     */
    private void applyNetheriteArmorBonus(Player player, boolean enabled) {
        AttributeInstance armor = player.getAttribute(Attribute.GENERIC_ARMOR);
        if (armor == null) {
            return;
        }
        AttributeModifier existing = armor.getModifier(netheriteArmorModifierKey);
        boolean changed = false;
        if (!enabled) {
            if (existing != null) {
                armor.removeModifier(netheriteArmorModifierKey);
                changed = true;
            }
        } else {
            // An existing modifier counts as correct only if it is ADD_NUMBER and within 1e-9 of
            // 2.0, a tolerance for double comparison; for example, a leftover modifier of 3.0
            // under this key is removed and replaced with 2.0.
            boolean alreadyCorrect = existing != null
                    && existing.getOperation() == AttributeModifier.Operation.ADD_NUMBER
                    && Math.abs(existing.getAmount() - NETHERITE_ARMOR_BONUS) < 1.0E-9D;
            if (!alreadyCorrect) {
                if (existing != null) {
                    armor.removeModifier(netheriteArmorModifierKey);
                }
                armor.addTransientModifier(new AttributeModifier(
                        netheriteArmorModifierKey,
                        NETHERITE_ARMOR_BONUS,
                        AttributeModifier.Operation.ADD_NUMBER));
                changed = true;
            }
        }
        if (changed) {
            // The inventory is resynced to the client only when the modifier was actually added or
            // removed.
            player.updateInventory();
        }
        // When the config flag is on, this logs on every call, not just on changes, showing
        // whether the modifier exists and the resulting armor value.
        if (isNetheriteDebugEnabled()) {
            boolean present = armor.getModifier(netheriteArmorModifierKey) != null;
            plugin.getLogger().info("[Netherite] " + player.getName()
                    + " modifierPresent=" + present
                    + ", armorValue=" + armor.getValue());
        }
    }

    /**
     * Unlike the armor path, the health modifier is always removed first and then re-added when
     * enabled, so each call replaces it even when nothing changed.
     */
    private void applyDiamondHealthBonus(Player player, boolean enabled) {
        AttributeInstance maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (maxHealth == null) {
            return;
        }
        maxHealth.removeModifier(diamondHealthModifierKey);
        if (enabled) {
            maxHealth.addTransientModifier(new AttributeModifier(
                    diamondHealthModifierKey,
                    DIAMOND_HEALTH_BONUS,
                    AttributeModifier.Operation.ADD_NUMBER));
        } else if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    /**
     * Every stack the inventory returns is checked, not only the pieces currently worn.
     */
    private void enforceIronDurability(Player player) {
        for (ItemStack stack : player.getInventory().getContents()) {
            enforceIronDurability(stack);
        }
    }

    private void enforceIronDurability(ItemStack stack) {
        // Empty slots come back as null or AIR and are skipped.
        if (stack == null || stack.getType() == Material.AIR) {
            return;
        }
        if (!isArmor(stack.getType())) {
            return;
        }
        // The pattern binding gives the meta as Damageable in one step; items whose meta is not
        // Damageable are left alone.
        if (!(stack.getItemMeta() instanceof Damageable damageable)) {
            return;
        }
        // A material maximum of zero or less means the item has no durability, so there is nothing
        // to scale.
        int baseMax = stack.getType().getMaxDurability();
        if (baseMax <= 0) {
            return;
        }
        // The item's own max-damage override wins over the material default, so an item already
        // tripled reports the tripled value here.
        int currentMax = damageable.hasMaxDamage() ? damageable.getMaxDamage() : baseMax;
        int currentDamage = damageable.getDamage();
        // The worn fraction is preserved across the rescale; the zero guard avoids dividing by an
        // override of zero.
        double damageRatio = currentMax <= 0 ? 0.0D : (double) currentDamage / currentMax;
        boolean hasIronTrim = TrimReader.hasTrimMaterial(stack, IRON_MATERIAL_KEY);
        // An iron trim triples durability: a piece with a base of 240 gets 720.
        int targetMax = hasIronTrim ? baseMax * 3 : baseMax;
        // Returning when the maximum already matches makes repeated passes over the same item a
        // no-op.
        if (currentMax == targetMax) {
            return;
        }
        // Damage keeps the same fraction of the new maximum: 60 of 240 (0.25) becomes 180 of 720,
        // and removing the trim turns 180 of 720 back into 60 of 240.
        int targetDamage = (int) Math.round(damageRatio * targetMax);
        // Clamped to the range 0 to targetMax so rounding can never push damage past the new
        // maximum.
        targetDamage = Math.max(0, Math.min(targetDamage, targetMax));
        if (hasIronTrim) {
            damageable.setMaxDamage(targetMax);
        } else {
            // Null clears the override so the item falls back to its material's default maximum,
            // rather than storing the base value explicitly.
            damageable.setMaxDamage(null);
        }
        damageable.setDamage(targetDamage);
        // Changes to the meta reach the item only once the meta is set back on the stack.
        stack.setItemMeta(damageable);
        if (isIronDebugEnabled()) {
            plugin.getLogger().info("[Iron] " + stack.getType()
                    + " oldMax=" + currentMax
                    + ", newMax=" + targetMax
                    + ", oldDamage=" + currentDamage
                    + ", newDamage=" + targetDamage);
        }
    }

    /**
     * Only materials whose equipment slot is head, chest, legs or feet count as armor; hand and
     * off-hand items are excluded.
     */
    private boolean isArmor(Material material) {
        EquipmentSlot slot = material.getEquipmentSlot();
        return slot == EquipmentSlot.HEAD
                || slot == EquipmentSlot.CHEST
                || slot == EquipmentSlot.LEGS
                || slot == EquipmentSlot.FEET;
    }

    /**
     * Both debug flags are read from the plugin config on every call and default to false when the
     * key is absent.
     */
    private boolean isNetheriteDebugEnabled() {
        return plugin.getConfig().getBoolean("debug.netherite", false);
    }

    private boolean isIronDebugEnabled() {
        return plugin.getConfig().getBoolean("debug.iron", false);
    }
}
