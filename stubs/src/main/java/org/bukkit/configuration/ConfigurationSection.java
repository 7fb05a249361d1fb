// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keys in file order; a path walks the sections by its '.'-separated keys. */
public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Object get(String path) {
		ConfigurationSection section = this;
		String[] keys = path.split("\\.", -1);
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.values.get(keys[i]);
			if (!(next instanceof ConfigurationSection)) {
				return null;
			}
			section = (ConfigurationSection) next;
		}
		return section.values.get(keys[keys.length - 1]);
	}

	/**
	 * null removes the key. A key on the way whose value is not a section gets a new section, and a
	 * section or map as value is stored as a copy of its contents.
	 */
	public void set(String path, Object value) {
		ConfigurationSection section = this;
		String[] keys = path.split("\\.", -1);
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.values.get(keys[i]);
			if (!(next instanceof ConfigurationSection)) {
				if (value == null) {
					return;
				}
				next = new ConfigurationSection();
				section.values.put(keys[i], next);
			}
			section = (ConfigurationSection) next;
		}
		String key = keys[keys.length - 1];
		if (value == null) {
			section.values.remove(key);
		} else if (value instanceof ConfigurationSection) {
			section.values.put(key, fromMap(((ConfigurationSection) value).toMap()));
		} else if (value instanceof Map) {
			section.values.put(key, fromMap((Map<?, ?>) value));
		} else {
			section.values.put(key, value);
		}
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object element : (List<?>) value) {
				if (element != null) {
					list.add(element.toString());
				}
			}
		}
		return list;
	}

	/** The keys of this section alone; deep keys are not listed by this stand-in. */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<String>(values.keySet());
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	/** The contents as plain nested maps, as they are written to a file. */
	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
		}
		return map;
	}

	protected static ConfigurationSection fromMap(Map<?, ?> map) {
		ConfigurationSection section = new ConfigurationSection();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			section.values.put(String.valueOf(entry.getKey()), value instanceof Map ? fromMap((Map<?, ?>) value) : value);
		}
		return section;
	}

	protected void putAll(ConfigurationSection other) {
		values.putAll(other.values);
	}
}
