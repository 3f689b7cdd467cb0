/*
 * Runs the Clan plug-in end to end. Each test passes scripted console lines to run, which boots
 * the plug-in through Bukkit.main, captures everything printed and strips colour codes, and then
 * checks the text for expected replies or reads the saved config.yml. A script line is "join",
 * "op" or "quit" plus a name, "Name: text" for a player's chat or command, or a bare "/..." for
 * the console. Successive run calls in one test share the temporary folder, so a later run starts
 * from the config saved when the earlier one ended.
 */
package de.drasaRex.Clan.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in through the console of the server stand-in and types lines into it. */
class ClanTest {

	/**
	 * A fresh folder for each test; run passes it as the parent of the plug-in's data folder,
	 * which the tests read back at Clan/config.yml.
	 */
	@TempDir
	Path dir;

	/** The console's output for these lines, § codes left out. */
	String run(String... lines) throws Exception {
		// The originals are kept so the finally block can put them back; otherwise JUnit and later
		// tests would keep reading the script and writing into this buffer.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// When the input runs out, the console loop ends just as it does on "stop" and still
		// disables the plug-in, so scripts need no closing stop.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
		System.setOut(new PrintStream(bytes));
		try {
			Bukkit.main(new String[] {dir.toString()});
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Bukkit.main wraps this stream in a UTF-8 PrintStream, so the bytes decode as UTF-8; "§."
		// drops each colour code with its letter, so "§aHi" becomes "Hi".
		return bytes.toString("UTF-8").replaceAll("§.", "");
	}

	static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), part);
		}
	}

	@Test
	void startAndStop() throws Exception {
		assertEquals("[CLAN] Plugin wurde erfolgreich gestartet!\n[CLAN] Plugin wurde erfolgreich gestoppt!\n", run("stop"));
		assertEquals("clans: []\nplayers: {}\n", Files.readString(dir.resolve("Clan/config.yml")));
	}

	@Test
	void helpAndUnknownCommands() throws Exception {
		String out = run("join Alice", "op Alice", "join Bob", "Alice: /clan help", "Alice: /clan", "Alice: /clan join a b",
				"Bob: /clan help", "Bob: /clan Alice", "/clan help");
		has(out, "[Alice] Befehle des Plugins:\n[Alice] /clan list - Zeigt dir alle Clans\n", "[CONSOLE] [CLAN] Du bist kein Spieler!",
				"[Bob] [CLAN] Du hast entweder keine Rechte, oder..\n[Bob] [CLAN] Der Befehl ist unbekannt!\n[Bob] [CLAN] Hier findest du Hilfe: /clan help\n");
		// Split gives one more piece than there are matches while text follows the last one, which
		// the Hilfe line ensures, so 5 means four unknown-command replies.
		assertEquals(5, out.split("Der Befehl ist unbekannt!").length);
		// Bob is not an operator, and a player here has a permission only as operator, so he gets
		// no help.
		assertFalse(out.contains("[Bob] Befehle"));
	}

	@Test
	void pluginInfo() throws Exception {
		has(run("join Alice", "op Alice", "Alice: /clan info"),
				"[Alice] [CLAN] Name: Clan\n[Alice] [CLAN] Version: 1.0\n[Alice] [CLAN] Entwickler: [drasaRex]\n");
	}

	@Test
	void clanList() throws Exception {
		has(run("join Alice", "op Alice", "Alice: /clan list", "Alice: /clan create Alpha", "Alice: /clan create Beta",
				"Alice: /clan list"), "[Alice] [CLAN] Es gibt keine Clans!", "[Alice] [CLAN] [Alpha, Beta]");
	}

	@Test
	void createClan() throws Exception {
		has(run("join Alice", "op Alice", "join Bob", "Alice: /clan create Alpha", "Alice: /clan create Alpha", "Alice: /clan create"),
				"[Bob] sound ENTITY_PLAYER_LEVELUP", "[Bob] [CLAN] Der Spieler 'Alice' hat den Clan 'Alpha' erstellt!",
				"[Alice] [CLAN] Der Clan 'Alpha' wurde erstellt!", "[Alice] [CLAN] Der Clan 'Alpha' existiert bereits!",
				"[Alice] [CLAN] Syntax: /clan create [name]");
		// This second run loads the config saved when the first one stopped, so Alpha outlives a
		// restart.
		has(run("join Alice", "op Alice", "Alice: /clan list"), "[Alice] [CLAN] [Alpha]");
	}

	@Test
	void removeClan() throws Exception {
		// Abc and abc differ only in case, and removing Abc leaves abc and Bob's membership in it;
		// Carol quits before the removal, yet afterwards she is in no clan.
		String out = run("join Alice", "op Alice", "join Carol", "op Carol", "join Bob", "op Bob", "Alice: /clan create Abc",
				"Alice: /clan join Abc", "Carol: /clan join Abc", "quit Carol", "Bob: /clan create abc", "Bob: /clan join abc",
				"Alice: /clan remove Abc", "Alice: /clan Carol", "Alice: /clan Bob", "Alice: /clan list", "Alice: /clan remove Abc",
				"Alice: /clan remove");
		has(out, "[Bob] sound ENTITY_PLAYER_LEVELUP", "[Bob] [CLAN] Der Spieler 'Alice' hat den Clan 'Abc' entfernt!",
				"[Alice] [CLAN] Der Clan 'Abc' wurde entfernt!", "[Alice] [CLAN] Dein Clan wurde von 'Alice' aufgelöst!",
				"[Alice] [CLAN] Der Spieler 'Carol' ist in keinem Clan!", "[Alice] [CLAN] Der Spieler 'Bob' ist im Clan: abc",
				"[Alice] [CLAN] [abc]", "[Alice] [CLAN] Der Clan 'Abc' existiert nicht!", "[Alice] [CLAN] Syntax: /clan remove [clan]");
		assertFalse(out.contains("[Bob] [CLAN] Dein Clan"));
	}

	@Test
	void joinClan() throws Exception {
		has(run("join Alice", "op Alice", "Alice: /clan create Alpha", "Alice: /clan join Zeta", "Alice: /clan join Alpha",
				"Alice: /clan join Alpha", "Alice: /clan join"),
				"[Alice] [CLAN] Der Clan 'Zeta' existiert nicht!", "[Alice] [CLAN] Du bist dem Clan 'Alpha' beigetreten!",
				"[Alice] [CLAN] Du bist schon in einem Clan!", "[Alice] [CLAN] Syntax: /clan join [clan]");
		has(Files.readString(dir.resolve("Clan/config.yml")), "players: {Alice: Alpha}");
	}

	@Test
	void leaveClan() throws Exception {
		has(run("join Alice", "op Alice", "Alice: /clan create Alpha", "Alice: /clan join Alpha", "Alice: /clan leave",
				"Alice: /clan leave"), "[Alice] [CLAN] Du hast den Clan 'Alpha' verlassen!", "[Alice] [CLAN] Du bist in keinem Clan!");
		has(Files.readString(dir.resolve("Clan/config.yml")), "players: {}");
	}

	@Test
	void playersClan() throws Exception {
		has(run("join Alice", "op Alice", "Alice: /clan create Alpha", "Alice: /clan join Alpha", "Alice: /clan Alice", "Alice: /clan Bob"),
				"[Alice] [CLAN] Der Spieler 'Alice' ist im Clan: Alpha", "[Alice] [CLAN] Der Spieler 'Bob' ist in keinem Clan!");
	}

	@Test
	void clanChat() throws Exception {
		String out = run("join Alice", "op Alice", "join Carol", "op Carol", "join Dave", "op Dave", "join Bob", "op Bob",
				"Alice: /clan create Abc", "Alice: /clan join Abc", "Carol: /clan join Abc", "Dave: /clan join Abc",
				"Bob: /clan create abc", "Bob: /clan join abc", "quit Carol", "Alice: @clan hi");
		has(out, "[Alice] [@Abc] Alice |  hi", "[Dave] [@Abc] Alice |  hi");
		// Carol is offline and Bob belongs to abc, so neither gets the clan message, and the raw
		// "@clan hi" line never goes out as ordinary chat.
		assertFalse(out.contains("[Carol] [@") || out.contains("[Bob] [@") || out.contains("@clan hi"));
	}

	@Test
	void chatPrefix() throws Exception {
		// The % signs show that the message reaches String.format in the console as an argument,
		// not inside the format, where "%s" would be replaced; Bob is in no clan, so his line has
		// no prefix.
		has(run("join Alice", "op Alice", "join Bob", "Alice: /clan create Alpha", "Alice: /clan join Alpha", "Alice: 100% %s sure", "Bob: hi"),
				"[Alice] [Alpha] Alice: 100% %s sure", "[Bob] [Alpha] Alice: 100% %s sure", "[Alice] Bob: hi");
	}
}
