/*
 * Declares the mod's deferred registers and everything registered into them: a per-player pattern
 * attachment, three workbench blocks with their items and block entities, tool, hide and lye
 * items, two menu types, four recipe types with serializers, one ingredient type, four
 * recipe-condition codecs and a creative tab. Each entry is a supplier or DeferredHolder whose
 * value exists only after the game fires registration for that registry, so get() must not run
 * during class loading. initialize binds the ten registers to the mod event bus and must run
 * before those registration events fire.
 */
package com.callatro.seamsandstitches;

import com.callatro.seamsandstitches.blocks.dyebasin.DyeBasinBlock;
import com.callatro.seamsandstitches.blocks.dyebasin.DyeBasinBlockEntity;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlock;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.blocks.tanningrack.TanningRackBlock;
import com.callatro.seamsandstitches.blocks.tanningrack.TanningRackBlockEntity;
import com.callatro.seamsandstitches.client.menus.tailoringbench.TailoringBenchMenu;
import com.callatro.seamsandstitches.client.menus.tanningrack.TanningRackMenu;
import com.callatro.seamsandstitches.recipe.AnimalsDropHidesCondition;
import com.callatro.seamsandstitches.recipe.DisabledRecipe;
import com.callatro.seamsandstitches.recipe.DyeBasinOverrideCondition;
import com.callatro.seamsandstitches.recipe.DyeBasinRecipeCondition;
import com.callatro.seamsandstitches.recipe.DyeBathRecipe;
import com.callatro.seamsandstitches.recipe.DyeBathRecipeSerializer;
import com.callatro.seamsandstitches.recipe.ItemVariationIngredient;
import com.callatro.seamsandstitches.recipe.RecipeOverrideCondition;
import com.callatro.seamsandstitches.recipe.TanningRecipe;
import com.callatro.seamsandstitches.sewing.PlayerPatternData;
import com.callatro.seamsandstitches.sewing.SewingPattern;
import com.callatro.seamsandstitches.sewing.SewingPatternSerializer;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Holds only static state; every register uses the namespace seamsandstitches.
 */
public class Registration {

    /**
     * Attachment types let data be stored on entities and other holders; only PATTERN_DATA is
     * registered here.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "seamsandstitches");

    /**
     * The factory creates an empty PlayerPatternData for a holder that has none yet; serialize
     * with the codec saves it with the holder's data, and copyOnDeath carries it to the new player
     * entity after respawn.
     */
    public static final Supplier<AttachmentType<PlayerPatternData>> PATTERN_DATA =
            ATTACHMENT_TYPES.register("pattern_data", () ->
                    AttachmentType.builder(PlayerPatternData::new)
                            .serialize(PlayerPatternData.CODEC)
                            .copyOnDeath()
                            .build()
            );

    /**
     * Registers are created against vanilla registry keys; the namespace string decides the id
     * prefix of every entry, so changing it would move entries away from the ids the mod's data
     * uses.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "seamsandstitches");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "seamsandstitches");
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, "seamsandstitches");

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "seamsandstitches");

    // Blocks
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "seamsandstitches");
    /**
     * Block constructors are passed as method references, so each block is built only when the
     * block registry is populated.
     */
    public static final Supplier<Block> TAILORING_BENCH_BLOCK = BLOCKS.register("tailoring_bench", TailoringBenchBlock::new);
    public static final Supplier<Block> DYE_BASIN_BLOCK = BLOCKS.register("dye_basin", DyeBasinBlock::new);
    public static final Supplier<Block> TANNING_RACK_BLOCK = BLOCKS.register("tanning_rack", TanningRackBlock::new);

    // Items
    public static final Supplier<Item> TAILORING_BENCH_ITEM = ITEMS.register("tailoring_bench", () -> new BlockItem(TAILORING_BENCH_BLOCK.get(), new Item.Properties()));
    /**
     * The block supplier's get() is called inside the lambda, which runs during item registration
     * after blocks exist; calling it outside the lambda would fail because the block would not be
     * registered yet.
     */
    public static final Supplier<Item> DYE_BASIN_ITEM = ITEMS.register("dye_basin", () -> new BlockItem(DYE_BASIN_BLOCK.get(), new Item.Properties()));
    public static final Supplier<Item> TANNING_RACK_ITEM = ITEMS.register("tanning_rack", () -> new BlockItem(TANNING_RACK_BLOCK.get(), new Item.Properties()));
    /**
     * Needle and scissors are capped at one per stack; the hide and lye items use default
     * properties and stack to 64.
     */
    public static final Supplier<Item> NEEDLE = ITEMS.register("needle", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final Supplier<Item> SCISSORS = ITEMS.register("scissors", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final Supplier<Item> COW_HIDE = ITEMS.register("cow_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> MOOSHROOM_HIDE = ITEMS.register("mooshroom_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> BROWN_MOOSHROOM_HIDE = ITEMS.register("brown_mooshroom_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> HORSE_HIDE = ITEMS.register("horse_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> DONKEY_HIDE = ITEMS.register("donkey_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> MULE_HIDE = ITEMS.register("mule_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> LLAMA_HIDE = ITEMS.register("llama_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> HOGLIN_HIDE = ITEMS.register("hoglin_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> LYE = ITEMS.register("lye", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> UNSCRAPED_ANIMAL_HIDE = ITEMS.register("unscraped_animal_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> UNSCRAPED_HOGLIN_HIDE = ITEMS.register("unscraped_hoglin_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> SCRAPED_ANIMAL_HIDE = ITEMS.register("scraped_animal_hide", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> SCRAPED_HOGLIN_HIDE = ITEMS.register("scraped_hoglin_hide", () -> new Item(new Item.Properties()));

    // Block Entities
    public static final Supplier<BlockEntityType<TailoringBenchBlockEntity>> TAILORING_BENCH_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("tailoring_bench_block_entity", () -> BlockEntityType.Builder.of(TailoringBenchBlockEntity::new, TAILORING_BENCH_BLOCK.get()).build(null));

    /**
     * Each block entity type is bound to its single block, so it is valid only on that block;
     * build(null) supplies no data-fixer type.
     */
    public static final Supplier<BlockEntityType<DyeBasinBlockEntity>> DYE_BASIN_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("dye_basin_block_entity", () -> BlockEntityType.Builder.of(DyeBasinBlockEntity::new, DYE_BASIN_BLOCK.get()).build(null));
    public static final Supplier<BlockEntityType<TanningRackBlockEntity>> TANNING_RACK_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("tanning_rack_block_entity", () -> BlockEntityType.Builder.of(TanningRackBlockEntity::new, TANNING_RACK_BLOCK.get()).build(null));

    // Menus
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "seamsandstitches");
    /**
     * The factory form receives the window id, player inventory and the extra data buffer the
     * server sends when the menu opens.
     */
    public static final Supplier<MenuType<TailoringBenchMenu>> TAILORING_BENCH_MENU =
            MENUS.register("tailoring_bench_menu", () -> IMenuTypeExtension.create(TailoringBenchMenu::new));
    public static final Supplier<MenuType<TanningRackMenu>> TANNING_RACK_MENU =
            MENUS.register("tanning_rack_menu", () -> IMenuTypeExtension.create(TanningRackMenu::new));

    // Recipe Serializers
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "seamsandstitches");
    /**
     * The sewing pattern serializer is its own class, constructed once at registration.
     */
    public static final Supplier<RecipeSerializer<SewingPattern>> SEWING_PATTERN_SERIALIZER =
            RECIPE_SERIALIZERS.register("sewing_pattern", SewingPatternSerializer::new);
    /**
     * RecipeType.simple names the type from the given location, which matches the registered name;
     * the same pairing holds for dye_bath, disabled and tanning.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<SewingPattern>> SEWING_PATTERN_TYPE =
            RECIPE_TYPES.register("sewing_pattern", () -> RecipeType.simple(SeamsAndStitches.resourceLocation("sewing_pattern")));

    // Dye Bath recipe
    public static final DeferredHolder<RecipeType<?>, RecipeType<DyeBathRecipe>> DYE_BATH_RECIPE_TYPE =
            RECIPE_TYPES.register("dye_bath", () -> RecipeType.simple(SeamsAndStitches.resourceLocation("dye_bath")));

    /**
     * Serializer and type share the name dye_bath, so a recipe JSON with type
     * seamsandstitches:dye_bath is decoded by this serializer.
     */
    public static final Supplier<RecipeSerializer<DyeBathRecipe>> DYE_BATH_RECIPE_SERIALIZER =
            RECIPE_SERIALIZERS.register("dye_bath", DyeBathRecipeSerializer::new);

    // Disabled recipe
    public static final DeferredHolder<RecipeType<?>, RecipeType<DisabledRecipe>> DISABLED_RECIPE_TYPE =
            RECIPE_TYPES.register("disabled", () -> RecipeType.simple(SeamsAndStitches.resourceLocation("disabled")));
    /**
     * Anonymous serializer that only forwards to the recipe class's codecs: the MapCodec reads
     * datapack JSON and the StreamCodec carries the recipe over the network to clients.
     */
    public static final Supplier<RecipeSerializer<DisabledRecipe>> DISABLED_RECIPE_SERIALIZER =
            RECIPE_SERIALIZERS.register("disabled", () -> new RecipeSerializer<>() {
                @Override public MapCodec<DisabledRecipe> codec() { return DisabledRecipe.CODEC; }
                @Override public StreamCodec<RegistryFriendlyByteBuf, DisabledRecipe> streamCodec() { return DisabledRecipe.STREAM_CODEC; }
            });

    // Tanning recipe
    public static final DeferredHolder<RecipeType<?>, RecipeType<TanningRecipe>> TANNING_RECIPE_TYPE =
            RECIPE_TYPES.register("tanning", () -> RecipeType.simple(SeamsAndStitches.resourceLocation("tanning")));
    /**
     * Built the same way as the disabled serializer, delegating to TanningRecipe's codecs.
     */
    public static final Supplier<RecipeSerializer<TanningRecipe>> TANNING_RECIPE_SERIALIZER =
            RECIPE_SERIALIZERS.register("tanning", () -> new RecipeSerializer<>() {
                @Override public MapCodec<TanningRecipe> codec() { return TanningRecipe.CODEC; }
                @Override public StreamCodec<RegistryFriendlyByteBuf, TanningRecipe> streamCodec() { return TanningRecipe.STREAM_CODEC; }
            });

    // Ingredient types
    public static final DeferredRegister<IngredientType<?>> INGREDIENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.INGREDIENT_TYPES, "seamsandstitches");
    /**
     * Recipe JSON selects this ingredient with type seamsandstitches:item_variation, and it is
     * decoded with ItemVariationIngredient.CODEC.
     */
    public static final DeferredHolder<IngredientType<?>, IngredientType<ItemVariationIngredient>> ITEM_VARIATION_INGREDIENT =
            INGREDIENT_TYPES.register("item_variation", () -> new IngredientType<>(ItemVariationIngredient.CODEC));

    // Condition serializers (datapack recipe conditions)
    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITION_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.CONDITION_SERIALIZERS, "seamsandstitches");
    /**
     * Each codec is registered under the name datapack conditions use as their type, such as
     * seamsandstitches:recipe_override; a recipe whose conditions evaluate false is not loaded.
     */
    public static final Supplier<MapCodec<RecipeOverrideCondition>> RECIPE_OVERRIDE_CONDITION =
            CONDITION_SERIALIZERS.register("recipe_override", () -> RecipeOverrideCondition.CODEC);
    public static final Supplier<MapCodec<DyeBasinOverrideCondition>> DYE_BASIN_OVERRIDE_CONDITION =
            CONDITION_SERIALIZERS.register("dye_basin_override", () -> DyeBasinOverrideCondition.CODEC);
    public static final Supplier<MapCodec<DyeBasinRecipeCondition>> DYE_BASIN_RECIPE_CONDITION =
            CONDITION_SERIALIZERS.register("dye_basin_recipe", () -> DyeBasinRecipeCondition.CODEC);
    public static final Supplier<MapCodec<AnimalsDropHidesCondition>> ANIMALS_DROP_HIDES_CONDITION =
            CONDITION_SERIALIZERS.register("animals_drop_hides", () -> AnimalsDropHidesCondition.CODEC);

    // Creative Mode Tab
    public static final Supplier<CreativeModeTab> SEAMSANDSTITCHES_TAB = CREATIVE_MODE_TABS.register("seamsandstitches_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("creativetab.seamsandstitches_tab"))
            .icon(() -> new ItemStack(TAILORING_BENCH_BLOCK.get()))
            .displayItems((parameters, output) -> {
                // The tab shows exactly the entries accepted here, in this order; blocks are
                // passed as ItemLike and resolve to their registered block items.
                output.accept(TAILORING_BENCH_BLOCK.get());
                output.accept(DYE_BASIN_BLOCK.get());
                output.accept(TANNING_RACK_BLOCK.get());
                output.accept(NEEDLE.get());
                output.accept(SCISSORS.get());
                output.accept(COW_HIDE.get());
                output.accept(MOOSHROOM_HIDE.get());
                output.accept(BROWN_MOOSHROOM_HIDE.get());
                output.accept(HORSE_HIDE.get());
                output.accept(DONKEY_HIDE.get());
                output.accept(MULE_HIDE.get());
                output.accept(LLAMA_HIDE.get());
                output.accept(HOGLIN_HIDE.get());
                output.accept(LYE.get());
            }).build());

    /**
     * Each of the ten registers must be given the mod bus here, or its entries are never
     * registered and their suppliers fail when resolved. The order of these calls does not set
     * registry order, since each register reacts only to the registration event for its own
     * registry.
     */
    public static void initialize(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
        BLOCKS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        CONDITION_SERIALIZERS.register(modEventBus);
        INGREDIENT_TYPES.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ITEMS.register(modEventBus);
        MENUS.register(modEventBus);
        RECIPE_SERIALIZERS.register(modEventBus);
        RECIPE_TYPES.register(modEventBus);
    }
}
