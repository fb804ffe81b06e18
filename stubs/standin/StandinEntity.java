// Stand-in of a Minecraft server.
package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.projectiles.ProjectileSource;

public class StandinEntity implements Entity {
    private final Location location;
    private final UUID uniqueId = UUID.randomUUID();
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    StandinEntity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public StandinWorld getWorld() {
        return (StandinWorld) location.getWorld();
    }

    public void setMetadata(String key, MetadataValue value) {
        // Replaces every value under the key; Bukkit keeps one value per owning plugin and
        // replaces only that plugin's.
        metadata.put(key, Collections.singletonList(value));
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.getOrDefault(key, Collections.<MetadataValue>emptyList());
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    static class Tnt extends StandinEntity implements TNTPrimed {
        int fuseTicks = 80;

        Tnt(Location location) {
            super(location);
        }

        public void setFuseTicks(int fuseTicks) {
            this.fuseTicks = fuseTicks;
        }
    }

    static class Arrow extends StandinEntity implements Projectile {
        ProjectileSource shooter;

        Arrow(Location location) {
            super(location);
        }

        public ProjectileSource getShooter() {
            return shooter;
        }
    }

    static class Lightning extends StandinEntity implements LightningStrike {
        Lightning(Location location) {
            super(location);
        }
    }

    static class Rocket extends StandinEntity implements Firework {
        private FireworkMeta meta = new StandinMeta(null);

        Rocket(Location location) {
            super(location);
        }

        public FireworkMeta getFireworkMeta() {
            return meta;
        }

        public void setFireworkMeta(FireworkMeta meta) {
            this.meta = meta;
        }

        public void detonate() {
            getWorld().print("firework burst " + ((StandinMeta) meta).effects + StandinWorld.at(getLocation()));
        }
    }
}
