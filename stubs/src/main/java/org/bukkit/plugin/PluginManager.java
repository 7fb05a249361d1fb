// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Method> handlers = new ArrayList<Method>();

	/** Registers every public method of the listener that has @EventHandler and takes one event. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				listeners.add(listener);
				handlers.add(method);
			}
		}
	}

	/** Drops every handler of the listener; called through HandlerList.unregisterAll. */
	public void unregisterEvents(Listener listener) {
		for (int i = handlers.size() - 1; i >= 0; i--) {
			if (listeners.get(i) == listener) {
				listeners.remove(i);
				handlers.remove(i);
			}
		}
	}

	/** Hands the event to each handler that takes it, in the order they were registered. */
	public void callEvent(Event event) {
		for (int i = 0; i < handlers.size(); i++) {
			Method method = handlers.get(i);
			if (!method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				method.invoke(listeners.get(i), event);
			} catch (InvocationTargetException e) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e.getCause());
			} catch (IllegalAccessException e) {
				Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e);
			}
		}
	}
}
