// Stand-in of the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Location getLocation();

    Material getType();

    byte getData();

    void setType(Material type);

    void setData(byte data);

    World getWorld();
}
