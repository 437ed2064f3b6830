/*
 * Drives the tailoring bench screen through a simulated client: placing benches, filling their
 * slots, clicking fixed screen coordinates and reading back painted text and pixels. It checks the
 * minigame tutorial, the debug overlay, the learn command, saved pattern data and logout during a
 * craft. Every test shares one host started on the /patterns resource pack. Each test uses its own
 * player name and bench position, keeping benches and per-player data from other tests apart.
 * Timing checks poll real time, because the minigame runs on the wall clock.
 */
package com.callatro.seamsandstitches.sewing;

import static org.junit.jupiter.api.Assertions.*;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.client.ClientPatternCache;
import com.callatro.seamsandstitches.client.screens.tailoringbench.SewingMinigameScreen;
import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.callatro.seamsandstitches.networking.CommitSewingPacket;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.Host;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.ResourceLocationException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class PatternsAndExtrasTest {
    /**
     * Pattern ids from the test pack: PLAIN backs the bundle search in minigame(), SECRET the wolf
     * search in the learn test.
     */
    static final ResourceLocation PLAIN = ResourceLocation.parse("sstest:sewing_pattern/plain"), SECRET = ResourceLocation.parse("sstest:sewing_pattern/secret");
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(new Host.Options(Set.of(), List.of(Path.of(PatternsAndExtrasTest.class.getResource("/patterns").toURI())), 1L));
    }

    static void join(String player) {
        // Only one player is joined at a time, so the current one leaves first.
        if (host.player != null) host.leave();
        host.join(player);
    }

    static TailoringBenchBlockEntity bench(String player, int x) {
        join(player);
        // Benches sit along the x axis at y 0, z 0, so distinct x values keep each test's bench
        // separate.
        BlockPos pos = new BlockPos(x, 0, 0);
        host.hold(new ItemStack(Registration.TAILORING_BENCH_ITEM.get()));
        host.place(pos, Direction.NORTH);
        var be = (TailoringBenchBlockEntity) host.level.getBlockEntity(pos);
        var slots = be.getItemHandler();
        // Slots 0 and 1 get the materials, 12 the needle, 13 the scissors.
        slots.setStackInSlot(0, new ItemStack(Items.LEATHER));
        slots.setStackInSlot(1, new ItemStack(Items.STRING));
        slots.setStackInSlot(12, new ItemStack(Registration.NEEDLE.get()));
        slots.setStackInSlot(13, new ItemStack(Registration.SCISSORS.get()));
        // The hand is emptied before use, so using the block opens its screen rather than acting
        // with the bench item.
        host.hold(ItemStack.EMPTY);
        host.use(pos);
        return be;
    }

    static void click(double x, double y, int button) {
        // A full click is a press then a release at the same point.
        host.screen().mouseClicked(x, y, button);
        host.screen().mouseReleased(x, y, button);
    }

    static void key(int key) { host.screen().keyPressed(key, 0, 0); }

    /**
     * Paints with the mouse at x,y so hover text appears, then joins every text drawn that frame
     * with |.
     */
    static String texts(int x, int y) { return String.join("|", host.paint(x, y).texts); }

    /** Opens the bench picker, types the query and returns what it shows. */
    static String pick(String query) {
        click(145, 19, 0);
        // Characters go in through charTyped one by one, as typed keys would.
        for (char c : query.toCharArray()) host.screen().charTyped(c, 0);
        return texts(0, 0);
    }

    /** Picks the plain pattern and presses Start. */
    static void minigame() {
        pick("bundle");
        click(145, 45, 0);
        // Five ticks let the selection reach the server before Start is pressed.
        host.tick(5);
        click(172, 135, 0);
        // The minigame screen must now be open, or the test fails here.
        assertInstanceOf(SewingMinigameScreen.class, host.screen());
    }

    /** Paints frames until the screen shows the text; returns the seconds waited. */
    static double await(String text) throws InterruptedException {
        long start = System.nanoTime();
        // Polls paints every 20 ms and fails after 5 seconds; the elapsed time it returns lets
        // tests check how long a step took.
        while (!texts(0, 0).contains(text)) {
            assertTrue(System.nanoTime() - start < 5e9, "never showed " + text);
            Thread.sleep(20);
        }
        return (System.nanoTime() - start) / 1e9;
    }

    /** J14: the ! button runs the first seam as a slow practice that pauses at its stitch and counts nothing, not even in the real craft's hit rate. */
    @Test
    void tutorialPracticesTheFirstSeamWithoutCounting() throws Exception {
        bench("tutor", 0);
        minigame();
        NetworkRegistry.SENT.clear();
        var image = host.paint(0, 0).getImage();
        // Two pixels are sampled before the tutorial: one expected to change when it starts and
        // one expected to stay the same.
        int before = image.getRGB(338, 124), other = image.getRGB(538, 324);
        click(338, 13, 0);
        var frame = host.paint(0, 0);
        assertTrue(String.join("|", frame.texts).contains("Click the glowing node"));
        assertNotEquals(before, frame.getImage().getRGB(338, 124));
        assertEquals(other, frame.getImage().getRGB(538, 324));
        // Hovering before clicking mirrors a real user moving onto the node.
        texts(158, 62);
        click(158, 62, 0);
        key(GLFW.GLFW_KEY_SPACE);
        // The two prompts together must take over a second, the sign of the slowed practice.
        assertTrue(await("Watch the ring shrink") + await("Press SPACE now") > 1.0);
        // After another half second the prompt is still shown, so practice waits for the press
        // instead of timing out.
        Thread.sleep(500);
        assertTrue(texts(0, 0).contains("Press SPACE now"));
        key(GLFW.GLFW_KEY_SPACE);
        await("Back");
        String root = texts(158, 62);
        assertTrue(root.contains("Seam: a") && !root.contains("Click the glowing node"), root);
        // Practice sent nothing to the server.
        assertEquals(List.of(), NetworkRegistry.SENT);
        texts(158, 62);
        click(158, 62, 0);
        key(GLFW.GLFW_KEY_SPACE);
        await("Scrap Design");
        texts(258, 162);
        // Pressing at once on the second seam gives no hit there. The 0% rate then shows that the
        // practice press added nothing.
        click(258, 162, 0);
        key(GLFW.GLFW_KEY_SPACE);
        await("Craft Failed");
        assertTrue(texts(0, 0).contains("0% hit  (need 25%)"));
    }

    /** J14: the debug overlay shows, records, removes, clears and copies canvas coordinates. */
    @Test
    void debugOverlayRecordsAndCopiesCoordinates() throws Exception {
        bench("debugger", 2);
        minigame();
        var clipboard = host.minecraft.keyboardHandler;
        clipboard.setClipboard("x");
        // With the overlay off, C leaves the clipboard unchanged.
        key(GLFW.GLFW_KEY_C);
        assertEquals("x", clipboard.getClipboard());
        // This config is set directly, not through an undo list, so the finally block must switch
        // it back for later tests.
        SeamsAndStitchesConfig.DEBUG_OVERLAY.set(true);
        try {
            assertTrue(texts(150, 100).contains("[1,6]"));
            click(150, 100, 0);
            click(200, 50, 0);
            click(100, 100, 0);
            click(158, 62, 0);
            click(300, 200, 1);
            key(GLFW.GLFW_KEY_C);
            // Three points are recorded, in click order, as grid coordinates.
            assertEquals("[[1,6],[6,1],[2,2]]", clipboard.getClipboard());
            // A right click near the second point removes it, leaving two.
            click(197, 53, 1);
            key(GLFW.GLFW_KEY_C);
            assertEquals("[[1,6],[2,2]]", clipboard.getClipboard());
            assertTrue(texts(0, 0).contains("Debug: 2 pts"));
            // R clears every point, and the copy then gives an empty list.
            key(GLFW.GLFW_KEY_R);
            key(GLFW.GLFW_KEY_C);
            assertEquals("[]", clipboard.getClipboard());
        } finally {
            SeamsAndStitchesConfig.DEBUG_OVERLAY.set(false);
        }
    }

    /** J15: learn needs permission 2, records the id and shows the required pattern in that player's picker; an id that is no resource location is refused, not stored. */
    @Test
    void learnShowsTheRequiredPatternToThatPlayer() throws Exception {
        bench("learner", -2);
        assertTrue(pick("wolf").contains("No results"));
        key(GLFW.GLFW_KEY_ESCAPE);
        String line = "seamsandstitches learn \"" + SECRET + "\"";
        // At permission 0 the command is rejected and no known-patterns list is created.
        assertThrows(CommandSyntaxException.class, () -> host.command(line, 0));
        assertFalse(host.player.getPersistentData().contains("seamsandstitches:known_patterns"));
        host.command(line, 2);
        // List type 8 is NBT's string tag; the id is stored as text.
        assertEquals(SECRET.toString(), host.player.getPersistentData().getList("seamsandstitches:known_patterns", 8).getString(0));
        assertTrue(ClientPatternCache.isKnown(SECRET));
        assertTrue(pick("wolf").contains("Secret"));
        // An unquoted id with an uppercase letter is not a valid resource location, so the command
        // throws and the list keeps one entry.
        assertThrows(ResourceLocationException.class, () -> host.command("seamsandstitches learn Secret", 2));
        assertEquals(1, host.player.getPersistentData().getList("seamsandstitches:known_patterns", 8).size());
        host.leave();
        // Another player does not see the first player's known pattern, and it returns when the
        // first player rejoins.
        host.join("stranger");
        assertFalse(ClientPatternCache.isKnown(SECRET));
        host.leave();
        host.join("learner");
        assertTrue(ClientPatternCache.isKnown(SECRET));
    }

    /** J15: mastered ids and craft counts survive a save and reload of the player and reach the client at login. */
    @Test
    void patternDataSurvivesRelog() {
        join("veteran");
        var data = host.player.getData(Registration.PATTERN_DATA.get());
        data.markMastered(PLAIN);
        data.incrementCraftCount(PLAIN);
        data.incrementCraftCount(PLAIN);
        // The client cache is emptied first, so the values checked after relog can only have
        // arrived at login.
        ClientPatternCache.clear();
        host.relog();
        var loaded = host.player.getData(Registration.PATTERN_DATA.get());
        // A different object proves the data was saved and loaded again, not kept in memory.
        assertNotSame(data, loaded);
        assertTrue(loaded.isMastered(PLAIN));
        assertEquals(2, loaded.getCraftCount(PLAIN));
        assertTrue(ClientPatternCache.isMastered(PLAIN));
        assertEquals(2, ClientPatternCache.getCraftCount(PLAIN));
    }

    /** J15: logging out after the first seam consumes the eager ingredients and clears the pending craft; before it, nothing. */
    @Test
    void logoutSettlesACommittedCraft() throws Exception {
        var idle = bench("idler", 8);
        minigame();
        // Joining as leaver makes idler leave; idler had not stitched a seam, so slot 0 of idler's
        // bench still holds its leather.
        var be = bench("leaver", 6);
        assertEquals(1, idle.getItemHandler().getStackInSlot(0).getCount());
        minigame();
        assertEquals(PLAIN, be.getPendingRecipeId());
        texts(158, 62);
        click(158, 62, 0);
        key(GLFW.GLFW_KEY_SPACE);
        await("Scrap Design");
        // The commit packet marks the point after which leaving settles the craft.
        assertInstanceOf(CommitSewingPacket.class, NetworkRegistry.SENT.getLast());
        host.leave();
        assertNull(be.getPendingRecipeId());
        // The leather in slot 0 is consumed on logout, while the string in slot 1 stays.
        assertTrue(be.getItemHandler().getStackInSlot(0).isEmpty());
        assertEquals(1, be.getItemHandler().getStackInSlot(1).getCount());
    }
}
