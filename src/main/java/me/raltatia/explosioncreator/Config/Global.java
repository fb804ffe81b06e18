/*
 * Keeps a second settings file, global.yml, that follows the same load, default and save cycle as
 * config.yml. It holds only the effect switches and sound, with no radius limits. The constructor
 * loads it once, and the getters read from memory, reloading only if a field is null.
 */
package me.raltatia.explosioncreator.Config;

import java.io.File;

import me.raltatia.explosioncreator.ExplosionCreator;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Global {

	private File globalFile;
	private FileConfiguration globalConfig;

	public Global() {

		reload();

	}

	/**
	 * Same sequence as the other file's reload: resolve the path once, load, force Version to
	 * "2.0", add defaults, copy them in, save.
	 */
	public void reload() {

		if (globalFile == null) {

			globalFile = new File(ExplosionCreator.plugin().getDataFolder(), "global.yml");

		}

		globalConfig = YamlConfiguration.loadConfiguration(globalFile);

		globalConfig.options().header("Please check out the Bukkit Dev page for help!");

		if (globalConfig.getString("Version") != null) {
			if (!globalConfig.getString("Version").equals("2.0"))
				globalConfig.set("Version", "2.0");
		}

		globalConfig.options()
				.header("A list of sounds can be found here: https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Sound.html");
		globalConfig.addDefault("Version", "2.0");

		globalConfig.addDefault("Explosions.Lightning", true);
		globalConfig.addDefault("Explosions.Fireworks", true);

		globalConfig.addDefault("Explosions.Cancel", false);
		globalConfig.addDefault("Explosions.Repair", true);

		globalConfig.addDefault("Explosions.Sound.Use", false);
		// The default sound here is ANVIL_LAND rather than DONKEY_HIT.
		globalConfig.addDefault("Explosions.Sound.Type", "ANVIL_LAND");

		globalConfig.options().copyHeader(true);
		globalConfig.options().copyDefaults(true);

		try {

			globalConfig.save(globalFile);

		} catch (Exception err) {

			ExplosionCreator.plugin().getLogger().severe("Unable to save global.yml!");

		}

	}

	private boolean getBoolean(String path) {

		// The null guard is written inline here instead of through a helper.
		if (globalConfig == null || globalFile == null) {

			reload();

		}

		return globalConfig.getBoolean(path);

	}

	public boolean isLightning() {

		return getBoolean("Explosions.Lightning");

	}

	public boolean isFireworks() {

		return getBoolean("Explosions.Fireworks");

	}

	public boolean isCancelled() {

		return getBoolean("Explosions.Cancel");

	}

	public boolean isRepaired() {

		return getBoolean("Explosions.Repair");

	}

	public boolean isSound() {

		return getBoolean("Explosions.Sound.Use");

	}

	/**
	 * Throws IllegalArgumentException when the stored text names no Sound constant.
	 */
	public Sound getSound() {

		if (globalConfig == null || globalFile == null) {

			reload();

		}

		return Sound.valueOf(globalConfig.getString("Explosions.Sound.Type"));

	}

}
