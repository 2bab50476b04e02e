/* Stand-in for org.bukkit.inventory.ItemStack: a stack of one item type, by its numeric id. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final int type;
    private final int amount;

    public ItemStack(int type) {
        this(type, 1);
    }

    public ItemStack(int type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return Material.getMaterial(type);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only type and amount; Bukkit's equals also compares durability and item meta.
        return obj instanceof ItemStack && ((ItemStack) obj).type == type && ((ItemStack) obj).amount == amount;
    }

    @Override
    public int hashCode() {
        return 31 * type + amount;
    }

    @Override
    public String toString() {
        return (getType() != null ? getType().toString() : "item " + type) + " x " + amount;
    }
}
