// Stand-in for the Paper API.
package org.bukkit;

import org.bukkit.inventory.EquipmentSlot;

public enum Material {
    AIR(EquipmentSlot.HAND, 0), IRON_HELMET(EquipmentSlot.HEAD, 165),
    IRON_CHESTPLATE(EquipmentSlot.CHEST, 240), IRON_LEGGINGS(EquipmentSlot.LEGS, 225),
    IRON_BOOTS(EquipmentSlot.FEET, 195), IRON_SWORD(EquipmentSlot.HAND, 250);

    private final EquipmentSlot equipmentSlot;
    private final int maxDurability;

    Material(EquipmentSlot equipmentSlot, int maxDurability) {
        this.equipmentSlot = equipmentSlot;
        this.maxDurability = maxDurability;
    }

    public EquipmentSlot getEquipmentSlot() { return equipmentSlot; }

    /**
     * Returns int here; Bukkit's getMaxDurability returns a short.
     */
    public int getMaxDurability() { return maxDurability; }
}
