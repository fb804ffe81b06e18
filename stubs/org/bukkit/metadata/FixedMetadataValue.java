// Stand-in of the Bukkit API.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Number value;

    public FixedMetadataValue(Plugin owner, Object value) {
        // Non-number values throw here; Bukkit accepts any value.
        this.value = (Number) value;
    }

    public int asInt() {
        return value.intValue();
    }

    public float asFloat() {
        return value.floatValue();
    }
}
