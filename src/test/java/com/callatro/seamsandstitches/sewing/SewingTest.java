/*
 * Runs complete sewing crafts against one tailoring bench at POS, both through the screens and
 * real-time minigame and by sending packets straight to the server to test its checks. start()
 * joins a player, places the bench and adds a TailoringQualityEvent listener. That listener
 * records every quality it sees in CLAIMED and, while override is set, replaces it. bench() resets
 * the slots, pending craft, sent packets, claimed qualities and pmmo xp before each scenario.
 * Timing helpers sleep on the wall clock, because hits depend on when SPACE is pressed after a
 * seam starts.
 */
package com.callatro.seamsandstitches.sewing;

import static org.junit.jupiter.api.Assertions.*;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.api.event.TailoringQualityEvent;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.client.ClientPatternCache;
import com.callatro.seamsandstitches.client.screens.tailoringbench.SewingMinigameScreen;
import com.callatro.seamsandstitches.client.screens.tailoringbench.TailoringBenchScreen;
import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.callatro.seamsandstitches.networking.*;
import host.Host;
import java.nio.file.Path;
import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.silvertide.quality_api.QualityAPI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SewingTest {
    static Host host;
    /**
     * The one bench every test uses; benches elsewhere are placed only to test packets aimed at
     * them.
     */
    static final BlockPos POS = new BlockPos(0, 0, 1);
    /**
     * Qualities as the event received them, in order, before any override.
     */
    static final List<Optional<ResourceLocation>> CLAIMED = new ArrayList<>();
    /**
     * When present, the listener sets this quality on the event; sewsAWholeCraft clears it after
     * the completion.
     */
    static Optional<ResourceLocation> override = Optional.empty();

    static ResourceLocation id(String ns, String path) { return ResourceLocation.fromNamespaceAndPath(ns, path); }

    @BeforeAll
    static void start() throws Exception {
        // pmmo is in the host's first option set, and the tests read its server xp.
        host = Host.start(new Host.Options(Set.of("pmmo"), List.of(Path.of(SewingTest.class.getResource("/sewing").toURI())), 1L));
        host.join("Tailor");
        host.hold(new ItemStack(Registration.TAILORING_BENCH_ITEM.get()));
        host.place(POS, Direction.NORTH);
        NeoForge.EVENT_BUS.addListener((TailoringQualityEvent e) -> {
            CLAIMED.add(e.getQuality());
            override.ifPresent(q -> e.setQuality(Optional.of(q)));
        });
        // The minigame bonus is zeroed, so the xp checked in sewsAWholeCraft leaves that bonus
        // out.
        SeamsAndStitchesConfig.TAILORING_XP_MINIGAME_BONUS.set(0.0);
    }

    static TailoringBenchBlockEntity bench(ItemStack... materials) {
        var bench = (TailoringBenchBlockEntity) host.level.getBlockEntity(POS);
        var handler = bench.getItemHandler();
        // All 15 slots are overwritten, empty past the given materials; slots 12 and 13 then get
        // the tools, so materials passed at those indexes are lost.
        for (int i = 0; i < 15; i++) handler.setStackInSlot(i, i < materials.length ? materials[i] : ItemStack.EMPTY);
        handler.setStackInSlot(12, new ItemStack(Registration.NEEDLE.get()));
        handler.setStackInSlot(13, new ItemStack(Registration.SCISSORS.get()));
        // Resetting the pending craft and shared records here lets each scenario start fresh on
        // the same bench.
        bench.clearPendingCraft();
        NetworkRegistry.SENT.clear();
        CLAIMED.clear();
        // pmmo xp is wiped so the tailoring xp read later counts only this craft.
        harmonised.pmmo.core.Core.get(net.neoforged.fml.LogicalSide.SERVER).xp.clear();
        return bench;
    }

    static ItemStack of(ItemLike item, int count) { return new ItemStack(item, count); }

    static ItemStack box() {
        ItemStack box = of(Items.SHULKER_BOX, 1);
        // A shulker box holding three sticks shows whether contents carry over to the sewn output.
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(of(Items.STICK, 3))));
        return box;
    }

    static void click(double x, double y) {
        host.screen().mouseClicked(x, y, 0);
        host.screen().mouseReleased(x, y, 0);
    }

    static void choose(String search, boolean quick) {
        host.hold(ItemStack.EMPTY);
        host.use(POS);
        var screen = (TailoringBenchScreen) host.screen();
        // The bench screen is 176 by 221 and centered, so these are its top left corner.
        int left = (screen.width - 176) / 2, top = (screen.height - 221) / 2;
        click(left + 50, top + 10);
        for (char c : search.toCharArray()) screen.charTyped(c, 0);
        click(left + 50, top + 42);
        host.tick(1);
        // The Start and Quick Craft buttons share a row and differ only in x.
        click(left + (quick ? 100 : 20), top + 125);
    }

    static void paint() { host.paint(0, 0); }

    static void space() { host.screen().keyPressed(GLFW.GLFW_KEY_SPACE, 0, 0); }

    static long seam(int x, int y) throws InterruptedException {
        // Maps grid cell x,y to the center of its 10 pixel cell on a 272 by 236 panel, with the
        // canvas at 56,35 inside it. Example: x 4 lands 56 + 40 + 5 = 101 pixels right of the
        // panel's left edge.
        int px = (host.screen().width - 272) / 2 + 56 + x * 10 + 5, py = (host.screen().height - 236) / 2 + 35 + y * 10 + 5;
        host.paint(px, py);
        host.screen().mouseClicked(px, py, 0);
        space();
        // The 620 ms sleep comes before the timestamp, so pressAt offsets are counted from after
        // it rather than from the SPACE that started the seam.
        Thread.sleep(620);
        long t = System.nanoTime();
        paint();
        return t;
    }

    static void pressAt(long start, double seconds) throws InterruptedException {
        long wait = start + (long) (seconds * 1e9) - System.nanoTime();
        // Thread.sleep takes milliseconds plus a nanosecond remainder under one million. If the
        // moment is already past, the press happens at once.
        if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        paint();
        space();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Ten second limit; each pass paints the client and ticks the server, so both sides keep
        // moving while waiting.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "timed out");
            paint();
            host.tick(1);
            Thread.sleep(15);
        }
    }

    static boolean sent(Class<? extends CustomPacketPayload> type) {
        // True if any packet of the type was sent since SENT was last cleared.
        return NetworkRegistry.SENT.stream().anyMatch(type::isInstance);
    }

    /** J11: a whole craft from the bench screen through the minigame to the stamped output. */
    @Test
    void sewsAWholeCraft() throws Exception {
        ItemStack box = box();
        var bench = bench(of(Items.LEATHER, 3), box);
        // Old sounds are cleared so the assertion below sees only this craft's sounds.
        host.clientLevel.sounds.clear();
        override = Optional.of(id("quality_api", "superior"));
        choose("sewn", false);
        assertEquals(id("sstest", "bag"), bench.getPendingRecipeId());
        assertInstanceOf(SewingMinigameScreen.class, host.screen());

        long t = seam(4, 4);
        // Each seam is pressed at its own chosen offset from seam()'s timestamp.
        pressAt(t, 2.37);
        until(() -> sent(CommitSewingPacket.class));
        // After the first seam only a commit has gone out, not a completion.
        assertFalse(sent(CompleteSewingPacket.class));
        t = seam(11, 4);
        pressAt(t, 2.6);
        until(() -> sent(CompleteSewingPacket.class));
        override = Optional.empty();
        assertEquals(List.of("block.note_block.hat 2.0", "entity.item.break 0.5", "block.note_block.hat 1.3"),
                host.clientLevel.sounds.stream().map(s -> s.sound().getLocation().getPath() + " " + s.pitch()).toList());
        // The client reports fine; the listener recorded fine but overrode it with superior, the
        // quality the output carries and the screen shows.
        assertTrue(NetworkRegistry.SENT.contains(new CompleteSewingPacket(POS, Optional.of(id("quality_api", "fine")), 1 / 3f, id("sstest", "bag"))));
        assertEquals(List.of(Optional.of(id("quality_api", "fine"))), CLAIMED);
        assertTrue(host.paint(0, 0).texts.contains("Superior"));

        ItemStack out = bench.getOutput();
        assertEquals("Sewn Bag", out.getHoverName().getString());
        // The new item holds the old box's contents.
        assertEquals(box.get(DataComponents.CONTAINER), out.get(DataComponents.CONTAINER));
        assertEquals(id("quality_api", "superior"), out.get(QualityAPI.QUALITY.get()));
        assertEquals("Tailor", out.get(QualityAPI.CRAFTER.get()));
        // Leather drops from 3 to 1 and the box is used up.
        assertEquals(1, bench.getItemHandler().getStackInSlot(0).getCount());
        assertTrue(bench.getItemHandler().getStackInSlot(1).isEmpty());
        assertNull(bench.getPendingRecipeId());
        assertEquals(20L, harmonised.pmmo.core.Core.get(net.neoforged.fml.LogicalSide.SERVER).getXp(host.player.getUUID(), "tailoring"));
        assertEquals(1, ClientPatternCache.getCraftCount(id("sstest", "bag")));
        assertTrue(ClientPatternCache.isMastered(id("sstest", "bag")));
        // The screen returns to the bench on its own, with no scrap or cancel sent.
        until(() -> host.screen() instanceof TailoringBenchScreen);
        assertFalse(sent(ScrapDesignPacket.class) || sent(CancelSewingPacket.class));
    }

    static void back() {
        paint();
        click((host.screen().width - 272) / 2 + 136, (host.screen().height - 236) / 2 + 220);
    }

    static String state(TailoringBenchBlockEntity bench) {
        // Snapshot of pending id, every slot with its component changes, and the player's craft
        // counts, so tests can prove a step changed nothing.
        StringBuilder b = new StringBuilder(String.valueOf(bench.getPendingRecipeId()));
        for (int i = 0; i < 15; i++) b.append(' ').append(bench.getItemHandler().getStackInSlot(i)).append(bench.getItemHandler().getStackInSlot(i).getComponentsPatch());
        return b.append(host.player.getData(Registration.PATTERN_DATA.get()).getCraftCounts()).toString();
    }

    /** J12: a hit rate under the floor fails and scraps; Back before a seam cancels; Scrap after a seam keeps deferred materials. */
    @Test
    void failsCancelsAndScraps() throws Exception {
        var bench = bench(of(Items.PAPER, 2));
        choose("rag", false);
        // No SPACE is pressed, so the seam scores no hits and the craft fails below the 25% floor.
        seam(8, 8);
        until(() -> host.paint(0, 0).texts.contains("Craft Failed"));
        assertTrue(host.paint(0, 0).texts.contains("0% hit  (need 25%)"));
        until(() -> host.screen() instanceof TailoringBenchScreen);
        assertFalse(sent(CompleteSewingPacket.class));
        assertTrue(sent(ScrapDesignPacket.class));
        // Failing scraps the design, and paper drops from 2 to 1.
        assertEquals(1, bench.getItemHandler().getStackInSlot(0).getCount());
        assertTrue(bench.getOutput().isEmpty());
        assertNull(bench.getPendingRecipeId());

        // Same bench at POS, so the earlier bench variable still refers to it.
        bench(of(Items.LEATHER, 3), of(Items.SHULKER_BOX, 1));
        choose("sewn", false);
        String before = state(bench);
        NetworkRegistry.SENT.clear();
        back();
        assertEquals(List.of(new CancelSewingPacket(POS)), NetworkRegistry.SENT);
        assertInstanceOf(TailoringBenchScreen.class, host.screen());
        // Back before any seam cancels: everything matches the snapshot except the pending id, now
        // null.
        assertEquals(before.replace("sstest:bag", "null"), state(bench));

        choose("sewn", false);
        seam(11, 4);
        until(() -> sent(CommitSewingPacket.class));
        back();
        assertTrue(sent(ScrapDesignPacket.class));
        assertEquals(1, bench.getItemHandler().getStackInSlot(0).getCount());
        // Scrapping after a seam leaves leather at 1 and keeps the box in slot 1.
        assertEquals(1, bench.getItemHandler().getStackInSlot(1).getCount());
        assertNull(bench.getPendingRecipeId());
    }

    /** J11: a seam that lists its stitches draws each at its own progress along the path, in the seam view and the root view. */
    @Test
    void drawsListedStitchesAlongThePath() throws Exception {
        bench(of(Items.PAPER, 1));
        choose("quilt", false);
        int left = (host.screen().width - 272) / 2 + 56, top = (host.screen().height - 236) / 2 + 35;
        int cx = host.screen().width / 2, cy = host.screen().height / 2;
        host.paint(left + 25, top + 85);
        host.screen().mouseClicked(left + 25, top + 85, 0);
        var preview = host.paint(0, 0).getImage();
        // Image pixels are twice the GUI coordinates, as the 2 times factors show.
        assertEquals(0xFFFFFFFF, preview.getRGB(2 * (cx + 50), 2 * cy), "stitch at progress 2.5");
        assertNotEquals(0xFFFFFFFF, preview.getRGB(2 * (cx + 20), 2 * cy));
        space();
        until(() -> sent(CommitSewingPacket.class));
        var root = host.paint(0, 0).getImage();
        // In the root view the unhit stitch is drawn in the missed color.
        assertEquals(0xFFFF4444, root.getRGB(2 * (left + 50), 2 * (top + 85)), "missed stitch at progress 2.5");
        assertNotEquals(0xFFFF4444, root.getRGB(2 * (left + 35), 2 * (top + 85)));
        back();
        assertTrue(sent(ScrapDesignPacket.class));
    }

    /** J11/J12: the server starts only a known pattern whose materials are in place, and ignores completions it cannot trust. */
    @Test
    void ignoresPacketsItCannotTrust() {
        BlockPos other = new BlockPos(2, 0, 1);
        host.hold(new ItemStack(Registration.TAILORING_BENCH_ITEM.get()));
        host.place(other, Direction.NORTH);
        var bench = bench(of(Items.LEATHER, 2), of(Items.SHULKER_BOX, 1));
        var connection = host.minecraft.getConnection();
        // An unknown id and rag, whose materials are not in the bench, both fail to start a craft.
        connection.send(new StartSewingPacket(POS, id("sstest", "nope")));
        connection.send(new StartSewingPacket(POS, id("sstest", "rag")));
        assertNull(bench.getPendingRecipeId());
        connection.send(new StartSewingPacket(POS, id("sstest", "bag")));
        String before = state(bench);
        assertTrue(before.startsWith("sstest:bag"));

        Optional<ResourceLocation> fine = Optional.of(id("quality_api", "fine")), none = Optional.empty();
        // Each packet has one bad part: the wrong bench, the wrong recipe, a value outside 0 to 1,
        // NaN, or masterwork quality. None may change the bench.
        for (CompleteSewingPacket p : List.of(new CompleteSewingPacket(other, fine, 0.5f, id("sstest", "bag")),
                new CompleteSewingPacket(POS, fine, 0.5f, id("sstest", "rag")),
                new CompleteSewingPacket(POS, none, 1.5f, id("sstest", "bag")),
                new CompleteSewingPacket(POS, none, -0.5f, id("sstest", "bag")),
                new CompleteSewingPacket(POS, none, Float.NaN, id("sstest", "bag")),
                new CompleteSewingPacket(POS, Optional.of(id("quality_api", "masterwork")), 0.5f, id("sstest", "bag")))) {
            connection.send(p);
            assertEquals(before, state(bench), p.toString());
        }
        // Standing 30 blocks away, the player cannot complete or scrap; the position is restored
        // before the check.
        host.player.setPos(0.5, 0, 30);
        connection.send(new CompleteSewingPacket(POS, fine, 0.5f, id("sstest", "bag")));
        connection.send(new ScrapDesignPacket(POS));
        host.player.setPos(0.5, 0, 3.5);
        assertEquals(before, state(bench));

        connection.send(new CompleteSewingPacket(POS, none, 0.5f, id("sstest", "bag")));
        // A valid completion with no quality yields an output without a quality component.
        assertNull(bench.getOutput().get(QualityAPI.QUALITY.get()));
        assertEquals("Sewn Bag", bench.getOutput().getHoverName().getString());
    }

    /** J11/J12: a broad ingredient listed first leaves the only paper to the narrow one, so the pattern starts, scraps the stick and completes. */
    @Test
    void matchesABroadIngredientBeforeANarrowOne() {
        var connection = host.minecraft.getConnection();
        ResourceLocation patch = id("sstest", "patch");
        var bench = bench(of(Items.PAPER, 1), of(Items.STICK, 1));
        // The broad first ingredient takes the stick, leaving the paper for the narrow one, so the
        // craft starts.
        connection.send(new StartSewingPacket(POS, patch));
        assertEquals(patch, bench.getPendingRecipeId());
        connection.send(new ScrapDesignPacket(POS));
        // Scrapping keeps the paper and consumes the stick.
        assertEquals(1, bench.getItemHandler().getStackInSlot(0).getCount());
        assertTrue(bench.getItemHandler().getStackInSlot(1).isEmpty());

        bench(of(Items.PAPER, 1), of(Items.STICK, 1));
        connection.send(new StartSewingPacket(POS, patch));
        connection.send(new CompleteSewingPacket(POS, Optional.empty(), 0.5f, patch));
        assertEquals("Patch", bench.getOutput().getHoverName().getString());
        assertTrue(bench.getItemHandler().getStackInSlot(0).isEmpty() && bench.getItemHandler().getStackInSlot(1).isEmpty());
    }

    /**
     * Keeps the test capability provider off except while this test's two packets are sent.
     */
    static boolean handlers;

    static int sticksHeld() {
        return host.player.getInventory().items.stream().filter(s -> s.is(Items.STICK)).mapToInt(ItemStack::getCount).sum();
    }

    /** J11: what the new bag's item handler will not take goes back to the player instead of being lost with the old bag. */
    @Test
    void handsBackContentsTheNewBagRefuses() {
        // The new bag's handler takes at most 4 per slot, while the old one holds 10 sticks.
        ItemStackHandler old = new ItemStackHandler(1), made = new ItemStackHandler(1) {
            @Override
            public int getSlotLimit(int slot) { return 4; }
        };
        old.setStackInSlot(0, of(Items.STICK, 10));
        // Shulker boxes with a custom name, as the output has, get made; others get old; with
        // handlers off, none get a handler.
        new RegisterCapabilitiesEvent().registerItem(Capabilities.ItemHandler.ITEM,
                (stack, context) -> !handlers ? null : stack.has(DataComponents.CUSTOM_NAME) ? made : old, Items.SHULKER_BOX);
        var bench = bench(of(Items.LEATHER, 2), of(Items.SHULKER_BOX, 1));
        int held = sticksHeld();
        handlers = true;
        try {
            host.minecraft.getConnection().send(new StartSewingPacket(POS, id("sstest", "bag")));
            host.minecraft.getConnection().send(new CompleteSewingPacket(POS, Optional.empty(), 0.5f, id("sstest", "bag")));
        } finally {
            handlers = false;
        }
        assertEquals("Sewn Bag", bench.getOutput().getHoverName().getString());
        assertEquals(4, made.getStackInSlot(0).getCount());
        // Four sticks fit the new bag, and the other 6 go to the player's inventory.
        assertEquals(held + 6, sticksHeld());
    }

    /** J13: Quick Craft is refused until the pattern is mastered, then stamps standard without a minigame. */
    @Test
    void quickCraftsAMasteredPattern() throws Exception {
        var bench = bench(of(Items.PAPER, 3), of(Items.STICK, 3), box(), box(), box());
        ResourceLocation sheet = id("sstest", "sheet");
        // Two normal crafts with no press each; the pattern counts as mastered only after the
        // second.
        for (int craft = 1; craft <= 2; craft++) {
            choose("sheet", false);
            seam(8, 8);
            until(() -> sent(CompleteSewingPacket.class));
            back();
            NetworkRegistry.SENT.clear();
            assertEquals(craft == 2, ClientPatternCache.isMastered(sheet));
        }
        assertEquals(2, bench.getOutput().getCount());
        // The two unscored crafts stack in the output as crude.
        assertEquals(id("quality_api", "crude"), bench.getOutput().get(QualityAPI.QUALITY.get()));
        choose("sheet", true);
        assertInstanceOf(TailoringBenchScreen.class, host.screen());
        assertTrue(sent(QuickCraftPacket.class));
        assertFalse(sent(SewingResultPacket.class));
        // Quick Craft skips the minigame and puts the item in the player's first inventory slot,
        // at standard quality with the box contents.
        ItemStack made = host.player.getInventory().getItem(0);
        assertEquals("Sheet", made.getHoverName().getString());
        assertEquals(id("quality_api", "standard"), made.get(QualityAPI.QUALITY.get()));
        assertEquals(box().get(DataComponents.CONTAINER), made.get(DataComponents.CONTAINER));
        // After three crafts, all five material slots are empty.
        for (int i = 0; i < 5; i++) assertTrue(bench.getItemHandler().getStackInSlot(i).isEmpty());
    }

    /** J13: Quick Craft on a pattern not yet mastered is neither offered nor honoured. */
    @Test
    void refusesQuickCraftBeforeMastery() {
        var bench = bench(of(Items.PAPER, 1));
        // Before mastery the quick button sends no packet.
        choose("rag", true);
        assertFalse(sent(QuickCraftPacket.class));
        String before = state(bench);
        // A forged QuickCraftPacket is ignored on the server as well.
        host.minecraft.getConnection().send(new QuickCraftPacket(POS, id("sstest", "rag")));
        assertEquals(before, state(bench));
    }
}
