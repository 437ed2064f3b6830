package com.callatro.seamsandstitches.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All values and SPEC are set by the static block when the class loads; the id lists below fix
 * which keys exist and their order in the file.
 */
public class SeamsAndStitchesConfig {

    // Vanilla item IDs whose crafting recipes the Tailoring Bench can override.
    public static final List<String> OVERRIDE_RECIPE_IDS = Collections.unmodifiableList(
            new ArrayList<>() {{
                // List order is the order the per-recipe toggles appear in the config section.
                Collections.addAll(this,
                        "leather_helmet",
                        "leather_chestplate",
                        "leather_leggings",
                        "leather_boots");
                add("leather_horse_armor");
                Collections.addAll(this,
                        "book",
                        "painting");
            }}
    );

    // Item families whose vanilla shapeless dye recipes the Dye Basin replaces.
    // When DISABLE_SHAPELESS_DYE_RECIPES is true (default), the corresponding vanilla shapeless
    // dye recipes are disabled by default so the Dye Basin is the primary way
    // to re-color items.
    // Each ID has a matching config toggle "enable_shapeless_<id-without-_dye>_dyeing" which,
    // when set to true, re-enables the specific vanilla recipe while the rest of the vanilla shapeless dye
    // recipes remain disabled.
    // Set DISABLE_SHAPELESS_DYE_RECIPES to false to restore all of them at once.
    public static final List<String> DYE_BASIN_OVERRIDE_IDS = Collections.unmodifiableList(
            new ArrayList<>() {{
                // Only "armor_dye" ends in "_dye"; its toggle is named
                // enable_shapeless_armor_dyeing, the rest keep the full id, e.g.
                // enable_shapeless_wool_dyeing.
                add("armor_dye");
                add("wool");
                add("bed");
                add("carpet");
                add("terracotta");
                add("candle");
                add("stained_glass");
                add("shulker_box");
                add("concrete_powder");
            }}
    );

    // Item families that have a Dye Basin recipe; each one can be toggled off individually.
    public static final List<String> DYE_BASIN_RECIPE_IDS = Collections.unmodifiableList(
            new ArrayList<>() {{
                Collections.addAll(this,
                        "dyeable",
                        "wool",
                        "carpet",
                        "terracotta",
                        "banner");
                add("candle");
                add("bed");
                add("stained_glass");
                add("stained_glass_pane");
                add("shulker_box");
                add("glazed_terracotta");
                add("concrete_powder");
                add("concrete");
                add("sophisticated_backpacks");
            }}
    );

    public static ModConfigSpec SPEC;

    // Recipe override flags — tailoring bench
    public static ModConfigSpec.BooleanValue ENABLE_RECIPE_OVERRIDES;
    /**
     * Keyed by the bare ids in OVERRIDE_RECIPE_IDS; insertion order follows that list.
     */
    public static final Map<String, ModConfigSpec.BooleanValue> RECIPE_OVERRIDES = new LinkedHashMap<>();

    // Dye basin — shapeless-dye recipe override trigger
    public static ModConfigSpec.BooleanValue DISABLE_SHAPELESS_DYE_RECIPES;
    // True = re-enable that specific vanilla shapeless recipe; false = keep it disabled
    // (only meaningful when DISABLE_SHAPELESS_DYE_RECIPES is true).
    public static final Map<String, ModConfigSpec.BooleanValue> DYE_BASIN_OVERRIDES = new LinkedHashMap<>();

    // Dye basin — Dye Basin recipe register flags
    // True = Dye Basin recipe registered; false = Dye Basin recipe never registered
    public static final Map<String, ModConfigSpec.BooleanValue> DYE_BASIN_RECIPE_ENABLED = new LinkedHashMap<>();

    // Debug
    public static ModConfigSpec.BooleanValue DEBUG_OVERLAY;

    // Vanilla-fy UI — the classic gray/bordered GUI style for the Tailoring Bench and
    // Tanning Rack. When false, the modern dark UI is used instead.
    public static ModConfigSpec.BooleanValue VANILLAFY_UI;

    // Animals drop hides instead of vanilla leather (requires Tanning Rack to convert)
    public static ModConfigSpec.BooleanValue ANIMALS_DROP_HIDES;

    // How many times longer a hide takes to tan with no lye than it does with lye,
    // effectively. 1.0 = same speed. E.g. 8.0 = a hide that takes 30 seconds with lye takes 4 minutes without.
    public static ModConfigSpec.DoubleValue AIR_TANNING_TIME_MULTIPLIER;

    // Scraping a tanning hide with flint (or a Farmer's Delight knife)
    // guarantees it turns into leather instead of any chance of failure.
    public static ModConfigSpec.BooleanValue ENABLE_HIDE_SCRAPING;
    // How likely the flint is to be consumed when used to scrape a hide.
    // 0.0 = never wears down, 1.0 = guaranteed to be consumed every time.
    public static ModConfigSpec.DoubleValue FLINT_CONSUME_CHANCE;
    // How likely a finished hide turns into rotten flesh instead of leather, if it was never
    // scraped. Scraping always prevents this. 0.0 = never fails like this, 1.0 = always fails.
    public static ModConfigSpec.DoubleValue UNSCRAPED_FAILURE_CHANCE;

    // Hide item registry paths whose leather yield is configurable.
    public static final List<String> HIDE_LEATHER_OUTPUT_IDS = Collections.unmodifiableList(
            new ArrayList<>() {{
                Collections.addAll(this,
                        "cow_hide",
                        "mooshroom_hide",
                        "brown_mooshroom_hide",
                        "horse_hide",
                        "donkey_hide",
                        "mule_hide",
                        "llama_hide",
                        "hoglin_hide");
            }}
    );

    // Leather yielded per hide, keyed by hide item registry path.
    public static final Map<String, ModConfigSpec.IntValue> HIDE_LEATHER_OUTPUTS = new LinkedHashMap<>();

    // Project MMO integration - only used when PMMO is installed.
    // Per-item xp, and the skills it feeds, comes from Project MMO's own data;
    // these settings only choose the event and scale the award.

    // Whether to award Project MMO xp for sewn outfits at all.
    public static ModConfigSpec.BooleanValue AWARD_TAILORING_XP;
    // The Project MMO event type whose award map a completed pattern pays out.
    public static ModConfigSpec.ConfigValue<String> TAILORING_XP_EVENT;
    // Multiplier on the base award by the quality sewn: "qualityLevel=multiplier",
    // points over QualityAPI's tier levels, piecewise-linear between points.
    public static ModConfigSpec.ConfigValue<List<? extends String>> TAILORING_XP_MULTIPLIER_BY_QUALITY;
    // Extra award for a cleanly stitched pattern, as a fraction of the quality-scaled
    // award. At 0 the sewing minigame never affects xp.
    public static ModConfigSpec.DoubleValue TAILORING_XP_MINIGAME_BONUS;

    /**
     * The default {@link #TAILORING_XP_MULTIPLIER_BY_QUALITY} curve: a standard
     * (level 0) pattern pays exactly the standard rate, crude pays 0.75 of it,
     * and each higher tier pays more. Also used when the configured curve is
     * empty.
     */
    public static final List<String> DEFAULT_TAILORING_XP_MULTIPLIERS = List.of(
            "-1=0.75", "0=1.0", "1=1.5", "2=2.0", "3=5.0", "4=10.0"
    );

    // Default leather yield per hide: 4 for hoglin hides, 2 for the rest.
    public static final Map<String, Integer> HIDE_LEATHER_OUTPUT_DEFAULTS = new LinkedHashMap<>();

    static {
        // Must run before the leather_output_per_hide loop, which unboxes these defaults and would
        // throw on a missing id.
        for (String id : HIDE_LEATHER_OUTPUT_IDS) {
            HIDE_LEATHER_OUTPUT_DEFAULTS.put(id, id.equals("hoglin_hide") ? 4 : 2);
        }

        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // ── Tailoring Bench recipe overrides ─────────────────────────────────
        builder.comment("Tailoring Bench recipe override settings.").push("tailoring_bench_overrides");

        // Each define lands in the section most recently pushed; every push below needs a matching
        // pop before SPEC is built.
        ENABLE_RECIPE_OVERRIDES = builder
                .comment(
                        "When true, vanilla crafting-table recipes for items that can be sewn in the",
                        "Tailoring Bench are replaced, requiring the bench to craft them instead.",
                        "Individual recipes can be re-enabled in the 'recipes' sub-section.",
                        "Requires a game restart or /reload to take effect after changing."
                )
                .define("enableRecipeOverrides", true);

        builder.comment("Per-recipe toggles. Only active when enableRecipeOverrides is true.")
                .push("recipes");
        for (String id : OVERRIDE_RECIPE_IDS) {
            // The key is "override_" + id, so renaming an id leaves any value saved under the old
            // key unread.
            RECIPE_OVERRIDES.put(id, builder
                    .comment("Disable vanilla crafting recipe for " + id.replace('_', ' '))
                    .define("override_" + id, true));
        }
        builder.pop();   // recipes
        builder.pop();   // tailoring_bench_overrides

        // ── Dye Basin recipe override ────────────────────────────────────────────
        builder.comment("Dye Basin recipe override settings.").push("dye_basin_overrides");

        DISABLE_SHAPELESS_DYE_RECIPES = builder
                .comment(
                        "When true (default), vanilla shapeless dye recipes are disabled and the Dye Basin",
                        "is the primary way to re-color items. Set to false to restore all vanilla shapeless",
                        "dye recipes regardless of per-category settings below.",
                        "Requires a game restart or /reload to take effect after changing."
                )
                .define("disableShapelessDyeRecipes", true);

        builder.comment(
                        "Per-category overrides. When disableShapelessDyeRecipes is true, set an entry",
                        "to true here to re-enable that specific vanilla recipe while keeping all others",
                        "disabled (e.g. allow wool dyeing at a crafting table while still requiring the",
                        "Dye Basin for everything else).",
                        "Requires a game restart or /reload to take effect after changing."
                )
                .push("vanilla");
        for (String id : DYE_BASIN_OVERRIDE_IDS) {
            // Strips the 4-character "_dye" suffix: "armor_dye" becomes "armor".
            String base = id.endsWith("_dye") ? id.substring(0, id.length() - 4) : id;
            DYE_BASIN_OVERRIDES.put(id, builder
                    .comment("Re-enable vanilla shapeless dye recipe for " + id.replace('_', ' '))
                    .define("enable_shapeless_" + base + "_dyeing", false));
        }
        builder.pop();  // vanilla

        builder.comment(
                        "Per-category Dye Basin recipe toggles. Set to false to completely disable",
                        "the Dye Basin recipe for that item family.",
                        "Requires a game restart or /reload to take effect after changing."
                )
                .push("basin");
        for (String id : DYE_BASIN_RECIPE_IDS) {
            DYE_BASIN_RECIPE_ENABLED.put(id, builder
                    .comment("Enable Dye Basin recipe for " + id.replace('_', ' '))
                    .define("enable_" + id, true));
        }
        builder.pop();  // basin

        builder.pop();   // dye_basin_overrides

        // ── Tanning Rack leather tanning ─────────────────────────────────────
        builder.comment("Leather tanning settings.").push("leather_tanning");

        ANIMALS_DROP_HIDES = builder
                .comment(
                        "When true (default), leather-dropping animals (cows, mooshrooms, horses, donkeys,",
                        "mules, llamas, hoglins) drop raw hides instead of vanilla leather, requiring the",
                        "Tanning Rack to convert them back into leather. Set to false to restore vanilla",
                        "leather drops.",
                        "Requires a game restart or /reload to take effect after changing."
                )
                .define("animalsDropHides", true);

        // The lower bound of 1.0 keeps air tanning from ever being faster than tanning with lye.
        AIR_TANNING_TIME_MULTIPLIER = builder
                .comment(
                        "Hides tan passively in the Tanning Rack even without lye, like leaving them out",
                        "to air-dry — just much slower. This is how many times longer that takes compared",
                        "to using lye. E.g. 8.0 means a hide that tans in 30 seconds with lye takes 4",
                        "minutes without it."
                )
                .defineInRange("airTanningTimeMultiplier", 8.0, 1.0, 1000.0);

        ENABLE_HIDE_SCRAPING = builder
                .comment(
                        "When true, right-clicking the Tanning Rack with a piece of flint scrapes the hide",
                        "currently tanning on it, guaranteeing it turns into leather. If Farmer's Delight is",
                        "installed, a knife can be used instead of flint (see below). Hides that finish",
                        "tanning without being scraped risk turning into rotten flesh instead (see",
                        "unscrapedFailureChance below)."
                )
                .define("enableHideScraping", true);

        FLINT_CONSUME_CHANCE = builder
                .comment(
                        "Chance (0.0-1.0) that the piece of flint used to scrape a hide is consumed in the",
                        "process (it can chip and shatter). Only applies when enableHideScraping is true."
                )
                .defineInRange("flintConsumeChance", 0.5, 0.0, 1.0);

        UNSCRAPED_FAILURE_CHANCE = builder
                .comment(
                        "Chance (0.0-1.0) that a hide which finishes tanning without being scraped turns",
                        "into rotten flesh instead of leather. Only applies when enableHideScraping is true."
                )
                .defineInRange("unscrapedFailureChance", 0.35, 0.0, 1.0);

        builder.comment(
                        "How many pieces of leather each hide type produces when it successfully",
                        "finishes tanning. Larger animals can be set to yield more leather per hide."
                )
                .push("leather_output_per_hide");
        for (String id : HIDE_LEATHER_OUTPUT_IDS) {
            // Every id in HIDE_LEATHER_OUTPUT_IDS has a default from the loop at the top of this
            // block.
            int defaultValue = HIDE_LEATHER_OUTPUT_DEFAULTS.get(id);
            HIDE_LEATHER_OUTPUTS.put(
                    id,
                    builder.comment("Leather yield for " + id.replace('_', ' '))
                            .defineInRange(id, defaultValue, 1, 64)
            );
        }
        builder.pop();   // leather_output_per_hide

        builder.pop();   // leather_tanning

        builder.comment("General settings.").push("general");

        VANILLAFY_UI = builder
                .comment(
                        "When true, the Tailoring Bench and Tanning Rack UIs use the classic vanilla Minecraft gray style.",
                        "When false (default), the modern dark UI is used."
                )
                .define("vanillafyUI", true);

        builder.pop();   // general

        builder.comment("Project MMO integration. Ignored unless Project MMO is installed.").push("pmmo");

        AWARD_TAILORING_XP = builder
                .comment(
                        "If true, completing a sewing pattern awards the sewn item's Project MMO xp map (for the",
                        "event named by tailoringXpEvent) to the tailor, scaled by the quality sewn (see",
                        "tailoringXpMultiplierByQuality) and by how cleanly it was stitched (see",
                        "tailoringXpMinigameBonus). Quick Craft on a mastered pattern is stamped standard and pays the standard rate. Per-item",
                        "xp values, and the skills they feed, live in the modpack's Project MMO data; this only scales them."
                )
                .define("awardTailoringXp", true);

        TAILORING_XP_EVENT = builder
                .comment(
                        "Project MMO event type whose item xp map a completed pattern pays out, e.g. CRAFT or SMELT.",
                        "The tailoring bench never fires the event itself, so xp is only ever paid once, here."
                )
                .define("tailoringXpEvent", "CRAFT", v -> v instanceof String s && !s.isBlank());

        TAILORING_XP_MULTIPLIER_BY_QUALITY = builder
                .comment(
                        "Multiplier applied to the item's Project MMO xp by the quality sewn, as level=multiplier",
                        "points over QualityAPI tier levels (crude -1, standard 0, fine 1, superior 2, exquisite 3,",
                        "masterwork 4). Levels between points are interpolated; beyond either end the nearest point",
                        "holds. Items sewn with no quality count as level 0."
                )
                .defineListAllowEmpty(
                        "tailoringXpMultiplierByQuality", DEFAULT_TAILORING_XP_MULTIPLIERS, () -> "0=1.0",
                        LevelCurve::isPoint
                );

        TAILORING_XP_MINIGAME_BONUS = builder
                .comment(
                        "Extra xp for clean stitching, on top of the quality multiplier: at 0.3 a pattern with every",
                        "stitch inside the inner ring pays 30% more than one with none there."
                )
                .defineInRange("tailoringXpMinigameBonus", 0.3, 0.0, 5.0);

        builder.pop();   // pmmo

        builder.comment("Debug settings for modpack developers.").push("debug");

        DEBUG_OVERLAY = builder
                .comment(
                        "When true, enables debug tools on the sewing screen:",
                        "  - Hovering the canvas shows pixel [x, y] coordinates under the cursor.",
                        "  - Clicking the canvas records pixel coordinates into a growing array.",
                        "  - Press R in the sewing screen to clear the recorded coordinates.",
                        "  - Press C in the sewing screen to copy the array to the clipboard.",
                        "Useful when designing new seam paths for custom recipes."
                )
                .define("debugOverlay", false);

        builder.pop();   // debug

        // Built last, after every section has been popped; values defined after this would not be
        // in the spec.
        SPEC = builder.build();
    }

    /**
     * Returns true if the Tailoring Bench override for the given item ID is active.
     * Both the master toggle and the per-recipe toggle must be enabled.
     */
    public static boolean isOverrideEnabled(String recipeId) {
        if (!ENABLE_RECIPE_OVERRIDES.get()) return false;
        ModConfigSpec.BooleanValue val = RECIPE_OVERRIDES.get(recipeId);
        // An id with no toggle of its own counts as overridden whenever the master toggle is on.
        return val == null || val.get();
    }

    /**
     * True if the Dye Basin override mode is active (global flag is on) and the
     * vanilla recipe for this category hasn't been re-enabled.
     */
    public static boolean isDyeBasinOverrideEnabled(String recipeId) {
        // With the master flag off every vanilla dye recipe stays, whatever the per-category
        // toggles say.
        if (!DISABLE_SHAPELESS_DYE_RECIPES.get()) return false;
        ModConfigSpec.BooleanValue val = DYE_BASIN_OVERRIDES.get(recipeId);
        // An id with no toggle stays disabled; only a toggle set to true re-enables the vanilla
        // recipe.
        return val == null || !val.get(); // default false = keep disabled
    }

    /**
     * True if a specific Dye Basin recipe should be registered.
     * Each category has its own independent toggle.
     */
    public static boolean isDyeBasinRecipeEnabled(String category) {
        ModConfigSpec.BooleanValue val = DYE_BASIN_RECIPE_ENABLED.get(category);
        // A category with no toggle of its own is registered.
        return val == null || val.get();
    }

    public static boolean isAnimalsDropHidesEnabled() {
        return ANIMALS_DROP_HIDES.get();
    }

    public static double getAirTanningTimeMultiplier() {
        return AIR_TANNING_TIME_MULTIPLIER.get();
    }

    public static boolean isHideScrapingEnabled() {
        return ENABLE_HIDE_SCRAPING.get();
    }

    public static double getFlintConsumeChance() {
        return FLINT_CONSUME_CHANCE.get();
    }

    public static double getUnscrapedFailureChance() {
        return UNSCRAPED_FAILURE_CHANCE.get();
    }

    /**
     * Returns the number of leather items a hide should produce when tanned.
     * Reads from the per-hide config; falls back to 2 for any item without
     * its own entry.
     */
    public static int getLeatherOutputCount(ItemStack hideStack) {
        // Only the path is used, so a hide from any namespace with a matching path, e.g.
        // "cow_hide", uses that setting.
        String id = BuiltInRegistries.ITEM.getKey(hideStack.getItem()).getPath();
        ModConfigSpec.IntValue val = HIDE_LEATHER_OUTPUTS.get(id);
        // The fallback of 2 matches the default yield of every listed hide except the hoglin hide.
        return val != null ? val.get() : 2;
    }
}
