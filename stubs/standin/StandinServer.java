// Stand-in of a Minecraft server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, PluginManager, BukkitScheduler {
    private final StandinWorld world;
    private final Map<String, StandinPlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long ticks;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            world.print("[CONSOLE] " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    @SuppressWarnings("unchecked")
    public StandinServer(File folder, PrintStream out) throws ReflectiveOperationException {
        world = new StandinWorld(this, out);
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        for (Map.Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey());
            commands.put(entry.getKey(), command);
            for (Object alias : (List<?>) entry.getValue().getOrDefault("aliases", Collections.emptyList())) {
                commands.put(alias.toString(), command);
            }
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        world.print("Enabling " + description.get("name") + " v" + description.get("version"));
        // Only onEnable runs; Bukkit calls onLoad on the plugin before enabling it.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(new File(args[0]), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.line(line);
            } catch (RuntimeException err) {
                server.world.print("Error: " + err);
            }
        }
    }

    public void line(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].startsWith("/")) {
            command(console, words);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            command(player(words[0]), Arrays.copyOfRange(words, 1, words.length));
        } else {
            switch (words[0]) {
                case "join":
                    players.put(words[1].toLowerCase(), new StandinPlayer(words[1], words.length > 4 ? location(words) : new Location(world, 0, 64, 0)));
                    world.print(words[1] + " joined the game");
                    break;
                case "op":
                    player(words[1]).op = true;
                    break;
                case "grant":
                    player(words[1]).permissions.add(words[2]);
                    break;
                case "hold":
                    ItemStack item = new ItemStack(Material.valueOf(words[2].toUpperCase()));
                    if (words.length > 3) {
                        item.setItemMeta(new StandinMeta(String.join(" ", Arrays.copyOfRange(words, 3, words.length))));
                    }
                    player(words[1]).itemInHand = item;
                    break;
                case "click":
                    callEvent(new PlayerInteractEvent(player(words[1]), words[2].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR));
                    break;
                case "shoot":
                    StandinPlayer shooter = player(words[1]);
                    StandinEntity.Arrow arrow = (StandinEntity.Arrow) world.spawnEntity(shooter.getTargetBlock(null, 100).getLocation(), EntityType.ARROW);
                    arrow.shooter = shooter;
                    callEvent(new ProjectileLaunchEvent(arrow));
                    callEvent(new ProjectileHitEvent(arrow));
                    break;
                case "tnt":
                    ((TNTPrimed) world.spawnEntity(location(words), EntityType.PRIMED_TNT)).setFuseTicks(0);
                    break;
                case "blast":
                    world.explode(location(words), 5, null);
                    break;
                case "wait":
                    for (int tick = 0; tick < Integer.parseInt(words[1]); tick++) {
                        tick();
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown line: " + line);
            }
        }
        tick();
    }

    private Location location(String[] words) {
        int at = words.length - 3;
        return new Location(world, Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]));
    }

    private StandinPlayer player(String name) {
        StandinPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            throw new IllegalArgumentException(name + " has not joined");
        }
        return player;
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The executor runs without the plugin.yml permission check and its false return is
            // ignored, whereas Bukkit first tests the command's permission and sends the usage
            // text when the executor returns false.
            command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void tick() {
        ticks++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.next <= ticks) {
                task.runnable.run();
                task.next += task.period;
            }
        }
        tasks.removeIf(task -> task.cancelled);
        world.tick();
    }

    void callEvent(Event event) {
        // Listeners run in registration order, ignoring EventPriority and ignoreCancelled, and the
        // first failing handler aborts the dispatch; Bukkit sorts handlers by priority and logs
        // handler errors before going on.
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (IllegalAccessException | InvocationTargetException err) {
                        throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), err.getCause());
                    }
                }
            }
        }
    }

    public Player getPlayer(String name) {
        // Only an exact, case-insensitive name matches; Bukkit's getPlayer(String) also falls back
        // to a name-prefix match.
        return players.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public StandinWorld getWorld(String name) {
        return name.equals("world") ? world : null;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, ticks + Math.max(delay, 1), period);
        tasks.add(task);
        return task;
    }

    private static final class Task implements BukkitTask {
        final Runnable runnable;
        final long period;
        long next;
        boolean cancelled;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
