/*
 * Exercises the tanning rack through one shared host. The tests cover placing its eight-cell
 * structure, hanging hides, scraping, applying lye, timed tanning, taking the result, rendering,
 * its screen, every facing and a reload. Config values are static and persist across tests, so
 * each test sets the ones it relies on first. The level's entity, sound and particle logs also
 * persist and are cleared before measuring. Interactions go through helpers that hold an item and
 * use a point: onHide aims at the centre of the hide outline, at clicks the centre of a cell, and
 * client runs only the client-side use to check its predicted result.
 */
package com.callatro.seamsandstitches.tanningrack;

import static com.callatro.seamsandstitches.config.SeamsAndStitchesConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.blocks.tanningrack.TanningRackBlock;
import com.callatro.seamsandstitches.blocks.tanningrack.TanningRackBlockEntity;
import com.callatro.seamsandstitches.blocks.tanningrack.TanningRackPart;
import com.callatro.seamsandstitches.client.menus.tanningrack.TanningRackMenu;
import com.callatro.seamsandstitches.client.screens.tanningrack.TanningRackScreen;
import com.mojang.blaze3d.vertex.PoseStack;
import host.Host;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TanningRackTest {
    static Host host;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(new Host.Options(Set.of(), List.of(Path.of(TanningRackTest.class.getResource("/tanningrack").toURI())), 7L));
        host.join("Tanner");
        level = host.level;
    }

    static ItemStack of(Item item, int count) { return new ItemStack(item, count); }
    static ItemStack cow() { return of(Registration.COW_HIDE.get(), 1); }
    /**
     * Block entity at a position; callers always pass the rack's origin.
     */
    static TanningRackBlockEntity rack(BlockPos o) { return (TanningRackBlockEntity) level.getBlockEntity(o); }

    /**
     * Places a rack from a fresh one-item stack and asserts that the placement took effect.
     */
    static BlockPos place(BlockPos o, Direction look) {
        host.hold(of(Registration.TANNING_RACK_ITEM.get(), 1));
        assertTrue(host.place(o, look).consumesAction());
        return o;
    }

    static Direction facing(BlockPos o) { return level.getBlockState(o).getValue(TanningRackBlock.FACING); }
    /**
     * Position of a part of the rack whose origin is o, using the facing stored in o's block
     * state.
     */
    static BlockPos cell(BlockPos o, TanningRackPart part) { return TanningRackBlock.partPos(o, facing(o), part); }

    /**
     * Centre of the hide outline shape for the rack's facing, moved to o, so clicks there land on
     * the hide plane.
     */
    static Vec3 hidePoint(BlockPos o) {
        AABB b = TanningRackBlock.getHideOutlineShape(facing(o)).bounds().move(o);
        return new Vec3((b.minX + b.maxX) / 2, (b.minY + b.maxY) / 2, (b.minZ + b.maxZ) / 2);
    }

    /**
     * Uses the top front-left cell at the hide point; this is the path that reaches hide
     * interactions.
     */
    static InteractionResult onHide(BlockPos o, ItemStack held) {
        host.hold(held);
        return host.use(cell(o, TanningRackPart.TOP_FRONT_LEFT), facing(o), hidePoint(o));
    }

    /**
     * Runs the use only on the client and returns its predicted item result.
     */
    static ItemInteractionResult client(BlockPos pos, Vec3 hit, ItemStack held) {
        host.hold(held);
        return host.useOnClient(pos, Direction.UP, hit);
    }

    static InteractionResult at(BlockPos pos, ItemStack held) {
        host.hold(held);
        return host.use(pos, Direction.UP, Vec3.atCenterOf(pos));
    }

    /**
     * Sums the counts across the main inventory list only.
     */
    static int count(Item item) { return host.player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum(); }

    static boolean earned(String id) {
        return host.player.getAdvancements().getOrStartProgress(host.advancements.get(SeamsAndStitches.resourceLocation(id))).isDone();
    }

    /**
     * Items of every entity in the level, each cast to ItemEntity; callers clear the list first so
     * it holds only new drops.
     */
    static List<ItemStack> drops() { return level.entities.stream().map(e -> ((ItemEntity) e).getItem()).toList(); }

    /** J2: the rack fills eight cells facing the player, refuses a blocked cell or the top, and breaks as one. */
    @Test
    void placesAndBreaks() {
        BlockPos o = new BlockPos(100, 318, 0);
        ItemStack racks = host.hold(of(Registration.TANNING_RACK_ITEM.get(), 3));
        // Looking north places a rack facing south, so this is where its back-right top cell goes;
        // occupying that cell makes placement fail.
        BlockPos blocker = TanningRackBlock.partPos(o, Direction.SOUTH, TanningRackPart.TOP_BACK_RIGHT);
        level.setBlock(blocker, Registration.TAILORING_BENCH_BLOCK.get().defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, host.place(o, Direction.NORTH));
        level.setBlock(blocker, Blocks.AIR.defaultBlockState(), 3);
        // Placing one block higher also fails, and neither failure uses an item from the stack of
        // 3.
        assertEquals(InteractionResult.FAIL, host.place(o.above(), Direction.NORTH));
        assertEquals(3, racks.getCount());
        assertTrue(host.place(o, Direction.NORTH).consumesAction());
        assertEquals(2, racks.getCount());
        for (TanningRackPart part : TanningRackPart.values()) {
            var state = level.getBlockState(TanningRackBlock.partPos(o, Direction.SOUTH, part));
            assertTrue(state.is(Registration.TANNING_RACK_BLOCK.get()));
            assertEquals(Direction.SOUTH, state.getValue(TanningRackBlock.FACING));
            assertEquals(part, state.getValue(TanningRackBlock.PART));
        }
        // A hung hide gives the break something to drop.
        at(o, cow());
        level.entities.clear();
        host.hold(ItemStack.EMPTY);
        // Breaking any cell, here the back-right top one, clears all eight cells, and the hide is
        // the only drop.
        host.breakBlock(blocker);
        for (TanningRackPart part : TanningRackPart.values())
            assertTrue(level.getBlockState(TanningRackBlock.partPos(o, Direction.SOUTH, part)).isAir());
        assertEquals(1, drops().size());
        assertTrue(drops().getFirst().is(Registration.COW_HIDE.get()));
    }

    /** J3: a hide hangs with one click and tans into its yield; lye makes it multiplier times faster; others are refused. */
    @Test
    void hangsAndTans() {
        // With multiplier 3 and no rot, an unlimed cow hide takes 1800 ticks: at 900 ticks it
        // reads 0.5, at 1799 it is still a hide, and at tick 1800 it yields 2 leather.
        AIR_TANNING_TIME_MULTIPLIER.set(3.0);
        UNSCRAPED_FAILURE_CHANCE.set(0.0);
        BlockPos o = place(new BlockPos(20, 0, 0), Direction.NORTH);
        BlockPos back = cell(o, TanningRackPart.TOP_BACK_RIGHT);
        ItemStack paper = of(Items.PAPER, 2);
        assertEquals(InteractionResult.PASS, at(back, paper));
        // The client predicts the outcome. Paper passes to default block handling, and hides
        // report SUCCESS without shrinking the held stack. Only the server's use takes one hide.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, client(back, Vec3.atCenterOf(back), paper));
        ItemStack hides = of(Registration.COW_HIDE.get(), 3);
        assertEquals(ItemInteractionResult.SUCCESS, client(back, Vec3.atCenterOf(back), hides));
        assertEquals(3, hides.getCount());
        assertEquals(2, paper.getCount());
        assertTrue(rack(o).isEmpty());
        assertTrue(at(back, hides).consumesAction());
        assertEquals(2, hides.getCount());
        assertEquals(1, rack(o).getHide().getCount());
        // Once a hide hangs, another hide passes on the client and none is taken.
        assertEquals(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION, client(back, Vec3.atCenterOf(back), hides));
        assertEquals(2, hides.getCount());
        host.tick(900);
        assertEquals(0.5f, rack(o).getProgressFraction(), 1e-6);
        host.tick(899);
        assertTrue(rack(o).getHide().is(Registration.COW_HIDE.get()));
        host.tick(1);
        assertTrue(ItemStack.matches(of(Items.LEATHER, 2), rack(o).getHide()));

        BlockPos o2 = place(new BlockPos(30, 0, 0), Direction.NORTH);
        // With lye the hoglin hide finishes at 600 ticks, a third of the cow's unlimed 1800, and
        // yields 4 leather.
        assertTrue(at(o2, of(Registration.HOGLIN_HIDE.get(), 1)).consumesAction());
        assertTrue(onHide(o2, of(Registration.LYE.get(), 1)).consumesAction());
        host.tick(599);
        assertTrue(rack(o2).getHide().is(Registration.HOGLIN_HIDE.get()));
        host.tick(1);
        assertTrue(ItemStack.matches(of(Items.LEATHER, 4), rack(o2).getHide()));
    }

    /** J4: flint or a knife scrapes the hide once, lye applies once; clicks off the hide plane do neither. */
    @Test
    void scrapesAndAppliesLye() {
        ENABLE_HIDE_SCRAPING.set(true);
        // A consume chance of 1 makes flint use certain on a successful scrape.
        FLINT_CONSUME_CHANCE.set(1.0);
        BlockPos o = place(new BlockPos(40, 0, 0), Direction.NORTH);
        onHide(o, cow());
        ItemStack flint = of(Items.FLINT, 5), lye = of(Registration.LYE.get(), 3), knife = of(Items.SHEARS, 1);
        // Clicks at the centre of the origin or the back-left top cell miss the hide plane, so
        // both flint and lye pass.
        for (BlockPos off : List.of(o, cell(o, TanningRackPart.TOP_BACK_LEFT))) {
            assertEquals(InteractionResult.PASS, at(off, flint));
            assertEquals(InteractionResult.PASS, at(off, lye));
        }
        // Shears pass while farmersdelight is absent from the loaded mods, and flint passes while
        // scraping is disabled. Nothing is consumed or damaged.
        assertEquals(InteractionResult.PASS, onHide(o, knife));
        ENABLE_HIDE_SCRAPING.set(false);
        assertEquals(InteractionResult.PASS, onHide(o, flint));
        assertTrue(!rack(o).isScraped() && rack(o).canApplyLye() && flint.getCount() == 5 && lye.getCount() == 3);
        assertEquals(0, knife.getDamageValue());

        ENABLE_HIDE_SCRAPING.set(true);
        // With that mod id listed, shears scrape: the client predicts SUCCESS, the server scrapes
        // and deals 1 damage. The id is removed again so later checks see the plain mod list.
        ModList.get().loadedMods.add("farmersdelight");
        assertEquals(ItemInteractionResult.SUCCESS, client(cell(o, TanningRackPart.TOP_FRONT_LEFT), hidePoint(o), knife));
        assertEquals(InteractionResult.SUCCESS, onHide(o, knife));
        ModList.get().loadedMods.remove("farmersdelight");
        assertTrue(rack(o).isScraped());
        assertEquals(1, knife.getDamageValue());
        // An already scraped hide refuses flint without using any.
        assertEquals(InteractionResult.PASS, onHide(o, flint));
        assertEquals(5, flint.getCount());

        // Takes the hide with an empty hand and hangs a fresh one. With consume chance 1 the flint
        // drops from 5 to 4 and the first sound is the axe scrape.
        level.sounds.clear();
        onHide(o, ItemStack.EMPTY);
        onHide(o, cow());
        assertEquals(InteractionResult.SUCCESS, onHide(o, flint));
        assertEquals(4, flint.getCount());
        assertEquals(SoundEvents.AXE_SCRAPE, level.sounds.getFirst().sound());
        onHide(o, ItemStack.EMPTY);
        onHide(o, cow());
        // At chance 0 the hide is still scraped while the flint stays at 4.
        FLINT_CONSUME_CHANCE.set(0.0);
        assertEquals(InteractionResult.SUCCESS, onHide(o, flint));
        assertTrue(rack(o).isScraped() && flint.getCount() == 4);

        level.sentParticles.clear();
        CriteriaTriggers.ITEM_USED_ON_BLOCK.calls.clear();
        // Lye applies only once: the second click passes and one of the three is used. Applying it
        // emits 101 particles ending with POOF. It fires the item-used trigger once, with the rack
        // origin as its position even though the click hit another cell, and a one-item lye stack.
        assertEquals(InteractionResult.SUCCESS, onHide(o, lye));
        assertEquals(InteractionResult.PASS, onHide(o, lye));
        assertEquals(2, lye.getCount());
        assertEquals(101, level.sentParticles.size());
        assertEquals(ParticleTypes.POOF, level.sentParticles.getLast().options());
        var call = CriteriaTriggers.ITEM_USED_ON_BLOCK.calls.getFirst();
        assertEquals(List.of(host.player, o), List.of(call.player(), call.pos()));
        assertTrue(ItemStack.matches(of(Registration.LYE.get(), 1), call.stack()));
        assertEquals(1, CriteriaTriggers.ITEM_USED_ON_BLOCK.calls.size());
    }

    /** J5: an empty hand takes the hide; a rotted hide earns jekyll_and_hide and a flint, the first leather a lye. */
    @Test
    void takesHide() {
        AIR_TANNING_TIME_MULTIPLIER.set(1.0);
        // A failure chance of 1 makes an unscraped hide rot once its 600 ticks finish.
        UNSCRAPED_FAILURE_CHANCE.set(1.0);
        ENABLE_HIDE_SCRAPING.set(true);
        Inventory inv = host.player.getInventory();
        BlockPos o = place(new BlockPos(60, 0, 0), Direction.NORTH);
        assertEquals(InteractionResult.PASS, onHide(o, ItemStack.EMPTY));
        onHide(o, cow());
        host.tick(600);
        // Fills every slot except the selected one with full paper stacks. The rotten flesh then
        // lands in the main hand, and the flint reward cannot fit and drops into the world.
        for (int i = 0; i < 36; i++) if (i != inv.selected) inv.setItem(i, of(Items.PAPER, 64));
        level.entities.clear();
        assertFalse(earned("jekyll_and_hide"));
        assertEquals(InteractionResult.SUCCESS, onHide(o, ItemStack.EMPTY));
        assertTrue(rack(o).isEmpty());
        assertTrue(ItemStack.matches(of(Items.ROTTEN_FLESH, 1), host.player.getMainHandItem()));
        assertTrue(ItemStack.matches(of(Items.FLINT, 1), drops().getFirst()));
        assertTrue(earned("jekyll_and_hide"));

        inv.clearContent();
        // The hide is scraped with flint, so it tans into 2 leather. Taking it also gives one lye
        // and the tan_a_hide advancement, both checked after one more tick.
        onHide(o, cow());
        onHide(o, of(Items.FLINT, 1));
        host.tick(600);
        assertFalse(earned("tan_a_hide"));
        onHide(o, ItemStack.EMPTY);
        host.tick(1);
        assertEquals(List.of(2, 1, 0), List.of(count(Items.LEATHER), count(Registration.LYE.get()), count(Items.ROTTEN_FLESH)));
        assertTrue(earned("tan_a_hide"));

        inv.clearContent();
        // With scraping off, the hide tans unscraped into 2 leather, and this third take adds no
        // lye.
        ENABLE_HIDE_SCRAPING.set(false);
        onHide(o, cow());
        host.tick(600);
        onHide(o, ItemStack.EMPTY);
        assertEquals(List.of(2, 0), List.of(count(Items.LEATHER), count(Registration.LYE.get())));
    }

    /**
     * Clears the item renderer's call log, renders the rack once, and expects exactly two item
     * draws, which callers read as front then back.
     */
    static List<ItemRenderer.Call> render(BlockPos o) {
        List<ItemRenderer.Call> calls = host.minecraft.getItemRenderer().rendered;
        calls.clear();
        host.minecraft.getBlockEntityRenderDispatcher().render(rack(o), 0f, new PoseStack(), new MultiBufferSource.BufferSource());
        assertEquals(2, calls.size());
        return calls;
    }

    /**
     * Checks one draw: the item, the tint of layer 0, the x scale as its width, and a translation
     * of (0, 1.125, z).
     */
    static void face(ItemRenderer.Call call, Item item, int tint, float width, float z) {
        assertTrue(call.stack().is(item));
        assertEquals(tint, host.minecraft.getItemColors().getColor(call.stack(), 0));
        assertEquals(width, call.pose().getScale(new Vector3f()).x, 1e-5);
        assertTrue(new Vector3f(0, 1.125f, z).equals(call.pose().getTranslation(new Vector3f()), 1e-5f));
    }

    /** J6: the renderer draws the hide's front and back, narrowing and tinting with progress; hides tint by dyed colour. */
    @Test
    void rendersHide() {
        AIR_TANNING_TIME_MULTIPLIER.set(1.0);
        ENABLE_HIDE_SCRAPING.set(true);
        BlockPos o = place(new BlockPos(0, 0, -10), Direction.NORTH);
        onHide(o, of(Registration.HOGLIN_HIDE.get(), 1));
        List<ItemRenderer.Call> calls = render(o);
        // An unscraped hoglin hide draws itself in front and its unscraped variant behind, 1.35
        // wide and untinted, at +1/32 and -1/32.
        face(calls.get(0), Registration.HOGLIN_HIDE.get(), -1, 1.35f, 1 / 32f);
        face(calls.get(1), Registration.UNSCRAPED_HOGLIN_HIDE.get(), -1, 1.35f, -1 / 32f);
        onHide(o, ItemStack.EMPTY);
        onHide(o, cow());
        onHide(o, of(Items.FLINT, 1));
        // Halfway through its 600 ticks a scraped cow hide narrows to 1.1035714 and both faces
        // take the tint. No dyed-colour component is stored on the hide itself.
        host.tick(300);
        calls = render(o);
        face(calls.get(0), Registration.COW_HIDE.get(), 0xFFD0B2A0, 1.1035714f, 1 / 32f);
        face(calls.get(1), Registration.SCRAPED_ANIMAL_HIDE.get(), 0xFFD0B2A0, 1.1035714f, -1 / 32f);
        assertFalse(rack(o).getHide().has(DataComponents.DYED_COLOR));
        // Once fully tanned, both faces are leather at width 1 with the same -1 colour as the
        // fresh hoglin hide.
        host.tick(300);
        calls = render(o);
        face(calls.get(0), Items.LEATHER, -1, 1f, 1 / 32f);
        face(calls.get(1), Items.LEATHER, -1, 1f, -1 / 32f);
        // A dyed hide's colour is its dye RGB with full alpha, so 0x123456 reads as 0xFF123456.
        ItemStack dyed = cow();
        dyed.set(DataComponents.DYED_COLOR, new DyedItemColor(0x123456, true));
        assertEquals(0xFF123456, host.minecraft.getItemColors().getColor(dyed, 0));
    }

    /** J6: the rack screen, opened for a TANNING_RACK_MENU menu at a rack, shows its hide in both UI styles. */
    @Test
    void screenPaintsInBothStyles() throws Exception {
        BlockPos o = place(new BlockPos(0, 0, 0), Direction.NORTH);
        onHide(o, cow());
        // Opens the menu directly through a provider that builds a TanningRackMenu over eight data
        // values. The provider writes the rack position into the opening buffer for the client.
        host.player.openMenu(new MenuProvider() {
            public Component getDisplayName() { return Component.translatable("block.seamsandstitches.tanning_rack"); }
            public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new TanningRackMenu(id, inv, ContainerLevelAccess.create(level, o), o, new SimpleContainerData(8));
            }
        }, buf -> buf.writeBlockPos(o));
        assertInstanceOf(TanningRackScreen.class, host.screen());
        for (boolean vanilla : List.of(true, false)) {
            VANILLAFY_UI.set(vanilla);
            // Hovering at (185, 61), the pixel at (256, 72) is 0xFFC6C6C6 in the vanilla style and
            // has a blue channel below 0x30 in the modern style.
            var g = host.savePng(Path.of("target", "tanning_rack_" + (vanilla ? "vanilla" : "modern") + ".png"), 185, 61);
            int panel = g.getImage().getRGB(256, 72);
            assertTrue(vanilla ? panel == 0xFFC6C6C6 : (panel & 0xFF) < 0x30, Integer.toHexString(panel));
            assertTrue(g.texts.containsAll(List.of("Tanning Rack", "Cow Hide")));
            assertTrue(g.items.stream().anyMatch(s -> s.is(Registration.COW_HIDE.get())));
        }
        host.screen().onClose();
    }

    /** Rule: for every facing the parts line up and the hide plane takes hides on and off; breaking the origin clears all. */
    @Test
    void everyFacingLinesUp() {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // Looking opposite a direction yields a rack facing that direction. Each direction
            // gets its own z, 5 apart by its 2D data value, so the racks do not overlap.
            BlockPos o = place(new BlockPos(0, 0, 40 + 5 * d.get2DDataValue()), d.getOpposite());
            assertEquals(d, facing(o));
            for (TanningRackPart part : TanningRackPart.values()) {
                var state = level.getBlockState(cell(o, part));
                assertEquals(part, state.getValue(TanningRackBlock.PART));
                // originPos must map every part cell back to the same origin.
                assertEquals(o, TanningRackBlock.originPos(cell(o, part), state));
            }
            assertTrue(onHide(o, cow()).consumesAction());
            assertEquals(InteractionResult.SUCCESS, onHide(o, ItemStack.EMPTY));
            assertTrue(host.player.getMainHandItem().is(Registration.COW_HIDE.get()) && rack(o).isEmpty());
            // Breaking the origin clears every part cell. The check passes d directly because the
            // origin's state is gone after the break.
            host.breakBlock(o);
            for (TanningRackPart part : TanningRackPart.values()) assertTrue(level.getBlockState(TanningRackBlock.partPos(o, d, part)).isAir());
        }
    }

    /** Rule: a reload keeps the hide, its progress and carry, the scrape and the lye. */
    @Test
    void keepsStateThroughReload() {
        // The expected values fit a total of 1500 progress gained at 2.5 per tick with lye. At 101
        // ticks that is 252.5, read as 252 of 1500. After 599 ticks the hoglin hide remains, and
        // the 600th tick yields 4 leather.
        AIR_TANNING_TIME_MULTIPLIER.set(2.5);
        UNSCRAPED_FAILURE_CHANCE.set(1.0);
        FLINT_CONSUME_CHANCE.set(0.0);
        ENABLE_HIDE_SCRAPING.set(true);
        BlockPos o = place(new BlockPos(80, 0, 0), Direction.NORTH);
        onHide(o, of(Registration.HOGLIN_HIDE.get(), 1));
        onHide(o, of(Items.FLINT, 1));
        onHide(o, of(Registration.LYE.get(), 1));
        host.tick(101);
        // The reload must keep the progress, the scrape and the applied lye; the lye shows as
        // canApplyLye being false.
        host.reloadBlockEntity(o);
        assertEquals(252 / 1500f, rack(o).getProgressFraction(), 1e-6);
        assertTrue(rack(o).isScraped() && !rack(o).canApplyLye());
        host.tick(498);
        assertTrue(rack(o).getHide().is(Registration.HOGLIN_HIDE.get()));
        host.tick(1);
        assertTrue(ItemStack.matches(of(Items.LEATHER, 4), rack(o).getHide()));
    }
}
