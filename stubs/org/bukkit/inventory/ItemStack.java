// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        // Checks only type and display name; Bukkit also compares durability and all other item
        // meta.
        return stack != null && type == stack.type && Objects.equals(displayName(), stack.displayName());
    }

    private String displayName() {
        return hasItemMeta() && meta.hasDisplayName() ? meta.getDisplayName() : null;
    }
}
