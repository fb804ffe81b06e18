// Stand-in of the Bukkit API.
package org.bukkit.metadata;

public interface MetadataValue {
    int asInt();

    float asFloat();
}
