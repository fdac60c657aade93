package com.example.origamiarmor.paper.bonus;

import com.example.origamiarmor.paper.trim.TrimReader;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The resolved bonus state of a player, read from the four worn armor pieces.
 */
public final class BonusState {
    // The trim material key that all four pieces share, or null when they share none.
    private final String setMaterialKey;

    private BonusState(String setMaterialKey) {
        this.setMaterialKey = setMaterialKey;
    }

    /**
     * Resolve the bonus state from the player's worn armor.
     *
     * @param player target player
     * @return resolved bonus state
     */
    public static BonusState of(Player player) {
        String shared = null;
        for (ItemStack piece : player.getInventory().getArmorContents()) {
            String key = TrimReader.getTrimMaterialKey(piece);
            // An empty slot, an untrimmed piece or a second material leaves no set bonus.
            if (key == null || (shared != null && !shared.equals(key))) {
                return new BonusState(null);
            }
            shared = key;
        }
        return new BonusState(shared);
    }

    /**
     * Check whether all four worn pieces carry a trim of the given material.
     *
     * @param materialKey namespaced material key, such as minecraft:diamond
     * @return true if that material's set bonus is active
     */
    public boolean hasMaterialSetBonus(String materialKey) {
        return materialKey.equals(setMaterialKey);
    }
}
