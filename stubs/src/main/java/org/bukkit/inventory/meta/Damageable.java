// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    boolean hasMaxDamage();

    int getMaxDamage();

    void setMaxDamage(Integer maxDamage);

    int getDamage();

    void setDamage(int damage);
}
