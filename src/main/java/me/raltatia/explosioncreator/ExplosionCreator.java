/*
 * Plugin entry point holding the static state the other classes share: the instance, the two
 * settings objects, and the per-player bindItem and bindRadius maps. onEnable fills these fields
 * before registering the command executors and EventListener, so they are set before any command
 * or event arrives. createPluginExplosion is the spawn path that every explosion in the commands
 * and listener goes through. The metadata it attaches is what EventListener uses to resize and
 * decorate those explosions.
 */
package me.raltatia.explosioncreator;

import java.util.HashMap;
import java.util.UUID;

import me.raltatia.explosioncreator.Command.ExplosionCreatorCommand;
import me.raltatia.explosioncreator.Command.TNTCommand;
import me.raltatia.explosioncreator.Config.Config;
import me.raltatia.explosioncreator.Config.Global;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class ExplosionCreator extends JavaPlugin {
    public static final String PREFIX = "[ExplosionCreator] " + ChatColor.RED;
    private static ExplosionCreator plugin;
    private static Config config;
    private static Global global;
    /**
     * Keyed by player UUID; entries are added by /tnt bind and removed by /tnt unbind, which
     * always update both maps together.
     */
    public static final HashMap<UUID, ItemStack> bindItem = new HashMap<>();
    public static final HashMap<UUID, Integer> bindRadius = new HashMap<>();

    public void onEnable() {
        plugin = this;
        config = new Config();
        global = new Global();
        this.getCommand("explosioncreator").setExecutor(new ExplosionCreatorCommand());
        this.getCommand("tnt").setExecutor(new TNTCommand());
        this.getServer().getPluginManager().registerEvents(new EventListener(), this);
    }

    public static ExplosionCreator plugin() {
        return plugin;
    }

    public static Config getConfiguration() {
        return config;
    }

    public static Global getGlobal() {
        return global;
    }

    public static void createPluginExplosion(Location location, int radius) {
        TNTPrimed explosion = (TNTPrimed)location.getWorld().spawnEntity(location, EntityType.PRIMED_TNT);
        // A zero fuse skips the usual countdown; the metadata set next is what
        // onExplosionPrimeEvent reads as the blast radius and onEntityExplode uses to pick the
        // Config settings.
        explosion.setFuseTicks(0);
        explosion.setMetadata("ExplosionCreator", new FixedMetadataValue(plugin(), radius));
    }
}
