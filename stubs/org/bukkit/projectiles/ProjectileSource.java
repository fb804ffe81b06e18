// Stand-in of the Bukkit API.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
