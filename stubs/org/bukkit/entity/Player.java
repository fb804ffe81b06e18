// Stand-in of the Bukkit API.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Entity, CommandSender, ProjectileSource {
    ItemStack getItemInHand();

    Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
