// Stand-in of a Minecraft server.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandinPlayer extends StandinEntity implements Player {
    private final String name;
    final Set<String> permissions = new HashSet<>();
    boolean op;
    ItemStack itemInHand = new ItemStack(Material.AIR);

    StandinPlayer(String name, Location location) {
        super(location);
        this.name = name;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location at = getLocation();
        Block block = null;
        for (int down = 0; down <= maxDistance && (block == null || block.getType() == Material.AIR); down++) {
            // Ignores the transparent set and probes straight down from eye height; Bukkit traces
            // along the player's line of sight.
            block = new Location(getWorld(), at.getX(), at.getY() + 1.62 - down, at.getZ()).getBlock();
        }
        return block;
    }

    public void sendMessage(String message) {
        getWorld().print("[" + name + "] " + message);
    }

    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }
}
