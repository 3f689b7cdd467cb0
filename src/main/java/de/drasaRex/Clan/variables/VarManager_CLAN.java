/*
 * Static helpers send fixed German chat text to any command sender: help, error, plugin info, join
 * usage, and a clan listing read from a Bukkit configuration. The § sequences are Minecraft chat
 * formatting codes, and most lines start with the shared prefix so replies look alike. Nothing is
 * stored; each method only sends messages.
 */
package de.drasaRex.Clan.variables;

import de.drasaRex.Clan.main.Main_CLAN;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;

public class VarManager_CLAN {

	// -----------------------------[prefix]
	public static String prefix = "§8[§bCLAN§8] ";

	// /clan
	public static void helpMessage(CommandSender p) {
		p.sendMessage("§7<----§8[§bCLAN§8]§7---->");
		p.sendMessage("§7Befehle des Plugins§8:");
		p.sendMessage("§b/clan list §8- §6Zeigt dir alle Clans");
		p.sendMessage("§b/clan help §8- §6Ruft dieses Menu auf");
		p.sendMessage("§b/clan info §8- §6Zeigt Informationen an");
		p.sendMessage("§b/clan create [name] §8- §6Erstellt einen neuen Clan");
		p.sendMessage("§b/clan remove [name] §8- §6Entfernt einen Clan");
		p.sendMessage("§b/clan join [clan] §8- §6Tritt einem Clan bei");
		p.sendMessage("§b/clan leave §8- §6Verlässt den derzeitigen Clan");
		p.sendMessage("§b/clan [spieler] §8- §6Zeigt den Clan eines Spieler an");
		p.sendMessage("§7<----§8[§bCLAN§8]§7---->");
	}

	// unknown command or missing permission
	public static void unknowCmd(CommandSender p) {
		// One reply covers both unknown subcommands and missing permissions.
		p.sendMessage(prefix + "§7Du hast entweder keine Rechte§8, §7oder§8..");
		p.sendMessage(prefix + "§7Der Befehl ist §cunbekannt§8!");
		p.sendMessage(prefix + "§7Hier findest du Hilfe§8:§c /clan help");
	}

	// /clan list
	public static void clanList(CommandSender p, Configuration Config) {
		p.sendMessage(prefix + "§7Dies sind die §aaktuellen Clans§8:");
		// getStringList returns an empty list, not null, when "clans" is absent or not a list, so
		// both cases take the no-clans branch.
		List<String> currentClans = Config.getStringList("clans");

		if (currentClans.isEmpty()) {
			p.sendMessage(prefix + "§7Es gibt §ckeine Clans§8!");
		} else if (Config.get("clans") != null) {
			// The whole stored value is sent as one line, not one message per clan.
			p.sendMessage(prefix + "§7" + Config.getString("clans"));
		}
	}

	// /clan info
	public static void pluginInfo(CommandSender p) {
		p.sendMessage(prefix + "§7Informationen zum Plugin§8:");
		p.sendMessage(prefix + "§bName§8: §6" + Main_CLAN.pluginName);
		p.sendMessage(prefix + "§bVersion§8: §6" + Main_CLAN.pluginVersion);
		p.sendMessage(prefix + "§bEntwickler§8: §6" + Main_CLAN.pluginAuthors);
	}

	// /clan join
	public static void joinClan(CommandSender p) {
		// Usage reply for a join command given without a clan name.
		p.sendMessage(prefix + "§7Du musst einen §cClan zum beitreten §7angeben§8!");
		p.sendMessage(prefix + "§7Syntax§8: §c/clan join [clan]");
	}
}
