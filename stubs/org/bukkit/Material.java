/* Stand-in for org.bukkit.Material: a few common item types with their 1.7 numeric ids. */
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), LOG(17), GLASS(20), TORCH(50),
    DIAMOND_BLOCK(57), APPLE(260), BOW(261), ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
    IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272), DIAMOND_SWORD(276), STICK(280), FEATHER(288), BREAD(297),
    BOOK(340), COMPASS(345), CLOCK(347), BONE(352), BLAZE_ROD(369), EMERALD(388);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** The type with this id, or null where this stand-in lists none. */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
