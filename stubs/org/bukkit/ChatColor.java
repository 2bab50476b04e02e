/* Stand-in for org.bukkit.ChatColor: the colours the plugin uses, with Minecraft's colour codes. */
package org.bukkit;

public enum ChatColor {
    /**
     * Only ten colours; Bukkit's enum also holds BOLD and RESET.
     */
    DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), GRAY('7'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

    public static final char COLOR_CHAR = '\u00A7';
    private final String code;

    ChatColor(char code) {
        this.code = new String(new char[] {COLOR_CHAR, code});
    }

    @Override
    public String toString() {
        return code;
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll(COLOR_CHAR + "[0-9a-fk-or]", "");
    }
}
