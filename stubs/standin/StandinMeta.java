// Stand-in of a Minecraft server.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;

public class StandinMeta implements FireworkMeta {
    private final String displayName;
    final List<FireworkEffect> effects = new ArrayList<>();

    StandinMeta(String displayName) {
        this.displayName = displayName;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }
}
