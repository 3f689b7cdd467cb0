// Stand-in for Bukkit's JavaPlugin: plugin.yml, the data folder and config.yml, loaded by the console in Bukkit.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	private Description description;
	private File dataFolder;
	private Configuration config;

	public void init(Map<String, Object> yml, File dataFolder) {
		description = new Description(yml);
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Description getDescription() {
		return description;
	}

	public Bukkit getServer() {
		return Bukkit.getServer();
	}

	public Configuration getConfig() {
		if (config == null) {
			// Without a bundled config.yml, in is null and this throws; Bukkit's getConfig then
			// simply has no defaults.
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				File file = new File(dataFolder, "config.yml");
				Map<String, Object> map = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
				config = new Configuration(map == null ? new LinkedHashMap<>() : map, new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			dataFolder.mkdirs();
			Files.writeString(new File(dataFolder, "config.yml").toPath(), new Yaml().dump(getConfig().map));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static class Description {

		private final Map<String, Object> yml;

		Description(Map<String, Object> yml) {
			this.yml = yml;
		}

		public String getName() {
			return (String) yml.get("name");
		}

		public String getVersion() {
			return String.valueOf(yml.get("version"));
		}

		@SuppressWarnings("unchecked")
		public List<String> getAuthors() {
			return (List<String>) yml.get("authors");
		}
	}
}
