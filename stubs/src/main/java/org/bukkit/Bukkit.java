// Stand-in for the Bukkit server, its plug-in manager and a console that runs one plug-in:
// it loads plugin.yml, enables the plug-in and passes the lines typed on standard input to it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {

	private static final Bukkit server = new Bukkit();
	private static final Map<String, Player> players = new LinkedHashMap<>();
	private static final List<Listener> listeners = new ArrayList<>();
	private static Map<String, Object> yml;
	private static JavaPlugin plugin;

	public static Bukkit getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public static void broadcastMessage(String message) {
		for (Player p : players.values()) {
			p.sendMessage(message);
		}
	}

	/**
	 * Only an exact name is found here; Bukkit's getPlayer also accepts a case-insensitive prefix
	 * of an online player's name.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Bukkit getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	// args: the folder that holds the plug-in's data folder, "plugins" if none is given
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, "UTF-8"));
		players.clear();
		listeners.clear();
		yml = new Yaml().load(Bukkit.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(yml, new File(args.length > 0 ? args[0] : "plugins", (String) yml.get("name")));
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] w = line.split(" ", 2);
			String[] said = line.split(": ", 2);
			Player p = said.length == 2 ? players.get(said[0]) : null;
			if (w[0].equals("join")) {
				players.put(w[1], new Player(w[1]));
			} else if (w[0].equals("op")) {
				players.get(w[1]).op = true;
			} else if (w[0].equals("quit")) {
				players.remove(w[1]);
			} else if (line.startsWith("/")) {
				command(new CommandSender("CONSOLE"), line);
			} else if (p != null && said[1].startsWith("/")) {
				command(p, said[1]);
			} else if (p != null) {
				chat(p, said[1]);
			}
		}
		plugin.onDisable();
	}

	private static void command(CommandSender sender, String line) {
		String[] words = line.substring(1).trim().split(" +");
		if (((Map<?, ?>) yml.get("commands")).containsKey(words[0])) {
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command.");
		}
	}

	private static void chat(Player p, String message) throws Exception {
		AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, message);
		// Handlers run in registration order, with no priority or ignoreCancelled, since the
		// EventHandler here has neither; Bukkit sorts handlers by priority and can skip cancelled
		// events.
		for (Listener l : listeners) {
			for (Method m : l.getClass().getMethods()) {
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(e)) {
					m.invoke(l, e);
				}
			}
		}
		if (!e.isCancelled()) {
			broadcastMessage(String.format(e.getFormat(), p.getName(), e.getMessage()));
		}
	}
}
