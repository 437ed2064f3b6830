/*
 * Checks that recipe JSON files from the shipped data and the /recipe/pack test resources load
 * into a running host the way config says. The checks cover codec defaults, stream round trips,
 * load errors, config conditions, the item_variation ingredient, disabled overrides and the
 * removal of shapeless dye recipes. All tests share one host, started once. A test changes config
 * only through set(), which queues a restore action. After every test, reset() runs those actions
 * newest first, clears load errors and reloads, so the next test sees recipes loaded under default
 * config.
 */
package com.callatro.seamsandstitches.recipe;

import static com.callatro.seamsandstitches.config.SeamsAndStitchesConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.sewing.QualityLadder;
import com.callatro.seamsandstitches.sewing.SewingPattern;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import host.Host;
import io.netty.buffer.Unpooled;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RecipeDataTest {
    /**
     * Started once in start() and reused by every test; reset() reloads it rather than replacing
     * it.
     */
    static Host host;
    /**
     * Holds one restore action per set() call, in call order; reset() empties it after running it.
     */
    static final List<Runnable> undo = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // getResource gives a URL, so toURI is needed before Path.of can turn the test pack folder
        // into the path the host loads.
        host = Host.start(new Host.Options(Set.of(), List.of(Path.of(RecipeDataTest.class.getResource("/recipe/pack").toURI())), 1L));
    }

    @AfterEach
    void reset() {
        // Newest first, so a value set twice in one test ends at its first recorded value.
        // Example: default true, set false (queues true), set true (queues false); reversed runs
        // false then true and leaves true.
        undo.reversed().forEach(Runnable::run);
        undo.clear();
        // Clearing before the reload leaves only what the reload under restored config reports,
        // which recipeFilesDecodeAndRoundTrip expects to be nothing.
        host.loadErrors.clear();
        host.reload();
    }

    static void set(BooleanValue value, boolean to) {
        // The old value must be read before the change, or the queued restore would put back the
        // new one.
        boolean old = value.get();
        undo.add(() -> value.set(old));
        value.set(to);
    }

    static Recipe<?> recipe(String id) {
        // Gives null for an id the manager does not hold, which present() relies on.
        return host.recipes.byKey(ResourceLocation.parse(id)).map(h -> h.value()).orElse(null);
    }

    static void present(boolean expected, String... ids) {
        // The id is the failure message, so a failing call names the recipe that was wrongly there
        // or missing.
        for (String id : ids) assertEquals(expected, recipe(id) != null, id);
    }

    @SuppressWarnings("unchecked")
    static <R extends Recipe<?>> void roundTrip(R r) {
        // The serializer's codec is typed on a wildcard; the cast lets it encode and decode this
        // exact recipe type.
        var codec = (StreamCodec<RegistryFriendlyByteBuf, R>) r.getSerializer().streamCodec();
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
        codec.encode(buf, r);
        R back = codec.decode(buf);
        // No bytes may be left over, proving decode read exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
        // Both recipes are compared as their Recipe.CODEC JSON, so equality is judged field by
        // field through the codec rather than by object identity.
        assertEquals(Recipe.CODEC.encodeStart(JsonOps.INSTANCE, r).getOrThrow(), Recipe.CODEC.encodeStart(JsonOps.INSTANCE, back).getOrThrow());
    }

    static ItemStack with(ItemStack stack, String key, String value) {
        // Replaces any existing custom data with a tag holding only this one string entry; the
        // same stack is changed and returned.
        CompoundTag tag = new CompoundTag();
        tag.putString(key, value);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /** J16: shipped and test files of each kind decode through their codecs with defaults and survive their stream codecs. */
    @Test
    void recipeFilesDecodeAndRoundTrip() {
        // Default config is expected to load every file without a single error.
        assertEquals(List.of(), host.loadErrors);
        var book = (SewingPattern) recipe("seamsandstitches:sewing_pattern/book");
        assertEquals(3, book.craftsToMaster());
        assertEquals(12, book.getSeams().getFirst().path().size());
        assertEquals(600, ((TanningRecipe) recipe("seamsandstitches:tanning/cow_hide")).cookingTime());
        assertEquals(Optional.of("minecraft:{color}_wool"), ((DyeBathRecipe) recipe("seamsandstitches:dye_bath/wool")).resultPattern());
        assertEquals(Items.BOOK, recipe("minecraft:book").getResultItem(RegistryAccess.BUILTIN).getItem());

        // t:sew leaves out its optional fields, so each value below is the codec's default.
        var sew = (SewingPattern) recipe("t:sew");
        assertEquals(QualityLadder.DEFAULT, sew.qualityLadder());
        assertEquals(List.of(), sew.getSeams().getFirst().stitches());
        assertEquals(Set.of(), sew.getDeferredIngredients());
        assertFalse(sew.transferContents());
        assertEquals(1, sew.craftsToMaster());
        assertEquals(Optional.empty(), sew.displayName());
        var bath = (DyeBathRecipe) recipe("t:bath");
        assertEquals(List.of(), bath.dyeComponentSelectors());
        // Each of the six optional fields of the minimal bath is expected to be empty.
        for (Optional<?> o : List.of(bath.dye(), bath.resultPattern(), bath.result(), bath.displayRotation(), bath.displayTranslation(), bath.displayScale()))
            assertEquals(Optional.empty(), o);
        var full = (DyeBathRecipe) recipe("t:full_bath");
        assertEquals(Optional.of(new Vector3f(0.5f, 0.5f, 0.5f)), full.displayScale());
        assertEquals(Optional.of(DyeColor.RED), full.dye());
        var fullSew = (SewingPattern) recipe("t:full_sew");
        assertEquals("Cloak", fullSew.getDisplayName().getString());
        assertEquals(1, fullSew.craftsToMaster());

        // Covers one file of each recipe kind plus a vanilla id, so each serializer's stream codec
        // is exercised at least once.
        for (String id : List.of("seamsandstitches:sewing_pattern/book", "t:full_sew", "seamsandstitches:tanning/cow_hide", "t:full_bath", "t:bath", "t:hides", "minecraft:book"))
            roundTrip(recipe(id));
    }

    /** J16: a file missing a required field or holding a vector of the wrong length is skipped with an error; the rest loads. */
    @Test
    void badFilesSkipOnlyThemselves() {
        set(DYE_BASIN_RECIPE_ENABLED.get("sophisticated_backpacks"), false);
        // Conditions are evaluated at load, so a config change only shows after a reload.
        host.reload();
        // Both errors are expected in this order; the full list is the failure message.
        assertEquals(2, host.loadErrors.size(), host.loadErrors.toString());
        assertTrue(host.loadErrors.get(0).startsWith("recipe t:bad_field"));
        assertTrue(host.loadErrors.get(1).startsWith("recipe t:bad_vec"));
        // The broken files are absent while the valid ones beside them stay loaded.
        present(false, "t:bad_field", "t:bad_vec");
        present(true, "t:bath", "seamsandstitches:tanning/cow_hide");
    }

    /** J16: the four conditions load or skip a file as their config values say. */
    @Test
    void conditionsGateFilesByConfig() {
        // Baseline under default config, before any toggle.
        present(true, "minecraft:book", "minecraft:red_candle", "seamsandstitches:dye_bath/wool", "t:hides");
        set(ENABLE_RECIPE_OVERRIDES, false);
        set(DISABLE_SHAPELESS_DYE_RECIPES, false);
        set(DYE_BASIN_RECIPE_ENABLED.get("wool"), false);
        set(ANIMALS_DROP_HIDES, false);
        // All four toggles are applied together and take effect in one reload.
        host.reload();
        present(false, "minecraft:book", "minecraft:painting", "minecraft:red_candle", "minecraft:armor_dye", "seamsandstitches:dye_bath/wool", "t:hides");
        // Files whose conditions do not test any of the four changed values stay loaded.
        present(true, "seamsandstitches:dye_bath/carpet", "seamsandstitches:tanning/cow_hide");
    }

    /** J16: an item_variation ingredient matches by a registered component's value, a custom-data value, and absence. */
    @Test
    void itemVariationMatchesComponentsAndCustomData() {
        var type = Registration.TANNING_RECIPE_TYPE.get();
        // The red variant in custom data matches the t:hides tanning recipe; a blue variant or no
        // custom data at all matches none.
        assertEquals("t:hides", host.recipes.getRecipeFor(type, new SingleRecipeInput(with(new ItemStack(Items.PAPER), "variant", "red")), host.level)
                .orElseThrow().id().toString());
        assertTrue(host.recipes.getRecipeFor(type, new SingleRecipeInput(with(new ItemStack(Items.PAPER), "variant", "blue")), host.level).isEmpty());
        assertTrue(host.recipes.getRecipeFor(type, new SingleRecipeInput(new ItemStack(Items.PAPER)), host.level).isEmpty());

        // component_value is passed as the JSON string "3", checked against the damage component.
        Ingredient damaged = variation("minecraft:leather_helmet", "minecraft:damage", "\"3\"");
        ItemStack helmet = new ItemStack(Items.LEATHER_HELMET);
        // A fresh helmet carries no damage of 3, so it does not match.
        assertFalse(damaged.test(helmet));
        helmet.set(DataComponents.DAMAGE, 3);
        assertTrue(damaged.test(helmet));
        ItemStack boots = new ItemStack(Items.LEATHER_BOOTS);
        boots.set(DataComponents.DAMAGE, 3);
        // Same damage but a different base item still fails, so the base item is checked too.
        assertFalse(damaged.test(boots));

        // With no component_value the ingredient matches only when the component is absent.
        Ingredient undyed = variation("minecraft:leather_helmet", "minecraft:dyed_color", null);
        assertTrue(undyed.test(new ItemStack(Items.LEATHER_HELMET)));
        ItemStack dyed = new ItemStack(Items.LEATHER_HELMET);
        dyed.set(DataComponents.DYED_COLOR, new DyedItemColor(1, false));
        assertFalse(undyed.test(dyed));
        // A custom-data entry under the component's key does not count as the component, so this
        // helmet still reads as undyed.
        assertTrue(undyed.test(with(new ItemStack(Items.LEATHER_HELMET), "minecraft:dyed_color", "1")));

        // variant is checked in custom data, where the absence of the entry matches.
        Ingredient plain = variation("minecraft:paper", "variant", null);
        assertTrue(plain.test(new ItemStack(Items.PAPER)));
        assertFalse(plain.test(with(new ItemStack(Items.PAPER), "variant", "red")));
    }

    static Ingredient variation(String base, String key, String value) {
        // The value is spliced in raw, so callers pass a JSON literal; null leaves out
        // component_value. getOrThrow fails the test on a parse error.
        return Ingredient.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"type\":\"seamsandstitches:item_variation\",\"base\":{\"item\":\"" + base
                + "\"},\"component_key\":\"" + key + "\"" + (value == null ? "" : ",\"component_value\":" + value) + "}")).getOrThrow();
    }

    /** J17: the shipped overrides load the vanilla ids as DisabledRecipe, which never matches; a toggle skips its file. */
    @Test
    void overridesLoadAsDisabledRecipes() {
        // Every id in the config's override list must load as a DisabledRecipe.
        for (String id : OVERRIDE_RECIPE_IDS) assertInstanceOf(DisabledRecipe.class, recipe("minecraft:" + id), id);
        for (String id : List.of("armor_dye", "shulker_box_coloring", "red_candle", "blue_terracotta", "lime_stained_glass", "black_concrete_powder"))
            assertInstanceOf(DisabledRecipe.class, recipe("minecraft:" + id), id);
        // Expected count of disabled recipes under default config; it moves whenever an override
        // file is added or removed.
        assertEquals(73, host.recipes.getAllRecipesFor(Registration.DISABLED_RECIPE_TYPE.get()).size());
        Recipe<CraftingInput> book = (DisabledRecipe) recipe("minecraft:book");
        ItemStack paper = new ItemStack(Items.PAPER);
        // Even the vanilla book inputs fail to match.
        assertFalse(book.matches(CraftingInput.of(2, 2, List.of(paper, paper, paper, new ItemStack(Items.LEATHER))), host.level));
        assertFalse(book.canCraftInDimensions(3, 3));
        assertTrue(book.assemble(CraftingInput.EMPTY, RegistryAccess.BUILTIN).isEmpty());

        set(RECIPE_OVERRIDES.get("leather_boots"), false);
        set(DYE_BASIN_OVERRIDES.get("candle"), true);
        host.reload();
        present(false, "minecraft:leather_boots", "minecraft:red_candle");
        present(true, "minecraft:leather_helmet", "minecraft:red_terracotta");
    }

    /** J17: each reload drops vanilla shapeless wool, carpet and bed dye recipes while the master switch and their override are on. */
    @Test
    void shapelessDyeRecipesRemovedOnReload() {
        // Under default config the wool, carpet and bed dye recipes are gone, while other red
        // recipes remain.
        present(false, "minecraft:dye_red_wool", "minecraft:dye_red_carpet", "minecraft:dye_red_bed");
        present(true, "minecraft:red_banner", "minecraft:red_wool_from_string");
        set(DYE_BASIN_OVERRIDES.get("wool"), true);
        // With the wool dye basin override on, the wool recipe returns but carpet and bed stay
        // removed.
        host.reload();
        present(true, "minecraft:dye_red_wool");
        present(false, "minecraft:dye_red_carpet", "minecraft:dye_red_bed");
        set(DISABLE_SHAPELESS_DYE_RECIPES, false);
        // With the master switch off, all three come back.
        host.reload();
        present(true, "minecraft:dye_red_wool", "minecraft:dye_red_carpet", "minecraft:dye_red_bed");
    }
}
