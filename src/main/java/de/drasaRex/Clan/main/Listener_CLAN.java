package de.drasaRex.Clan.main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Listener_CLAN implements Listener {
	
	 public Main_CLAN plugin;
	 
	 public Listener_CLAN(Main_CLAN plugin) {
		 this.plugin = plugin;
	 }
	
	 @EventHandler
	 public void onChat(AsyncPlayerChatEvent e) {
		 Player p = e.getPlayer();
		 String msg = e.getMessage();
		 if(msg.startsWith("@clan")) {
			 // only the clan gets this line, so the server must not send it to everyone
			 e.setCancelled(true);
			 String playersClan = plugin.getConfig().getString("players." + p.getName());
			 for(String key : plugin.getConfig().getConfigurationSection("players").getKeys(false)) {
				 // The sender is listed under their own clan, so they also receive their own "@clan" message.
				 if(plugin.getConfig().getString("players." + key).equals(playersClan)) {
					 Player t = plugin.getServer().getPlayer(key);
					 // clan members who are offline cannot receive the message
					 if(t == null) {
						 continue;
					 }
					 p.sendMessage(t.getName());
					 t.sendMessage("§8[§b@" + playersClan + "§8] §a" + p.getName() + "§7 | " + msg.replace("@clan", ""));
				 }
			 }
		 } else {
			 String playersClan = plugin.getConfig().getString("players." + p.getName());
			 // the message is inserted by the format placeholder and '%' in the clan name is escaped, so neither is parsed as format syntax;
			 // a player in no clan gets no tag
			 e.setFormat((playersClan == null ? "" : "§8[§b" + playersClan.replace("%", "%%") + "§8] ") + "§7" + p.getName() + ": §f%2$s");
		 }
 }
}
