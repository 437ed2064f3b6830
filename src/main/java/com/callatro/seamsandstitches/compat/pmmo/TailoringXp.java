package com.callatro.seamsandstitches.compat.pmmo;

import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.config.LevelCurve;
import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;

import harmonised.pmmo.api.APIUtils;
import harmonised.pmmo.api.enums.EventType;
import harmonised.pmmo.core.Core;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.LogicalSide;
import net.silvertide.quality_api.api.Qualities;

/**
 * The actual Project MMO calls, split from {@link PmmoCompat} so the
 * {@code harmonised.pmmo} API is only resolved when PMMO is present.
 */
final class TailoringXp {

    /** Event names already warned about, so a bad config value isn't re-logged on every completed pattern. */
    private static final Set<String> WARNED_EVENT_NAMES = ConcurrentHashMap.newKeySet();

    private TailoringXp() {
    }

    /**
     * The award a {@code TailoringCraftedEvent} starts from: the sewn item's
     * Project MMO xp map (via {@link APIUtils#getXpAwardMap}), scaled by the
     * quality sewn and by the stitch score, times the stack size.
     *
     * <p>Empty when {@code awardTailoringXp} is off, the stack is empty, the
     * configured event name isn't a Project MMO event type, or the scale is not
     * positive.
     */
    static Map<String, Long> defaultAward(ServerPlayer tailor, ItemStack output, float stitchScore) {
        // An empty stack would multiply every skill by a count of 0, so it returns before any
        // Project MMO lookup.
        if (output.isEmpty() || !SeamsAndStitchesConfig.AWARD_TAILORING_XP.get()) {
            return Map.of();
        }

        Optional<EventType> event = configuredEvent();
        if (event.isEmpty()) {
            return Map.of();
        }

        int qualityLevel = Qualities.level(output);
        double qualityMultiplier = qualityMultiplier(qualityLevel);
        double stitchBonus = stitchBonus(stitchScore);
        double scale = qualityMultiplier * stitchBonus;
        // stitchBonus is always at least 1.0, so this only happens when the quality curve gives 0
        // or less, e.g. a "-1=0" point for crude.
        if (scale <= 0.0) {
            return Map.of();
        }

        Map<String, Long> baseAward = APIUtils.getXpAwardMap(output, event.get(), LogicalSide.SERVER, tailor);
        Map<String, Long> award = new HashMap<>();
        baseAward.forEach((skill, baseXp) -> {
            // Rounded per item, then times the count. E.g. base 10, quality 1 (1.5), score 0.5 at
            // bonus 0.3 (1.15): scale 1.725, round(17.25) = 17, times 3 = 51. Skills that round to
            // 0 are left out.
            long xp = Math.round(baseXp * scale) * output.getCount();
            if (xp > 0) {
                award.put(skill, xp);
            }
        });
        return award;
    }

    /** Pays {@code award} to {@code tailor} through Project MMO. */
    static void award(ServerPlayer tailor, Map<String, Long> award) {
        if (award.isEmpty()) {
            return;
        }
        // Only reached with at least one entry, so Project MMO is never called for a zero award.
        Core.get(LogicalSide.SERVER).awardXP(List.of(tailor), award);
    }

    private static double qualityMultiplier(int qualityLevel) {
        List<? extends String> curve = SeamsAndStitchesConfig.TAILORING_XP_MULTIPLIER_BY_QUALITY.get();
        // The setting allows an empty list, on which valueAt would return 0 and pay nothing; the
        // defaults stand in instead.
        return LevelCurve.valueAt(curve.isEmpty() ? SeamsAndStitchesConfig.DEFAULT_TAILORING_XP_MULTIPLIERS : curve, qualityLevel);
    }

    private static double stitchBonus(float stitchScore) {
        // The score is clamped to 0..1, so the bonus runs from 1.0 to 1 + bonus, e.g. 1.0 to 1.3
        // at the default 0.3.
        return 1.0 + Mth.clamp(stitchScore, 0f, 1f) * SeamsAndStitchesConfig.TAILORING_XP_MINIGAME_BONUS.get();
    }

    private static Optional<EventType> configuredEvent() {
        // Trimmed and upper-cased so "craft " still matches CRAFT; this form is also the key for
        // the one-time warning.
        String name = SeamsAndStitchesConfig.TAILORING_XP_EVENT.get().trim().toUpperCase(Locale.ROOT);
        try {
            return Optional.of(EventType.valueOf(name));
        } catch (IllegalArgumentException ignored) {
            // add is true only the first time a name is seen, so each bad name is logged once per
            // run.
            if (WARNED_EVENT_NAMES.add(name)) {
                SeamsAndStitches.LOGGER.warn(
                        "tailoringXpEvent '{}' is not a Project MMO event type - no tailoring xp will be paid", name);
            }
            return Optional.empty();
        }
    }
}
