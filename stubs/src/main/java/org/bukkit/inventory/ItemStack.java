// Stand-in for the Paper API: item meta is handed out and taken back as copies.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.ArmorTrim;

public final class ItemStack {
    private final Material type;
    private Meta meta = new Meta();

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }

    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta.copy(); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = ((Meta) meta).copy();
        // Always true here; Bukkit returns false when the meta cannot be applied to this item
        // type.
        return true;
    }

    /** One meta class serves every item, as damageable and as armor meta. */
    private static final class Meta implements Damageable, ArmorMeta {
        private Integer maxDamage;
        private int damage;
        private ArmorTrim trim;

        Meta copy() {
            Meta copy = new Meta();
            copy.maxDamage = maxDamage;
            copy.damage = damage;
            copy.trim = trim;
            return copy;
        }

        public boolean hasMaxDamage() { return maxDamage != null; }

        public int getMaxDamage() { return maxDamage; }

        public void setMaxDamage(Integer maxDamage) { this.maxDamage = maxDamage; }

        public int getDamage() { return damage; }

        public void setDamage(int damage) { this.damage = damage; }

        public boolean hasTrim() { return trim != null; }

        public ArmorTrim getTrim() { return trim; }

        public void setTrim(ArmorTrim trim) { this.trim = trim; }
    }
}
