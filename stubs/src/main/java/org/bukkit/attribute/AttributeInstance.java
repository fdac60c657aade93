// Stand-in for the Paper API.
package org.bukkit.attribute;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class AttributeInstance {
    private final double baseValue;
    private final Map<NamespacedKey, AttributeModifier> modifiers = new HashMap<>();

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public AttributeModifier getModifier(NamespacedKey key) { return modifiers.get(key); }

    public void removeModifier(NamespacedKey key) { modifiers.remove(key); }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getKey(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied: " + modifier.getKey());
        }
    }

    /** Only ADD_NUMBER exists here, so the value is the base plus every amount. */
    public double getValue() {
        // No clamping here; the game clamps each attribute's value to its allowed range.
        return baseValue
                + modifiers.values().stream().mapToDouble(AttributeModifier::getAmount).sum();
    }
}
