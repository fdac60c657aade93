package com.example.origamiarmor.paper.trim;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;

/**
 * Reads the trim material of armor items.
 */
public final class TrimReader {
    private TrimReader() {
    }

    /**
     * Check whether the item carries a trim of the given material.
     *
     * @param stack item, may be null
     * @param materialKey namespaced material key, such as minecraft:iron
     * @return true if the item's trim has that material
     */
    public static boolean hasTrimMaterial(ItemStack stack, String materialKey) {
        return materialKey.equals(getTrimMaterialKey(stack));
    }

    /**
     * Read the namespaced key of the item's trim material.
     *
     * @param stack item, may be null
     * @return the key, or null for no item, AIR or an untrimmed item
     */
    public static String getTrimMaterialKey(ItemStack stack) {
        // AIR has no meta, and only armor meta carries a trim.
        if (stack != null && stack.getItemMeta() instanceof ArmorMeta meta && meta.hasTrim()) {
            return meta.getTrim().getMaterial().getKey().toString();
        }
        return null;
    }
}
