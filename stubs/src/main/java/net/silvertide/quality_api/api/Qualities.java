// Stand-in for QualityAPI's Qualities: the six tiers, stamped onto a stack through the QUALITY component.
package net.silvertide.quality_api.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.silvertide.quality_api.QualityAPI;
import net.silvertide.quality_api.quality.Quality;

public final class Qualities {
    public static final Map<ResourceLocation, Quality> TIERS = new LinkedHashMap<>();

    static {
        tier("crude", -1, 0xAAAAAA);
        tier("standard", 0, 0xFFFFFF);
        tier("fine", 1, 0x55FF55);
        tier("superior", 2, 0x55FFFF);
        tier("exquisite", 3, 0xFF55FF);
        tier("masterwork", 4, 0xFFAA00);
    }

    private Qualities() {
    }

    private static void tier(String path, int level, int rgb) {
        TIERS.put(ResourceLocation.fromNamespaceAndPath(QualityAPI.MOD_ID, path), new Quality(level, TextColor.fromRgb(rgb)));
    }

    public static Optional<Quality> get(ResourceLocation id) {
        return Optional.ofNullable(TIERS.get(id));
    }

    public static boolean apply(ItemStack stack, ResourceLocation id) {
        if (stack.isEmpty() || !TIERS.containsKey(id)) {
            return false;
        }
        stack.set(QualityAPI.QUALITY.get(), id);
        return true;
    }

    public static Optional<ResourceLocation> forLevel(ItemStack stack, int level) {
        return TIERS.entrySet().stream().filter(e -> e.getValue().level() == level).map(Map.Entry::getKey).findFirst();
    }

    public static int levelOf(ResourceLocation id) {
        return get(id).map(Quality::level).orElse(0);
    }

    public static int level(ItemStack stack) {
        ResourceLocation id = stack.get(QualityAPI.QUALITY.get());
        return id == null ? 0 : levelOf(id);
    }

    public static Component displayName(ResourceLocation id) {
        String path = id.getPath();
        String name = path.isEmpty() ? path : Character.toUpperCase(path.charAt(0)) + path.substring(1);
        int rgb = get(id).map(q -> q.color().getValue()).orElse(0xFFFFFF);
        return Component.translatableWithFallback("quality." + id.getNamespace() + "." + path, name).withStyle(s -> s.withColor(rgb));
    }
}
