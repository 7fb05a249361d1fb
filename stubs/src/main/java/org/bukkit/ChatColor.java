// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit;

public final class ChatColor {
	public static final char COLOR_CHAR = '\u00A7';

	private ChatColor() {
	}

	/** Turns altChar followed by a colour or format code (0-9, a-f, k-o, r, either case) into a section-sign code. */
	public static String translateAlternateColorCodes(char altChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
