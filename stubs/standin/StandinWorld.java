// Stand-in of a Minecraft server.
package standin;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;

public class StandinWorld implements World {
    private final StandinServer server;
    private final PrintStream out;
    private final Map<List<Integer>, Material> types = new HashMap<>();
    private final Map<List<Integer>, Byte> data = new HashMap<>();
    private final List<StandinEntity.Tnt> primed = new ArrayList<>();

    StandinWorld(StandinServer server, PrintStream out) {
        this.server = server;
        this.out = out;
    }

    static String at(Location location) {
        return String.format(Locale.ROOT, " at %.1f %.1f %.1f", location.getX(), location.getY(), location.getZ());
    }

    void print(String line) {
        out.println(line.replaceAll("\u00a7.", ""));
    }

    public Block getBlockAt(int x, int y, int z) {
        return new StandinBlock(x, y, z);
    }

    public LightningStrike strikeLightning(Location location) {
        print("lightning" + at(location));
        return new StandinEntity.Lightning(location);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        switch (type) {
            case PRIMED_TNT:
                StandinEntity.Tnt tnt = new StandinEntity.Tnt(location);
                primed.add(tnt);
                return tnt;
            case FIREWORK:
                return new StandinEntity.Rocket(location);
            default:
                // Every other type yields an arrow; Bukkit spawns the requested type.
                return new StandinEntity.Arrow(location);
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print("sound " + sound + at(location));
    }

    public void playEffect(Location location, Effect effect, int data) {
        print("effect " + effect + " " + data + at(location));
    }

    void tick() {
        for (StandinEntity.Tnt tnt : new ArrayList<>(primed)) {
            if (tnt.fuseTicks-- <= 0) {
                primed.remove(tnt);
                ExplosionPrimeEvent prime = new ExplosionPrimeEvent(tnt, 4);
                server.callEvent(prime);
                // The explosion goes ahead even if a listener cancelled the prime event, which
                // Bukkit would honour.
                explode(tnt.getLocation(), prime.getRadius(), tnt);
            }
        }
    }

    void explode(Location centre, float radius, Entity source) {
        StandinBlock middle = (StandinBlock) centre.getBlock();
        List<Block> blocks = new ArrayList<>();
        int reach = (int) radius;
        for (int x = -reach; x <= reach; x++) {
            for (int y = -reach; y <= reach; y++) {
                for (int z = -reach; z <= reach; z++) {
                    Block block = getBlockAt(middle.x + x, middle.y + y, middle.z + z);
                    // Every non-air block within the radius breaks; Minecraft instead casts rays
                    // weighed by block blast resistance and randomness.
                    if (x * x + y * y + z * z <= radius * radius && block.getType() != Material.AIR) {
                        blocks.add(block);
                    }
                }
            }
        }
        server.callEvent(source == null ? new BlockExplodeEvent(middle, blocks) : new EntityExplodeEvent(source, blocks));
        // Blocks break even if the explode event was cancelled; Bukkit then leaves them intact.
        for (Block block : blocks) {
            block.setType(Material.AIR);
        }
        print("explosion" + at(centre) + ", radius " + radius + ": " + blocks.size() + " blocks broken");
    }

    class StandinBlock implements Block {
        final int x, y, z;

        StandinBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private List<Integer> key() {
            return Arrays.asList(x, y, z);
        }

        public Location getLocation() {
            return new Location(StandinWorld.this, x, y, z);
        }

        public Material getType() {
            return types.getOrDefault(key(), y < 64 ? Material.STONE : Material.AIR);
        }

        public byte getData() {
            return data.getOrDefault(key(), (byte) 0);
        }

        public void setType(Material type) {
            types.put(key(), type);
        }

        public void setData(byte value) {
            data.put(key(), value);
        }

        public World getWorld() {
            return StandinWorld.this;
        }
    }
}
