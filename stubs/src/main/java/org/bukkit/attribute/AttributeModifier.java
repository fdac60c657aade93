// Stand-in for the Paper API; components are named as its getters.
package org.bukkit.attribute;

import org.bukkit.NamespacedKey;

public record AttributeModifier(NamespacedKey getKey, double getAmount, Operation getOperation) {
    public enum Operation { ADD_NUMBER }
}
