/*
 * Exercises the dye basin in one host started with no extra mods and a test pack under /dyebasin,
 * with one joined player. Helpers place a basin, run the fill order the block requires (water
 * bucket, dye, item) through hold-and-use, and dunk with an empty hand followed by ticks. The
 * newest entity in the level is taken as the popped result. Tests share the host and world, so
 * each one places its basin at a different x.
 */
package com.callatro.seamsandstitches.dyebasin;

import static com.callatro.seamsandstitches.blocks.dyebasin.DyeBasinBlock.FACING;
import static com.callatro.seamsandstitches.blocks.dyebasin.DyeBasinBlock.HAS_WATER;
import static org.junit.jupiter.api.Assertions.*;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.blocks.dyebasin.DyeBasinBlockEntity;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import host.Host;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DyeBasinTest {
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        Path pack = Path.of(DyeBasinTest.class.getResource("/dyebasin/pack").toURI());
        host = Host.start(new Host.Options(Set.of(), List.of(pack), 1L));
        host.join("Dyer");
    }

    static DyeBasinBlockEntity basin(BlockPos pos) {
        host.hold(new ItemStack(Registration.DYE_BASIN_ITEM.get()));
        host.place(pos, Direction.NORTH);
        return (DyeBasinBlockEntity) host.level.getBlockEntity(pos);
    }

    /**
     * Water must come first, because a dry basin lets every other stack pass.
     */
    static void fill(BlockPos pos, DyeColor dye, ItemStack item) {
        use(pos, new ItemStack(Items.WATER_BUCKET));
        use(pos, new ItemStack(DyeItem.byColor(dye)));
        use(pos, item);
    }

    static void use(BlockPos pos, ItemStack stack) {
        host.hold(stack);
        host.use(pos);
    }

    /**
     * Each round is one empty-hand use plus 20 ticks, enough to finish a dunk, since
     * fillDyeAndDunk sees one done after 10 + 10 ticks. The last entity is taken to be the drop
     * from the final round.
     */
    static ItemEntity dunk(BlockPos pos, int dunks) {
        for (int i = 0; i < dunks; i++) {
            use(pos, ItemStack.EMPTY);
            host.tick(20);
        }
        return (ItemEntity) host.level.entities.getLast();
    }

    static ItemStack dyed(int x, DyeColor dye, ItemStack item) {
        BlockPos pos = new BlockPos(x, 0, 0);
        basin(pos);
        fill(pos, dye, item);
        // Three dunks produce the result, as fillDyeAndDunk shows for wool.
        return dunk(pos, 3).getItem();
    }

    /** J7: fill, dye, put in, dunk three times: red wool pops from the front face. */
    @Test
    void fillDyeAndDunk() {
        BlockPos pos = new BlockPos(0, 0, 0);
        DyeBasinBlockEntity be = basin(pos);
        // Placed with NORTH, the basin faces SOUTH, toward the placer.
        assertEquals(Direction.SOUTH, host.level.getBlockState(pos).getValue(FACING));
        ItemStack dye = new ItemStack(DyeItem.byColor(DyeColor.RED), 2);
        // Dye before water is refused: the stack stays at 2 and no colour is set.
        use(pos, dye);
        assertEquals(2, dye.getCount());
        assertNull(be.getDyeColor());
        use(pos, new ItemStack(Items.WATER_BUCKET));
        assertTrue(host.level.getBlockState(pos).getValue(HAS_WATER));
        assertTrue(host.player.getMainHandItem().is(Items.BUCKET));
        // Now one dye is consumed, 2 to 1, and the colour becomes red.
        use(pos, dye);
        assertEquals(1, dye.getCount());
        assertEquals(DyeColor.RED, be.getDyeColor());
        ItemStack wool = new ItemStack(Items.WHITE_WOOL, 2);
        // Only one of the two wool goes in.
        use(pos, wool);
        assertEquals(1, wool.getCount());
        assertEquals(1, be.getHeldItem().getCount());
        int entities = host.level.entities.size(), sounds = host.level.sounds.size();
        host.hold(ItemStack.EMPTY);
        // Each round's second use lands mid-dunk and is ignored, so exactly one dunk runs per
        // round. The count goes 1, 2, then wraps to 0, with one sound per round, and the item
        // entity appears only in round 3.
        for (int i = 1; i <= 3; i++) {
            host.use(pos);
            host.tick(10);
            host.use(pos);
            host.tick(10);
            assertFalse(be.isDunking());
            assertEquals(i % 3, be.getDunkCount());
            assertEquals(i < 3 ? entities : entities + 1, host.level.entities.size());
            assertEquals(sounds + i, host.level.sounds.size());
        }
        ItemEntity drop = (ItemEntity) host.level.entities.getLast();
        assertEquals("minecraft:red_wool", drop.getItem().getItem().toString());
        assertEquals(1, drop.getItem().getCount());
        // The basin sits at z 0 facing south, so z 1.125 puts the drop 0.125 beyond its front
        // face.
        assertEquals(1.125, drop.getZ(), 1e-9);
        // A finished batch empties the held slot and clears the colour.
        assertTrue(be.getHeldItem().isEmpty());
        assertNull(be.getDyeColor());
    }

    /** J7: the dye bath recipes decide the result; an item no recipe matches comes back unchanged. */
    @Test
    void recipesDecideResult() {
        ItemStack helmet = dyed(2, DyeColor.BLUE, new ItemStack(Items.LEATHER_HELMET));
        // DyedItemColor's second field is the tooltip flag, here false.
        assertEquals(new DyedItemColor(0x3C44AA, false), helmet.get(DataComponents.DYED_COLOR));
        assertTrue(helmet.is(Items.LEATHER_HELMET));
        ItemStack paper = dyed(4, DyeColor.BLUE, new ItemStack(Items.PAPER));
        // A pack recipe writes the colour, with a full alpha byte, into DAMAGE instead of
        // DYED_COLOR, so the recipe rather than the item picks the component.
        assertEquals(0xFF3C44AA, paper.get(DataComponents.DAMAGE));
        assertFalse(paper.has(DataComponents.DYED_COLOR));
        ItemStack twig = new ItemStack(Items.STICK);
        twig.set(DataComponents.CUSTOM_NAME, Component.literal("Twig"));
        // A lime bath turns one named stick into two string and keeps the custom name, so
        // components carry over even to a different item.
        ItemStack string = dyed(6, DyeColor.LIME, twig);
        assertTrue(string.is(Items.STRING));
        assertEquals(2, string.getCount());
        assertEquals("Twig", string.getHoverName().getString());
        assertFalse(string.has(DataComponents.DYED_COLOR));
        // No recipe matches red paper, so plain paper comes back with the same components as a
        // fresh stack.
        ItemStack same = dyed(8, DyeColor.RED, new ItemStack(Items.PAPER));
        assertTrue(ItemStack.isSameItemSameComponents(new ItemStack(Items.PAPER), same));
    }

    /** J7: a dunk in progress survives a save and reload of the basin. */
    @Test
    void dunkSurvivesReload() {
        BlockPos pos = new BlockPos(10, 0, 0);
        basin(pos);
        fill(pos, DyeColor.RED, new ItemStack(Items.WHITE_WOOL));
        // Two full dunks run, then the third starts and is left halfway after 10 ticks.
        dunk(pos, 2);
        use(pos, ItemStack.EMPTY);
        host.tick(10);
        // The reloaded entity must restore the in-progress dunk from saved data; 10 more ticks
        // then finish it and pop red wool.
        DyeBasinBlockEntity fresh = (DyeBasinBlockEntity) host.reloadBlockEntity(pos);
        assertTrue(fresh.isDunking());
        int entities = host.level.entities.size();
        host.tick(10);
        assertEquals(entities + 1, host.level.entities.size());
        assertEquals("minecraft:red_wool", ((ItemEntity) host.level.entities.getLast()).getItem().getItem().toString());
    }

    static MultiBufferSource.BufferSource render(DyeBasinBlockEntity be) {
        var buffers = new MultiBufferSource.BufferSource();
        // Partial tick 0 and a fresh pose and buffer source, so startedBuilders shows only this
        // render.
        host.minecraft.getBlockEntityRenderDispatcher().render(be, 0f, new PoseStack(), buffers);
        return buffers;
    }

    static int color(BlockPos pos) {
        // Read from the client level with tint index 0, which also checks that the block state
        // reached the client.
        return host.minecraft.getBlockColors().getColor(host.clientLevel.getBlockState(pos), host.clientLevel, pos, 0);
    }

    /** J8: the colour provider and the renderer show the dye, the held item and the tinted water. */
    @Test
    void clientShowsBasin() {
        BlockPos pos = new BlockPos(12, 0, 0);
        DyeBasinBlockEntity be = basin(pos);
        var rendered = host.minecraft.getItemRenderer().rendered;
        // Cleared so the rendered list holds only this test's item draws: the first is the idle
        // paper, the last the mid-dunk one.
        rendered.clear();
        // A dry, empty basin starts no buffer at all.
        assertTrue(render(be).startedBuilders.isEmpty());
        use(pos, new ItemStack(Items.WATER_BUCKET));
        assertEquals(0x3F76E4, color(pos));
        List<BufferBuilder.Vertex> water = render(be).startedBuilders.values().iterator().next().vertices;
        assertEquals(4, water.size());
        // The water quad is the block colour with alpha 0xCC, drawn at height 0.65625, which is
        // 10.5/16 of a block.
        assertEquals(0xCC3F76E4, water.getFirst().color);
        assertEquals(0.65625f, water.getFirst().y, 1e-6);
        // Water alone draws no item.
        assertTrue(rendered.isEmpty());
        use(pos, new ItemStack(DyeItem.byColor(DyeColor.BLUE)));
        use(pos, new ItemStack(Items.PAPER));
        assertEquals(0x3C44AA, color(pos));
        var buffers = render(be);
        assertEquals(0xCC3C44AA, buffers.startedBuilders.values().iterator().next().vertices.getFirst().color);
        assertEquals(1, rendered.size());
        assertTrue(rendered.getFirst().stack().is(Items.PAPER));
        assertEquals(ItemDisplayContext.FIXED, rendered.getFirst().displayContext());
        // The held item is drawn once, in the FIXED display context at half scale.
        assertEquals(0.5f, rendered.getFirst().pose().getScale(new Vector3f()).x, 1e-5);
        use(pos, ItemStack.EMPTY);
        // Ten ticks into a dunk the item's translation differs from the idle render, showing that
        // the dunk moves it.
        host.tick(10);
        render(be);
        Vector3f idle = rendered.getFirst().pose().getTranslation(new Vector3f());
        assertNotEquals(idle, rendered.getLast().pose().getTranslation(new Vector3f()));
    }
}
