// Stand-in for Minecraft 1.21.1's BundleContents: only what the mod calls.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class BundleContents {
    public static final BundleContents EMPTY = new BundleContents(List.of());
    public static final Codec<BundleContents> CODEC = ItemStack.CODEC.listOf().xmap(BundleContents::new, b -> b.items);

    private final List<ItemStack> items;

    /**
     * Unlike the game, this stub computes no fill weight from the items.
     */
    public BundleContents(List<ItemStack> items) { this.items = List.copyOf(items); }
    public Iterable<ItemStack> items() { return items; }
    public int size() { return items.size(); }
    public boolean isEmpty() { return items.isEmpty(); }
    public boolean equals(Object o) { return o instanceof BundleContents b && ItemStack.listMatches(items, b.items); }
    public int hashCode() { return items.size(); }
}
