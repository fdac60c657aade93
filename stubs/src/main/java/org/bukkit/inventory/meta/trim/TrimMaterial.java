// Stand-in for the Paper API; components are named as its getters.
package org.bukkit.inventory.meta.trim;

import org.bukkit.NamespacedKey;

public record TrimMaterial(NamespacedKey getKey) {
    public static final TrimMaterial DIAMOND = new TrimMaterial(NamespacedKey.minecraft("diamond"));
    public static final TrimMaterial GOLD = new TrimMaterial(NamespacedKey.minecraft("gold"));
    public static final TrimMaterial IRON = new TrimMaterial(NamespacedKey.minecraft("iron"));
    public static final TrimMaterial NETHERITE =
            new TrimMaterial(NamespacedKey.minecraft("netherite"));
}
