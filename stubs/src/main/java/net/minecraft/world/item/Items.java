// Stand-in for Minecraft 1.21.1's Items: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;

public class Items {
    /**
     * Every entry except the dyes is a plain Item in this stub, where the game uses armor, bucket,
     * shears and block item classes; only durability, stack size, remainder and components copy
     * the game's values.
     */
    public static final Item AIR = item("air");
    public static final Item LEATHER = item("leather");
    public static final Item LEATHER_HELMET = register("leather_helmet", new Item(new Item.Properties().durability(55)));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item(new Item.Properties().durability(80)));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", new Item(new Item.Properties().durability(75)));
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item(new Item.Properties().durability(65)));
    public static final Item LEATHER_HORSE_ARMOR = register("leather_horse_armor", new Item(new Item.Properties().stacksTo(1)));
    public static final Item WOLF_ARMOR = register("wolf_armor", new Item(new Item.Properties().durability(64)));
    public static final Item BOOK = item("book");
    public static final Item PAPER = item("paper");
    public static final Item PAINTING = item("painting");
    public static final Item STICK = item("stick");
    public static final Item STRING = item("string");
    public static final Item FLINT = item("flint");
    public static final Item ROTTEN_FLESH = item("rotten_flesh");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item CANDLE = item("candle");
    public static final Item TERRACOTTA = item("terracotta");
    public static final Item GLASS = item("glass");
    public static final Item GLASS_PANE = item("glass_pane");
    public static final Item SHEARS = register("shears", new Item(new Item.Properties().durability(238)));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item SHULKER_BOX = register("shulker_box", containerItem());
    public static final Item BUNDLE = register("bundle", new Item(new Item.Properties().stacksTo(1).component(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY)));

    private static final String[] FAMILIES = {"wool", "carpet", "terracotta", "glazed_terracotta", "candle", "stained_glass",
            "stained_glass_pane", "concrete", "concrete_powder"};

    static {
        for (DyeColor color : DyeColor.values()) {
            String name = color.getName();
            register(name + "_dye", new DyeItem(color, new Item.Properties()));
            for (String kind : FAMILIES) {
                item(name + "_" + kind);
            }
            register(name + "_bed", new Item(new Item.Properties().stacksTo(1)));
            register(name + "_banner", new Item(new Item.Properties().stacksTo(16)));
            register(name + "_shulker_box", containerItem());
        }
    }

    public static final Item WHITE_WOOL = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("white_wool"));

    private static Item containerItem() {
        return new Item(new Item.Properties().stacksTo(1).component(DataComponents.CONTAINER, ItemContainerContents.EMPTY));
    }

    private static Item item(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
