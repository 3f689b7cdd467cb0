// Stand-in for Bukkit's Player: an operator has every permission, any other player none.
package org.bukkit.entity;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public boolean op;

	public Player(String name) {
		super(name);
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	// the stand-in has no world
	public Object getLocation() {
		return null;
	}

	public void playSound(Object location, Sound sound, float volume, float pitch) {
		sendMessage("sound " + sound);
	}
}
