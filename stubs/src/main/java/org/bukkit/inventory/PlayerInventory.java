// Stand-in for the Paper API: slots 0-35 are storage, 36-39 boots to helmet.
package org.bukkit.inventory;

import java.util.Arrays;

public final class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[40];

    public ItemStack[] getContents() { return slots.clone(); }

    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(slots, 36, 40); }

    public void setItem(int slot, ItemStack item) { slots[slot] = item; }
}
