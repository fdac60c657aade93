// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.Map;
import java.util.UUID;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.PlayerInventory;

public final class Player {
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Attribute, AttributeInstance> attributes = Map.of(
            Attribute.GENERIC_ARMOR, new AttributeInstance(0.0D),
            Attribute.GENERIC_MAX_HEALTH, new AttributeInstance(20.0D));
    private double health = 20.0D;
    private int inventoryUpdates;

    public Player(String name) { this.name = name; }

    public UUID getUniqueId() { return uniqueId; }

    public String getName() { return name; }

    public PlayerInventory getInventory() { return inventory; }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }

    public double getHealth() { return health; }

    /**
     * No range check here; Bukkit's setHealth throws IllegalArgumentException for a value below
     * zero or above max health.
     */
    public void setHealth(double health) { this.health = health; }

    public double getMaxHealth() { return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue(); }

    /** On a server this resends the inventory to the client; here it counts those resyncs. */
    public void updateInventory() { inventoryUpdates++; }

    public int getInventoryUpdates() { return inventoryUpdates; }
}
