/*
 * Handles the plugin's admin command. A lone "reload" argument reloads the configuration for
 * holders of exc.reload. No arguments, or a first argument of "help", prints a help menu that
 * lists only the /tnt subcommands the sender may use. Anything else gets an error message. Every
 * branch returns true, so Bukkit never prints the command's usage text.
 */
package me.raltatia.explosioncreator.Command;

import me.raltatia.explosioncreator.ExplosionCreator;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ExplosionCreatorCommand implements CommandExecutor {
    private final String prefix = ExplosionCreator.PREFIX;

    public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
        // The length check comes first so args[0] is only read when an argument exists; "reload"
        // is matched case-sensitively here, unlike the /tnt subcommands.
        if (args.length == 1 && args[0].equals("reload")) {
            if (sender.hasPermission("exc.reload")) {
                ExplosionCreator.getConfiguration().reload();
                sender.sendMessage(prefix + "Config Reloaded!");
            } else {
                sender.sendMessage(prefix + "You do not have permission to use this!");
            }
        } else if (args.length == 0 || args[0].equals("help")) {
            // The empty string between the two ChatColor values makes this string concatenation,
            // and RESET stops the strikethrough from running into the title text.
            final String BORDER = ChatColor.RED + "" + ChatColor.STRIKETHROUGH + "==========" + ChatColor.RESET;
            final ChatColor RED = ChatColor.RED;

            sender.sendMessage(BORDER + " [ ExplosionCreator ] " + BORDER);
            sender.sendMessage("/exc help" + RED + " - Brings up this Help Menu");

            // Each following line appears only if the sender holds the same permission that
            // TNTCommand checks for that subcommand.
            if (sender.hasPermission("exc.reload")) {
                sender.sendMessage("/exc reload" + RED + " - Reloads config.yml!");
            }

            if (sender.hasPermission("tnt.explode")) {
                sender.sendMessage("/tnt explode <radius>" + RED + " - Creates explosion with such radius!");
            }

            if (sender.hasPermission("tnt.random")) {
                sender.sendMessage("/tnt random <radius>" + RED + " - Random sized explosion under max size!");
            }

            if (sender.hasPermission("tnt.bind")) {
                sender.sendMessage("/tnt bind <radius>" + RED + " - Binds explosions to item in hand!");
                sender.sendMessage("/tnt unbind" + RED + " - Removes explosion bindings from a tool!");
            }

            if (sender.hasPermission("tnt.player")) {
                sender.sendMessage("/tnt player <radius> <player>" + RED + " - Creates explosion at a player!");
            }

            if (sender.hasPermission("tnt.location")) {
                sender.sendMessage("/tnt location <radius> <x> <y> <z> [world]" + RED + " - Creates explosion with sed radius at x, y, and z. The world is optional.");
            }
        } else {
            sender.sendMessage(prefix + "Unknown command!");
        }

        return true;
    }
}
