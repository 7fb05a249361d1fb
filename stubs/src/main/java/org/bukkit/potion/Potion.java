// Stand-in for the Minecraft server API (Spigot 1.8.8), written for this plugin; not the real server.
package org.bukkit.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** A potion item keeps its kind in the stack's durability: the type's number, 32 for tier two, 16384 for splash. */
public class Potion {
	private static final int TIER_TWO = 32;
	private static final int SPLASH = 16384;

	public enum Tier {
		ONE, TWO
	}

	private final PotionType type;
	private Tier tier = Tier.ONE;
	private boolean splash;

	public Potion(PotionType type) {
		this.type = type;
	}

	public PotionType getType() {
		return type;
	}

	public Tier getTier() {
		return tier;
	}

	public void setTier(Tier tier) {
		this.tier = tier;
	}

	public boolean isSplash() {
		return splash;
	}

	public void setSplash(boolean splash) {
		this.splash = splash;
	}

	public ItemStack toItemStack(int amount) {
		ItemStack stack = new ItemStack(Material.POTION, amount);
		stack.setDurability((short) ((type.ordinal() + 1) | (tier == Tier.TWO ? TIER_TWO : 0) | (splash ? SPLASH : 0)));
		return stack;
	}

	public static Potion fromItemStack(ItemStack stack) {
		int damage = stack.getDurability();
		Potion potion = new Potion(PotionType.values()[(damage & (TIER_TWO - 1)) - 1]);
		potion.setTier((damage & TIER_TWO) != 0 ? Tier.TWO : Tier.ONE);
		potion.setSplash((damage & SPLASH) != 0);
		return potion;
	}
}
