// Stand-in for the Paper API; components are named as its getters.
package org.bukkit.inventory.meta.trim;

public record ArmorTrim(TrimMaterial getMaterial) {
}
