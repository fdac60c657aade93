// Stand-in for the Paper API.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_ARMOR, GENERIC_MAX_HEALTH
}
