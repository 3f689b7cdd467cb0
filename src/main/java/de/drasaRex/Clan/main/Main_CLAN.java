/*
 * Runs the clan plugin: on enable it writes the default config, registers the chat listener and
 * caches the config and plugin description in static fields, and the /clan command creates,
 * removes, joins, leaves and looks up clans. Clan names live in the string list "clans", and each
 * member is a key "players.<name>" whose value is the clan name, which the chat listener reads to
 * route "@clan" messages and tag chat lines. Every branch that changes these entries first calls
 * loadConfig and then saves, so edits reach disk at once.
 */
package de.drasaRex.Clan.main;

import de.drasaRex.Clan.variables.VarManager_CLAN;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main_CLAN extends JavaPlugin {
	
    public static Configuration cfg;
    
    /**
     * Read once when the plugin object is created, so later changes to the shared prefix are not
     * seen here.
     */
    String prefix = VarManager_CLAN.prefix;
    
	ArrayList<String> currentClanList;
	
	public static String pluginName;
	public static String pluginVersion;
	public static String pluginAuthors;
	
	public void onEnable() {
	// The config is written before the listener is registered, because the listener reads it on
	// each chat message.
	loadConfig();
	getServer().getPluginManager().registerEvents(new Listener_CLAN(this), this);
	// Static handle to the same config object, null until onEnable has run.
	cfg = getConfig();
	System.out.println("[CLAN] Plugin wurde erfolgreich gestartet!");
	pluginName = getDescription().getName();
	pluginVersion = getDescription().getVersion();
	pluginAuthors = getDescription().getAuthors().toString();
	}
	
	public void onDisable() {
    System.out.println("[CLAN] Plugin wurde erfolgreich gestoppt!");
	}
	
	/**
	 * Dispatches on argument count first and on the subcommand second; both exits return true, so
	 * Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String Label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("clan")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
					if(args.length == 0) {
						VarManager_CLAN.unknowCmd(p);
					} else if(args.length == 1) {
						// Each permission check sits in the branch condition, so a player without,
						// say, clan.list falls through and "list" is looked up as a player name if
						// they hold clan.playerinfo.
						if(args[0].equalsIgnoreCase("list") && p.hasPermission("clan.list")) {
							VarManager_CLAN.clanList(p, getConfig());
						} else if(args[0].equalsIgnoreCase("help") && p.hasPermission("clan.help")) {
							VarManager_CLAN.helpMessage(p);
						} else if(args[0].equalsIgnoreCase("create") && p.hasPermission("clan.create")) {
							p.sendMessage(prefix + "§7Du brauchst §ceinen Namen §7für deinen Clan§8!");
							p.sendMessage(prefix + "§7Syntax§8:§c /clan create §8[§cname§8]");
						} else if(args[0].equalsIgnoreCase("remove") && p.hasPermission("clan.remove")) {
							p.sendMessage(prefix + "§7Du brauchst §cden Namen §7des Clans§8!");
							p.sendMessage(prefix + "§7Syntax§8:§c /clan remove §8[§cclan§8]");
						} else if(args[0].equalsIgnoreCase("info") && p.hasPermission("clan.info")) {
							VarManager_CLAN.pluginInfo(p);
						} else if(args[0].equalsIgnoreCase("join") && p.hasPermission("clan.join")) {
							VarManager_CLAN.joinClan(p);
						} else if(args[0].equalsIgnoreCase("leave") && p.hasPermission("clan.leave")) {
							loadConfig();
							if(getConfig().getString("players." + p.getName()) != null) {
								String leaveClan = getConfig().getString("players." + p.getName());
								// Setting the key to null deletes the membership entry.
								getConfig().set("players." + p.getName(), null);
								p.sendMessage(prefix + "§7Du hast den Clan §8\'§a" + leaveClan + "§8\' §7verlassen§8!");
								saveConfig();
							} else if(getConfig().getString("players." + p.getName()) == null) {
								p.sendMessage(prefix + "§cDu bist in keinem Clan§8!");
							}
							saveConfig();
						} else if(getConfig().getString("players." + args[0]) != null && p.hasPermission("clan.playerinfo")) {
							p.sendMessage(prefix + "§7Der Spieler §8\'§a" + args[0] + "§8\'§7 ist im Clan§8: §a" + getConfig().getString("players." + args[0]));
						} else if(getConfig().getString("players." + args[0]) == null && p.hasPermission("clan.playerinfo")) {
							p.sendMessage(prefix + "§7Der Spieler §8\'§c" + args[0] + "§8\' §7ist in keinem Clan§8!");
						} else {
							VarManager_CLAN.unknowCmd(p);
						}
					} else if(args.length == 2) {
						if(args[0].equalsIgnoreCase("create") && p.hasPermission("clan.create")) {
							loadConfig();
							String newClan = args[1];
							// The list is changed locally and written back with set, so the config
							// only changes on that call.
							List<String> currentClans = getConfig().getStringList("clans");
							// Uniqueness is checked case-sensitively, so "Abc" and "abc" can both
							// exist.
							if(!currentClans.contains(newClan)) {
								for(Player ap : Bukkit.getOnlinePlayers()) {
									ap.playSound(ap.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10, 1);
								}
								Bukkit.broadcastMessage(prefix + "§7Der Spieler §8\'§a" + p.getName() + "§8\'§7 hat den Clan §8\'§a" + newClan + "§8\' §7erstellt§8!");
								currentClans.add(newClan);
								getConfig().set("clans", currentClans);
								p.sendMessage(prefix + "§7Der Clan §8\'§a" + newClan + "§8\'§7 wurde §aerstellt§8!");
								saveConfig();
							} else if(currentClans.contains(newClan)) {
								p.sendMessage(prefix + "§7Der Clan §8\'§c" + newClan + "§8\' §7existiert bereits§8!");
							}
							saveConfig();
						} else if(args[0].equalsIgnoreCase("remove") && p.hasPermission("clan.remove")) {
							loadConfig();
							String remClan = args[1];
							List<String> currentClans = getConfig().getStringList("clans");
							if(currentClans.contains(remClan)) {
								for(Player ap : Bukkit.getOnlinePlayers()) {
									ap.playSound(ap.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 10, 1);
								}
								Bukkit.broadcastMessage(prefix + "§7Der Spieler §8\'§c" + p.getName() + "§8\'§7 hat den Clan §8\'§c" + remClan + "§8\' §7entfernt§8!");
								// Only the first matching entry is removed from the list.
								currentClans.remove(remClan);
								getConfig().set("clans", currentClans);
								p.sendMessage(prefix + "§7Der Clan §8\'§a" + remClan + "§8\'§7 wurde §aentfernt§8!");
								// All members of the removed clan lose their entry, and the online
								// ones are told first.
								for(String key : getConfig().getConfigurationSection("players").getKeys(false)) {
									if(getConfig().getString("players." + key).equals(remClan)) {
										Player t = Bukkit.getServer().getPlayer(key);
										// offline members are still removed from the clan
										if(t != null) {
											t.sendMessage(prefix + "§7Dein Clan wurde von §8\'§c" + p.getName() + "§8\'§7 aufgelöst§8!");
										}
										getConfig().set("players." + key, null);
									}
								}
								saveConfig();
							} else if(!currentClans.contains(remClan)) {
								p.sendMessage(prefix + "§7Der Clan §8\'§c" + remClan + "§8\' §cexistiert nicht§8!");
							}
							saveConfig();
						} else if(args[0].equalsIgnoreCase("join") && p.hasPermission("clan.join")) {
							loadConfig();
							String joinClan = args[1];
							List<String> currentClans = getConfig().getStringList("clans");
							boolean inClan = false;
							// Any existing entry counts as membership, even if that clan name is
							// no longer in "clans".
							if(getConfig().getString("players." + p.getName()) != null) {
								inClan = true;
							}
							// Joining needs an existing clan and no current one; for example a
							// player in "Red" asking to join "Blue" is refused even though "Blue"
							// exists.
							if(currentClans.contains(joinClan)) {
								if(inClan == false) {
									getConfig().set("players." + p.getName(), joinClan);
									p.sendMessage(prefix + "§7Du bist dem Clan §8\'§a" + joinClan + "§8\' §7beigetreten§8!");
									saveConfig();
								} else if(inClan == true) {
									p.sendMessage(prefix + "§cDu bist schon in einem Clan§8!");
								}
							} else if(!currentClans.contains(joinClan)) {
								p.sendMessage(prefix + "§7Der Clan §8\'§c" + joinClan + "§8\'§7 existiert nicht§8!");
							}
							saveConfig();
						} else {
							VarManager_CLAN.unknowCmd(p);
						}
					} else if(args.length >= 3) {
						VarManager_CLAN.unknowCmd(p);
					}
			} else {
				// Console and command blocks cannot use /clan because membership is keyed by
				// player name.
				sender.sendMessage(prefix + "§cDu bist kein Spieler!");
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Copies defaults into the live config and saves it; the file is not reread from disk here.
	 */
	public void loadConfig() {
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

}
