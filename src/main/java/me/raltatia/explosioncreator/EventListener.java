/*
 * Listens for the events that turn plugin state into explosions, then decorates each explosion.
 * Air clicks with a bound item trigger explosions directly, and projectiles fired while holding
 * one are tagged with the bound radius. TNT from createPluginExplosion carries "ExplosionCreator"
 * metadata holding a radius, which onExplosionPrimeEvent applies as the blast size. At the blast,
 * parseExplosion adds lightning, a random firework and a sound, then either empties the
 * destroyed-block list or rebuilds the blocks one at a time. Tagged entities use the Config
 * settings and every other explosion uses Global.
 */
package me.raltatia.explosioncreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class EventListener implements Listener {
    /**
     * MONITOR with ignoreCancelled runs this after other listeners and only when the interaction
     * was not cancelled.
     */
    @EventHandler(priority=EventPriority.MONITOR, ignoreCancelled=true)
    public void onPlayerClick(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        UUID playerUUID = player.getUniqueId();

        // Only air clicks count, so clicking a block with the bound item behaves normally; the
        // held stack must also be isSimilar to the stored one.
        if ((event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_AIR) && ExplosionCreator.bindItem.containsKey(playerUUID) && player.getItemInHand().isSimilar(ExplosionCreator.bindItem.get(playerUUID))) {
            // A right click with a bound bow is left to the bow, so the arrow gets tagged in
            // onProjectileLaunch instead of exploding at the crosshair.
            if (event.getAction() == Action.RIGHT_CLICK_AIR && ExplosionCreator.bindItem.get(playerUUID).getType() == Material.BOW) {
                return;
            }

            // A null transparent set means only air is seen through, so the target is the first
            // solid block along the line of sight, up to 100 blocks away.
            Location targetLoc = player.getTargetBlock((Set<Material>)null, 100).getLocation();

            ExplosionCreator.createPluginExplosion(targetLoc, ExplosionCreator.bindRadius.get(playerUUID));
        }
    }

    @EventHandler(ignoreCancelled=true)
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        // Shooters that are not players, such as dispensers or mobs, leave both values null and
        // fail the check below.
        Player player = (event.getEntity().getShooter() instanceof Player) ? (Player)event.getEntity().getShooter() : null;
        UUID playerUUID = (player != null) ? player.getUniqueId() : null;

        if (player != null && ExplosionCreator.bindItem.containsKey(playerUUID) && player.getItemInHand().isSimilar(ExplosionCreator.bindItem.get(playerUUID))) {
            // The radius travels on the projectile as metadata, so the hit handler does not depend
            // on what the player holds when it lands.
            event.getEntity().setMetadata("ExplosionCreator", new FixedMetadataValue(ExplosionCreator.plugin(), ExplosionCreator.bindRadius.get(playerUUID)));
        }
    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        Entity entity = event.getEntity();

        if (entity.hasMetadata("ExplosionCreator")) {
            // Reads the first value under the key and spawns tagged TNT at the impact point, which
            // then passes through the prime and explode handlers.
            ExplosionCreator.createPluginExplosion(entity.getLocation(), entity.getMetadata("ExplosionCreator").get(0).asInt());
        }
    }

    @EventHandler
    public void onExplosionPrimeEvent(ExplosionPrimeEvent event) {
        if (event.getEntity().hasMetadata("ExplosionCreator")) {
            // Here the radius stored by createPluginExplosion becomes the real explosion size;
            // without the metadata the vanilla radius stands.
            event.setRadius(event.getEntity().getMetadata("ExplosionCreator").get(0).asFloat());
        }
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        // Tagged TNT uses the Config settings; other entity explosions, such as creepers or
        // ordinary TNT, use Global.
        if (event.getEntity().hasMetadata("ExplosionCreator")) {
            parseExplosion(event,
                    ExplosionCreator.getConfiguration().isLightning(),
                    ExplosionCreator.getConfiguration().isFireworks(),
                    ExplosionCreator.getConfiguration().isSound(),
                    ExplosionCreator.getConfiguration().getSound(),
                    ExplosionCreator.getConfiguration().isCancelled(),
                    ExplosionCreator.getConfiguration().isRepaired());
        } else {
            parseExplosion(event,
                    ExplosionCreator.getGlobal().isLightning(),
                    ExplosionCreator.getGlobal().isFireworks(),
                    ExplosionCreator.getGlobal().isSound(),
                    ExplosionCreator.getGlobal().getSound(),
                    ExplosionCreator.getGlobal().isCancelled(),
                    ExplosionCreator.getGlobal().isRepaired());
        }
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        parseExplosion(event,
                ExplosionCreator.getGlobal().isLightning(),
                ExplosionCreator.getGlobal().isFireworks(),
                ExplosionCreator.getGlobal().isSound(),
                ExplosionCreator.getGlobal().getSound(),
                ExplosionCreator.getGlobal().isCancelled(),
                ExplosionCreator.getGlobal().isRepaired());
    }

    /**
     * Takes either an EntityExplodeEvent or a BlockExplodeEvent, and reads the location and block
     * list from whichever it receives.
     */
    private void parseExplosion(Event event, boolean lightning, boolean fireworks, boolean isSound, Sound sound, boolean cancel, boolean repair) {
        Location location = (event instanceof EntityExplodeEvent) ?
                ((EntityExplodeEvent)event).getEntity().getLocation() :
                ((BlockExplodeEvent)event).getBlock().getLocation();

        if (lightning) {
            location.getWorld().strikeLightning(location);
        }

        if (fireworks) {
            Firework firework = (Firework)location.getWorld().spawnEntity(location, EntityType.FIREWORK);
            FireworkMeta fwMeta = firework.getFireworkMeta();
            Random random = new Random();
            // nextInt(17) yields 0..16, covering the 16 named colour cases plus the yellow
            // default; nextInt(5) likewise covers four effect cases plus STAR.
            Color c1 = getFireworkColor(random.nextInt(17));
            Color c2 = getFireworkColor(random.nextInt(17));
            FireworkEffect.Type effectType = getFireworkEffect(random.nextInt(5));
            FireworkEffect effect = FireworkEffect.builder().withColor(c1).withFade(c2).with(effectType).build();

            fwMeta.addEffect(effect);
            firework.setFireworkMeta(fwMeta);
            // Detonating immediately shows the burst at the blast point instead of letting the
            // rocket fly up.
            firework.detonate();
        }

        if (isSound) {
            location.getWorld().playSound(location, sound, 1, 1);
        }

        final List<Block> eventBlocks = (event instanceof EntityExplodeEvent) ?
                ((EntityExplodeEvent)event).blockList() :
                ((BlockExplodeEvent)event).blockList();
        // The copy keeps a snapshot apart from the event's own list, which the cancel branch
        // empties and the server uses after the handler.
        final List<Block> blockList = new ArrayList<>(eventBlocks);

        if (cancel) {
            // Emptying the event's list leaves every block standing; cancel takes precedence over
            // repair.
            eventBlocks.clear();
        } else if (repair && !blockList.isEmpty()) {
            final List<Location> locations = new ArrayList<>(blockList.size());
            final List<Material> materials = new ArrayList<>(blockList.size());
            final List<Byte>     datas     = new ArrayList<>(blockList.size());

            // Type and legacy data byte are recorded while the blocks still exist, because the
            // explosion removes them after the handlers return.
            for (Block block : blockList) {
                locations.add(block.getLocation());
                materials.add(block.getType());
                datas.add(block.getData());
            }

            // Restores one destroyed block every 3 ticks
            new BukkitRunnable() {
                private int index = 0;

                @SuppressWarnings("deprecation")
                public void run() {
                    // A block is restored only if it is still air when its turn comes, so anything
                    // placed there in the meantime is kept; each restore plays the step effect for
                    // that material.
                    final Block block = locations.get(index).getBlock();

                    if (block.getType() == Material.AIR) {
                        block.setType(materials.get(index));
                        block.setData(datas.get(index));
                        block.getWorld().playEffect(block.getLocation(), Effect.STEP_SOUND, materials.get(index).getId());
                    }

                    // The task cancels itself after the last index; with n blocks at a 3-tick
                    // period the last one is handled about 3·(n−1) ticks after the first, e.g. 21
                    // blocks take 60 ticks.
                    if (++ index >= locations.size()) {
                        this.cancel();
                    }
                }
            }.runTaskTimer(ExplosionCreator.plugin(), 0, 3);
        }
    }

    /**
     * Maps 0..15 to named colours; any other index, including 16, gives yellow.
     */
    private Color getFireworkColor(int index) {
        switch (index) {
            case 0:
                return Color.AQUA;
            case 1:
                return Color.BLACK;
            case 2:
                return Color.BLUE;
            case 3:
                return Color.FUCHSIA;
            case 4:
                return Color.GRAY;
            case 5:
                return Color.GREEN;
            case 6:
                return Color.LIME;
            case 7:
                return Color.MAROON;
            case 8:
                return Color.NAVY;
            case 9:
                return Color.OLIVE;
            case 10:
                return Color.ORANGE;
            case 11:
                return Color.PURPLE;
            case 12:
                return Color.RED;
            case 13:
                return Color.SILVER;
            case 14:
                return Color.TEAL;
            case 15:
                return Color.WHITE;
            default:
                return Color.YELLOW;
        }
    }

    private FireworkEffect.Type getFireworkEffect(int index) {
        switch (index) {
            case 0:
                return FireworkEffect.Type.BALL;
            case 1:
                return FireworkEffect.Type.BALL_LARGE;
            case 2:
                return FireworkEffect.Type.BURST;
            case 3:
                return FireworkEffect.Type.CREEPER;
            default:
                return FireworkEffect.Type.STAR;
        }
    }
}
