/*
 * Runs the /tnt command for online players, dispatching on the number of arguments. One argument
 * can only be unbind; every other form reads a radius from the second argument and routes on the
 * first to explode, random, bind, player or location. Each explosion path checks its permission
 * through hasPermission. createExplosion then clamps the radius to that path's configured minimum
 * and maximum and spawns the blast through ExplosionCreator.createPluginExplosion. Bind and unbind
 * instead edit the shared bindItem and bindRadius maps keyed by player UUID, which EventListener
 * reads on clicks and projectile launches.
 */
package me.raltatia.explosioncreator.Command;

import java.util.Random;

import me.raltatia.explosioncreator.ExplosionCreator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TNTCommand implements CommandExecutor {
    private final String prefix = ExplosionCreator.PREFIX;

    @SuppressWarnings("deprecation")
    public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
        // Consoles and command blocks are refused because every subcommand relies on the sender's
        // location, world or held item.
        if (!(sender instanceof Player)) {
            sender.sendMessage(prefix + "This command can only be executed by an online player!");

            return true;
        }

        Player player = (Player)sender;
        int radius;
        // Captured before dispatch; the explode subcommand uses the player's own position as the
        // blast centre.
        Location loc = player.getLocation();

        if (args.length == 0) {
            player.sendMessage(prefix + "Not enough arguments!");

            return true;
        } else if (args.length == 1) {
            // With one argument only "unbind" is valid, and no radius is parsed on this path.
            if (!args[0].equalsIgnoreCase("unbind")) {
                player.sendMessage(prefix + "Unknown command!");

                return true;
            }
            if (!hasPermission(player, "tnt.bind")) {
                return true;
            }

            // Both maps are cleared together so bindRadius never keeps an entry without a matching
            // bindItem.
            if (ExplosionCreator.bindItem.containsKey(player.getUniqueId())) {
                ExplosionCreator.bindItem.remove(player.getUniqueId());
                ExplosionCreator.bindRadius.remove(player.getUniqueId());

                player.sendMessage(prefix + "You no longer are binded to your item!");
            } else {
                player.sendMessage(prefix + "You are not binded to an item!");
            }
            return true;
        }

        // Every remaining form takes the radius as its second argument, so a non-integer such as
        // "5.5" stops here before the subcommand name is checked; "/tnt foo x" therefore reports a
        // radius error rather than an unknown command.
        try {
            radius = Integer.parseInt(args[1]);
        } catch (NumberFormatException ex) {
            player.sendMessage(prefix + "The radius must be a number!");
            return true;
        }

        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("explode")) {
                if (!hasPermission(player, "tnt.explode")) {
                    return true;
                }

                createExplosion(player, loc, radius,
                        ExplosionCreator.getConfiguration().getMinRadius(),
                        ExplosionCreator.getConfiguration().getMaxRadius());
            } else if (args[0].equalsIgnoreCase("random")) {
                if (!hasPermission(player, "tnt.random")) {
                    return true;
                }

                int min = ExplosionCreator.getConfiguration().getMinRandomRadius();
                int max = ExplosionCreator.getConfiguration().getMaxRandomRadius();

                // The roll is uniform over 0 up to one less than the smaller of max and the
                // request, e.g. requesting 50 with max 20 gives 0..19. createExplosion then raises
                // any result below min. Zero or negative requests skip the roll and are only
                // clamped.
                if (radius > 0) {
                    radius = new Random().nextInt(Math.min(max, radius));
                }

                createExplosion(player, loc, radius, min, max);
            } else if (args[0].equalsIgnoreCase("bind")) {
                if (!hasPermission(player, "tnt.bind")) {
                    return true;
                }

                int min = ExplosionCreator.getConfiguration().getMinBindRadius();
                int max = ExplosionCreator.getConfiguration().getMaxBindRadius();

                // Clamped here because nothing explodes yet; the stored value is what later clicks
                // and projectiles use, e.g. a request of 100 with a bind max of 10 stores 10.
                radius = Math.min(max, Math.max(radius, min));

                // The held stack is stored as is; EventListener compares it with isSimilar, which
                // ignores stack size, so changing the item's type or metadata breaks the binding.
                ItemStack item = player.getItemInHand();

                ExplosionCreator.bindItem.put(player.getUniqueId(), item);
                ExplosionCreator.bindRadius.put(player.getUniqueId(), radius);

                if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                    player.sendMessage(prefix + "You are now binded to " + item.getItemMeta().getDisplayName() + "!");
                } else {
                    // Without a custom display name, the material's enum name is title-cased word
                    // by word, e.g. DIAMOND_SWORD becomes "Diamond Sword".
                    String words[] = item.getType().toString().split("_");
                    StringBuilder itemName = new StringBuilder();

                    for (String word : words) {
                        itemName.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase()).append(" ");
                    }

                    player.sendMessage(prefix + "You are now binded to " + itemName.toString().trim() + "!");
                }
            } else {
                player.sendMessage(prefix + "Unknown command!");
            }
        } else if (args.length == 3) {
            if (args[0].equalsIgnoreCase("player")) {
                if (!hasPermission(player, "tnt.player")) {
                    return true;
                }

                // Looks up an online player from the third argument; null means no online player
                // matched.
                Player target = ExplosionCreator.plugin().getServer().getPlayer(args[2]);

                if (target == null) {
                    player.sendMessage(prefix + args[2] + " is not online!");
                } else {
                    createExplosion(player, target.getLocation(), radius,
                            ExplosionCreator.getConfiguration().getMinTargetRadius(),
                            ExplosionCreator.getConfiguration().getMaxTargetRadius());
                }
            } else {
                player.sendMessage(prefix + "Unknown command!");
            }
        } else if (args.length == 5 || args.length == 6) {
            if (args[0].equalsIgnoreCase("location")) {
                if (!hasPermission(player, "tnt.location")) {
                    return true;
                }

                // The optional sixth argument names a world; otherwise the player's own world is
                // used, which is why the error message below quotes args[5].
                World targetWorld = (args.length == 6) ? Bukkit.getWorld(args[5]) : player.getWorld();

                if (targetWorld == null) {
                    player.sendMessage(prefix + args[5] + " is not a world!");
                    return true;
                }

                double x, y, z;

                try {
                    // Coordinates accept decimals, unlike the radius, which must be an integer.
                    x = Double.parseDouble(args[2]);
                    y = Double.parseDouble(args[3]);
                    z = Double.parseDouble(args[4]);
                } catch (NumberFormatException err) {
                    player.sendMessage(prefix + "The x, y, and z coordinates must be numbers!");
                    return true;
                }

                createExplosion(player, new Location(targetWorld, x, y, z), radius,
                        ExplosionCreator.getConfiguration().getMinLocationRadius(),
                        ExplosionCreator.getConfiguration().getMaxLocationRadius());
            } else {
                player.sendMessage(prefix + "Unknown command!");
            }
        } else {
            player.sendMessage(prefix + "Unknown command!");
        }

        return true;
    }

    /**
     * Sends the denial message itself, so callers only need to return when this yields false.
     */
    private boolean hasPermission(Player player, String permission) {
        if (player.hasPermission(permission)) {
            return true;
        } else {
            player.sendMessage(prefix + "You do not have permission to do that!");
        }

        return false;
    }

    private void createExplosion(Player player, Location location, int radius, int min, int max) {
        // Values below min are raised to min and values above max are lowered to max; with min 1
        // and max 10, 0 becomes 1, 25 becomes 10 and 7 stays 7. The message reports the clamped
        // value.
        radius = Math.min(max, Math.max(radius, min));
        ExplosionCreator.createPluginExplosion(location, radius);
        player.sendMessage(prefix + "You just blew up everything within " + radius + " blocks!");
    }
}
