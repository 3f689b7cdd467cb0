// Stand-in for Bukkit's Configuration and ConfigurationSection: a YAML tree reached by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class Configuration {

	public final Map<String, Object> map;
	private final String defaults;

	public Configuration(Map<String, Object> map, String defaults) {
		this.map = map;
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object o = map;
		for (String key : path.split("\\.")) {
			o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
		}
		return o;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = map;
		for (int i = 0; i < keys.length - 1; i++) {
			m = (Map<String, Object>) m.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		if (value == null) {
			m.remove(keys[keys.length - 1]);
		} else {
			m.put(keys[keys.length - 1], value);
		}
	}

	@SuppressWarnings("unchecked")
	public Configuration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new Configuration((Map<String, Object>) value, null) : null;
	}

	/**
	 * Deep is ignored, so only this map's own keys come back; Bukkit with true also lists nested
	 * paths such as "a.b".
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	public Configuration options() {
		return this;
	}

	// puts each top-level default that the live config lacks into it
	public void copyDefaults(boolean copy) {
		if (copy) {
			new Yaml().<Map<String, Object>>load(defaults).forEach(map::putIfAbsent);
		}
	}
}
