// Stand-in of the Bukkit API.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Player getPlayer(String name);

    PluginManager getPluginManager();

    World getWorld(String name);

    BukkitScheduler getScheduler();

    PluginCommand getPluginCommand(String name);
}
