/*
 * Loads config.yml from the plugin's data folder, registers a default for every explosion setting,
 * and writes the merged result back so the file on disk lists each key. The constructor runs
 * reload once; after that, each getter reads from the in-memory configuration. The getters give
 * radius limits per explosion kind, the effect switches and the sound to play. A call to reload
 * re-reads the file, so hand edits take effect without restarting.
 */
package me.raltatia.explosioncreator.Config;

import java.io.File;

import me.raltatia.explosioncreator.ExplosionCreator;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	/**
	 * Built once on the first reload and kept, so later reloads re-read the same path.
	 */
	private File configFile;
	private FileConfiguration config;

	public Config() {

		reload();

	}

	public void reload() {

		if (configFile == null) {

			configFile = new File(ExplosionCreator.plugin().getDataFolder(), "config.yml");

		}

		// A fresh load replaces the previous object, discarding any values set in memory but not
		// saved.
		config = YamlConfiguration.loadConfiguration(configFile);

		config.options().header("Please check out the Bukkit Dev page for help!");

		// An existing Version that differs from "2.0" is overwritten. A missing one is left to the
		// default below.
		if (config.getString("Version") != null) {
			if (!config.getString("Version").equals("2.0"))
				config.set("Version", "2.0");
		}

		config.options()
				.header("A list of sounds can be found here: https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Sound.html");
		// Defaults are only fallbacks: keys already in the file keep their values, and getters
		// return these numbers when a key is absent.
		config.addDefault("Version", "2.0");

		config.addDefault("Explosions.Maximum Radius", 15);
		config.addDefault("Explosions.Minimum Radius", 0);

		config.addDefault("Explosions.Maximum Random Radius", 15);
		config.addDefault("Explosions.Minimum Random Radius", 1);

		config.addDefault("Explosions.Maximum Bind Radius", 15);
		config.addDefault("Explosions.Minimum Bind Radius", 0);

		config.addDefault("Explosions.Maximum Player Radius", 15);
		config.addDefault("Explosions.Minimum Player Radius", 0);

		config.addDefault("Explosions.Maximum Location Radius", 15);
		config.addDefault("Explosions.Minimum Location Radius", 0);

		config.addDefault("Explosions.Lightning", true);
		config.addDefault("Explosions.Fireworks", true);

		config.addDefault("Explosions.Cancel", false);
		config.addDefault("Explosions.Repair", true);

		config.addDefault("Explosions.Sound.Use", false);
		config.addDefault("Explosions.Sound.Type", "DONKEY_HIT");

		config.options().copyHeader(true);
		// Copies every default missing from the file into it, so the save below completes a
		// partial or empty file.
		config.options().copyDefaults(true);

		try {

			config.save(configFile);

		} catch (Exception err) {

			ExplosionCreator.plugin().getLogger().severe("Unable to save config.yml!");

		}

	}

	/**
	 * Reloads from disk if either field is null, so getters never dereference a null
	 * configuration.
	 */
	private void check() {

		if (config == null || configFile == null) {

			reload();

		}

	}

	private boolean getBoolean(String path) {

		check();

		return config.getBoolean(path);

	}

	/**
	 * Falls back to the registered default when the key is missing.
	 */
	private int getInt(String path) {

		check();

		return config.getInt(path);

	}

	public int getMaxRadius() {

		return getInt("Explosions.Maximum Radius");

	}
	public int getMinRadius() {

		return getInt("Explosions.Minimum Radius");

	}

	public int getMaxRandomRadius() {

		return getInt("Explosions.Maximum Random Radius");

	}

	public int getMinRandomRadius() {

		return getInt("Explosions.Minimum Random Radius");

	}

	public int getMaxBindRadius() {

		return getInt("Explosions.Maximum Bind Radius");

	}

	public int getMinBindRadius() {

		return getInt("Explosions.Minimum Bind Radius");

	}

	public int getMaxLocationRadius() {

		return getInt("Explosions.Maximum Location Radius");

	}

	public int getMinLocationRadius() {

		return getInt("Explosions.Minimum Location Radius");

	}

	/**
	 * Target radius limits are stored under the "Player Radius" keys.
	 */
	public int getMaxTargetRadius() {

		return getInt("Explosions.Maximum Player Radius");

	}

	public int getMinTargetRadius() {

		return getInt("Explosions.Minimum Player Radius");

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
	 * Enum valueOf throws IllegalArgumentException if the stored name is not a Sound constant, for
	 * example after a typo in the file.
	 */
	public Sound getSound() {

		check();

		return Sound.valueOf(config.getString("Explosions.Sound.Type"));

	}

}
