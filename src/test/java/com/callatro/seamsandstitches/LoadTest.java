/*
 * Starts one host with default options and checks, from the registries themselves, how many
 * entries carry the mod's namespace. It then checks the creative tab, the common config, network
 * payloads, the root command and the basin's block colour. Finally it checks for data-load errors,
 * the tanning recipes and one advancement. The exact counts pin the registration set, so adding or
 * removing any entry means updating them.
 */
package com.callatro.seamsandstitches;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** J1: the host loads the mod as the game would and every registration lands. */
class LoadTest {
    /**
     * Counts only keys in the mod's namespace, so vanilla entries and other mods' entries never
     * affect the totals.
     */
    private static long count(net.minecraft.core.Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(SeamsAndStitches.MODID)).count();
    }

    @Test
    void loadsEveryRegistrationAndItsData() {
        Host host = Host.start(Host.Options.of());
        assertInstanceOf(SeamsAndStitches.class, host.mods.getFirst());
        assertEquals(3, count(BuiltInRegistries.BLOCK));
        assertEquals(18, count(BuiltInRegistries.ITEM));
        assertEquals(3, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(2, count(BuiltInRegistries.MENU));
        assertEquals(4, count(BuiltInRegistries.RECIPE_TYPE));
        assertEquals(4, count(BuiltInRegistries.RECIPE_SERIALIZER));
        assertEquals(1, count(net.neoforged.neoforge.registries.NeoForgeRegistries.INGREDIENT_TYPES));
        assertEquals(4, count(net.neoforged.neoforge.registries.NeoForgeRegistries.CONDITION_SERIALIZERS));
        assertEquals(1, count(net.neoforged.neoforge.registries.NeoForgeRegistries.ATTACHMENT_TYPES));

        List<ItemStack> tab = Registration.SEAMSANDSTITCHES_TAB.get().getDisplayItems();
        // 14 tab stacks against 18 registered items; the first and last entries pin the tab's
        // order.
        assertEquals(14, tab.size());
        assertEquals(Registration.TAILORING_BENCH_ITEM.get(), tab.getFirst().getItem());
        assertEquals(Registration.LYE.get(), tab.getLast().getItem());
        assertEquals("Seams and Stitches", Registration.SEAMSANDSTITCHES_TAB.get().getDisplayName().getString());

        var config = host.containers.get(SeamsAndStitches.MODID).getConfigs().getFirst();
        assertEquals(ModConfig.Type.COMMON, config.getType());
        assertSame(com.callatro.seamsandstitches.config.SeamsAndStitchesConfig.SPEC, config.getSpec());
        assertEquals(9, NetworkRegistry.PAYLOADS.keySet().stream().filter(id -> id.getNamespace().equals(SeamsAndStitches.MODID)).count());
        assertNotNull(host.commands.getRoot().getChild("seamsandstitches"));
        Block basin = Registration.DYE_BASIN_BLOCK.get();
        // The colour provider is asked with a null level and position and tint index 0, so it must
        // answer without any world access.
        assertEquals(0x3F76E4, host.minecraft.getBlockColors().getColor(basin.defaultBlockState(), null, null, 0));

        // Checked before the recipe and advancement asserts, so a data-load failure shows up as
        // listed errors rather than as a wrong count.
        assertEquals(List.of(), host.loadErrors);
        assertEquals(8, host.recipes.getAllRecipesFor(Registration.TANNING_RECIPE_TYPE.get()).size());
        assertNotNull(host.advancements.get(SeamsAndStitches.resourceLocation("tan_a_hide")));
    }
}
