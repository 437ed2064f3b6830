/*
 * Drives the tailoring bench end to end through one shared host. Each test places a bench at its
 * own x, opens its screen, and then acts through simulated clicks, keys, scrolls and typing. It
 * checks the menu, the block entity's item handler, the painted texts and items, and the packets
 * recorded in NetworkRegistry.SENT. Helpers turn panel-relative points into screen positions for a
 * 176-by-221 panel centred on screen. The host, the player's inventory and the sent-packet log
 * persist across tests, so tests clear what they fill and count packets from a size taken just
 * before acting.
 */
package com.callatro.seamsandstitches.tailoringbench;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.client.menus.tailoringbench.TailoringBenchMenu;
import com.callatro.seamsandstitches.client.screens.tailoringbench.SewingMinigameScreen;
import com.callatro.seamsandstitches.client.screens.tailoringbench.TailoringBenchScreen;
import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.callatro.seamsandstitches.networking.*;
import host.Host;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TailoringBenchTest {
    /**
     * Shared by every test and created once in start(); benches go at different x so they never
     * collide.
     */
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        Path pack = Path.of(TailoringBenchTest.class.getResource("/tailoringbench/pack").toURI());
        host = Host.start(new Host.Options(Set.of(), List.of(pack), 1L));
        host.join("Tailor");
    }

    /**
     * Places a bench at (x, 0, 0) from the held item, empties the hand, then uses the block. It
     * returns the client-side menu of the TailoringBenchScreen that opens, and fails the test if
     * another screen is shown.
     */
    static TailoringBenchMenu open(int x) {
        BlockPos pos = new BlockPos(x, 0, 0);
        host.hold(new ItemStack(Registration.TAILORING_BENCH_ITEM.get()));
        host.place(pos, Direction.NORTH);
        host.hold(ItemStack.EMPTY);
        host.use(pos);
        return assertInstanceOf(TailoringBenchScreen.class, host.screen()).getMenu();
    }

    /**
     * Left edge of the 176-wide panel centred in the screen; a 480-wide screen gives (480 - 176) /
     * 2 = 152.
     */
    static int left() { return (host.screen().width - 176) / 2; }
    static int top() { return (host.screen().height - 221) / 2; }

    /**
     * Sends both a left-button press and its release at the same point, so handlers that act on
     * either one run.
     */
    static void click(int x, int y) {
        host.screen().mouseClicked(left() + x, top() + y, 0);
        host.screen().mouseReleased(left() + x, top() + y, 0);
    }

    /**
     * Holds left shift through a click on the slot's centre (corner plus 8), so the menu treats it
     * as a quick move.
     */
    static void shiftClick(Slot slot) {
        host.minecraft.keyboardHandler.keyPress(0, GLFW_KEY_LEFT_SHIFT, 0, GLFW_PRESS, 0);
        click(slot.x + 8, slot.y + 8);
        host.minecraft.keyboardHandler.keyPress(0, GLFW_KEY_LEFT_SHIFT, 0, GLFW_RELEASE, 0);
    }

    static String texts(int x, int y) { return String.join(" ", host.paint(left() + x, top() + y).texts); }

    /**
     * Registry paths of every item stack painted in the current frame, in draw order; the paint
     * position does not matter here.
     */
    static List<String> items() {
        return host.paint(0, 0).items.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
    }

    /**
     * Tooltip text at a point: the texts painted while hovering there, minus the prefix painted
     * with the mouse at the panel corner. It relies on hovering only appending text after the base
     * texts.
     */
    static String tip(int x, int y) { return texts(x, y).substring(texts(0, 0).length()).trim(); }

    /**
     * Refreshes the screen's pattern data after server-side changes. Opening the picker sends a
     * sync request, Escape closes the picker, and one tick lets the reply arrive.
     */
    static void sync() {
        click(50, 10);
        host.screen().keyPressed(GLFW_KEY_ESCAPE, 0, 0);
        host.tick(1);
    }

    /**
     * Scrolls over the pattern list: -1 moves the rows down and 1 moves them back up, as the
     * picker test shows.
     */
    static void scroll(int dir) { host.screen().mouseScrolled(left() + 50, top() + 60, 0, dir); }

    static void type(String text) { text.chars().forEach(c -> host.screen().charTyped((char) c, 0)); }

    /**
     * Classes of packets recorded from index n on; callers read SENT.size() just before acting, so
     * only that action's packets count.
     */
    static List<Class<?>> sentSince(int n) {
        return NetworkRegistry.SENT.subList(n, NetworkRegistry.SENT.size()).stream().<Class<?>>map(Object::getClass).toList();
    }

    /** J9: using a placed bench opens its menu on the server and its menu and screen on the client. */
    @Test
    void usingABenchOpensItsMenuAndScreen() {
        TailoringBenchMenu menu = open(0);
        TailoringBenchMenu server = assertInstanceOf(TailoringBenchMenu.class, host.player.containerMenu);
        // The server and client each hold their own menu instance for the same bench.
        assertNotSame(server, menu);
        assertSame(menu, host.localPlayer.containerMenu);
        assertEquals(new BlockPos(0, 0, 0), menu.getBlockPos());
        ItemStackHandler handler = ((TailoringBenchBlockEntity) host.level.getBlockEntity(menu.getBlockPos())).getItemHandler();
        assertSame(handler, menu.getItemHandler());
        // The 51 slots are laid out as follows: 0-26 are the main inventory (inventory index 9
        // shows in slot 0), 27-35 are the hotbar (index 0 in slot 27), and 36-50 are handler slots
        // 0-14.
        assertEquals(51, menu.slots.size());
        // Each row is {slot index, x, y}; for example, slot 48 (handler 12, the needle) sits at
        // (8, 99) and slot 50 (handler 14, the output) at (112, 96).
        int[][] layout = {{0, 8, 139}, {26, 152, 175}, {27, 8, 197}, {35, 152, 197}, {36, 8, 25}, {40, 26, 43},
                {47, 44, 79}, {48, 8, 99}, {49, 26, 99}, {50, 112, 96}};
        for (int[] s : layout) assertEquals(List.of(s[1], s[2]), List.of(menu.slots.get(s[0]).x, menu.slots.get(s[0]).y));
        host.player.getInventory().setItem(9, new ItemStack(Items.PAPER));
        host.player.getInventory().setItem(0, new ItemStack(Items.BOOK));
        assertTrue(menu.slots.get(0).getItem().is(Items.PAPER));
        assertTrue(menu.slots.get(27).getItem().is(Items.BOOK));
        // Writes made through the handler show up in menu slot 36 + i, so the menu wraps the block
        // entity's own handler.
        for (int i = 0; i < 15; i++) {
            handler.setStackInSlot(i, new ItemStack(Items.STICK, i + 1));
            assertEquals(i + 1, menu.slots.get(36 + i).getItem().getCount());
        }
        // The inventory is cleared because later tests share this player.
        host.player.getInventory().clearContent();
    }

    /** J9: shift-click sends needle, scissors and materials to their slots and back; the output refuses items; breaking drops all. */
    @Test
    void shiftClickRoutesItemsAndBreakingDropsEverySlot() {
        TailoringBenchMenu menu = open(2);
        var inv = host.player.getInventory();
        inv.setItem(9, new ItemStack(Registration.NEEDLE.get()));
        inv.setItem(10, new ItemStack(Registration.SCISSORS.get()));
        inv.setItem(11, new ItemStack(Items.LEATHER, 5));
        inv.setItem(0, new ItemStack(Registration.NEEDLE.get()));
        // Quick-moves the needle, scissors and leather from slots 0-2, then the hotbar needle.
        // Handler slot 12 already holds a needle, so the second one stays in the hotbar.
        for (int i : new int[]{0, 1, 2, 27}) shiftClick(menu.slots.get(i));
        ItemStackHandler h = menu.getItemHandler();
        assertTrue(h.getStackInSlot(12).is(Registration.NEEDLE.get()));
        assertTrue(h.getStackInSlot(13).is(Registration.SCISSORS.get()));
        assertEquals(5, h.getStackInSlot(0).getCount());
        assertTrue(inv.getItem(0).is(Registration.NEEDLE.get()));
        for (int i = 1; i < 12; i++) assertTrue(h.getStackInSlot(i).isEmpty());
        // Picks up the 5 leather and tries to drop it on the output slot, which refuses it, so the
        // cursor still carries 5. The next click puts the leather back.
        click(8 + 8, 25 + 8);
        click(112 + 8, 96 + 8);
        assertTrue(h.getStackInSlot(14).isEmpty());
        assertEquals(5, menu.getCarried().getCount());
        click(8 + 8, 25 + 8);
        h.setStackInSlot(14, new ItemStack(Items.BOOK));
        // Quick-moves leather, the needle and a book out of the output; they fill inventory slots
        // 9, 10 and 11 in click order.
        for (int i : new int[]{36, 48, 50}) shiftClick(menu.slots.get(i));
        assertEquals(List.<Item>of(Items.LEATHER, Registration.NEEDLE.get(), Items.BOOK),
                List.of(inv.getItem(9).getItem(), inv.getItem(10).getItem(), inv.getItem(11).getItem()));
        assertTrue(h.getStackInSlot(0).isEmpty() && h.getStackInSlot(12).isEmpty() && h.getStackInSlot(14).isEmpty());
        inv.clearContent();
        // Stacks of 1 to 15 sticks sum to 15 × 16 / 2 = 120, so the drop total only matches if
        // every handler slot drops.
        for (int i = 0; i < 15; i++) h.setStackInSlot(i, new ItemStack(Items.STICK, i + 1));
        // Earlier entities are cleared so that only this break's drops are counted.
        host.level.entities.clear();
        host.breakBlock(menu.getBlockPos());
        assertEquals(120, host.level.entities.stream().map(e -> ((ItemEntity) e).getItem())
                .filter(s -> s.is(Items.STICK)).mapToInt(ItemStack::getCount).sum());
    }

    /** J10: the picker asks for a pattern sync, lists the patterns sorted, filters, scrolls and selects; both UI styles draw. */
    @Test
    void pickerListsFiltersScrollsAndSelects() throws Exception {
        open(4);
        int sent = NetworkRegistry.SENT.size();
        click(50, 10);
        // Opening the picker records the request and then the sync reply, in that order.
        assertEquals(List.of(RequestPatternSyncPacket.class, SyncPatternDataPacket.class), sentSince(sent));
        assertEquals(List.of("book", "leather_boots", "leather_chestplate", "leather_helmet", "leather_horse_armor"), items());
        // Three downward scrolls move only two rows, so scrolling clamps at the end of the list,
        // with painting last.
        for (int i = 0; i < 3; i++) scroll(-1);
        assertEquals(List.of("leather_chestplate", "leather_helmet", "leather_horse_armor", "leather_leggings", "painting"), items());
        scroll(1);
        assertEquals("leather_boots", items().getFirst());
        type("Boots");
        assertEquals(List.of("leather_boots"), items());
        type("x");
        assertTrue(texts(0, 0).contains("No results"));
        // Six backspaces erase the typed "Bootsx" and restore the full list.
        for (int i = 0; i < 6; i++) host.screen().keyPressed(GLFW_KEY_BACKSPACE, 0, 0);
        scroll(-1);
        // With the list one row down, y 65 hits leather_chestplate. Choosing it leaves only the
        // chestplate and its leather drawn.
        click(50, 65);
        assertEquals(List.of("leather_chestplate", "leather"), items());
        assertTrue(texts(50, 10).endsWith("8 item.minecraft.leather_chestplate Change pattern"));
        host.tick(1);
        // Paints in both UI styles while hovering the Start button; its tooltip must read the same
        // in each.
        for (boolean vanilla : new boolean[]{true, false}) {
            SeamsAndStitchesConfig.VANILLAFY_UI.set(vanilla);
            host.savePng(Path.of("target/tailoring_bench_vanilla_" + vanilla + ".png"), left() + 47, top() + 126);
            assertEquals("Needs a needle and scissors", tip(47, 126));
        }
    }

    /** J10: Start and Quick Craft follow the tools, the materials, the output slot and mastery; learnt patterns join the list. */
    @Test
    void buttonsFollowToolsMaterialsOutputAndMastery() throws Exception {
        TailoringBenchMenu menu = open(6);
        click(50, 10);
        assertEquals("leather_boots", items().get(1));
        // A pattern learnt by command appears in sorted position in the open list.
        host.command("seamsandstitches learn \"seamsandstitches:candle\"", 2);
        assertEquals(List.of("book", "candle", "leather_boots", "leather_chestplate", "leather_helmet"), items());
        // Filters to "book" and clicks the first row to select it.
        type("book");
        click(50, 46);
        ItemStackHandler h = menu.getItemHandler();
        Item needle = Registration.NEEDLE.get(), scissors = Registration.SCISSORS.get();
        // Each row is {needle, scissors, output stack, expected Start tooltip}. A case with an
        // output stack also stocks 3 paper in slot 0 and 1 leather in slot 5. Only the last case,
        // 63 books with room for one more, leaves Start enabled with an empty tooltip.
        Object[][] cases = {{null, null, null, "Needs a needle and scissors"}, {needle, null, null, "Needs scissors"},
                {null, scissors, null, "Needs a needle"}, {needle, scissors, null, "Not enough materials"},
                {needle, scissors, new ItemStack(Items.BOOK, 64), "Output slot is full"},
                {needle, scissors, new ItemStack(Items.STICK), "Output slot is full"}, {needle, scissors, new ItemStack(Items.BOOK, 63), ""}};
        for (Object[] c : cases) {
            h.setStackInSlot(12, c[0] == null ? ItemStack.EMPTY : new ItemStack((Item) c[0]));
            h.setStackInSlot(13, c[1] == null ? ItemStack.EMPTY : new ItemStack((Item) c[1]));
            h.setStackInSlot(14, c[2] == null ? ItemStack.EMPTY : (ItemStack) c[2]);
            if (c[2] != null) { h.setStackInSlot(0, new ItemStack(Items.PAPER, 3)); h.setStackInSlot(5, new ItemStack(Items.LEATHER)); }
            host.tick(1);
            assertEquals(c[3], tip(47, 126));
            assertEquals("3 more crafts to master this pattern", tip(129, 126));
            // Clicks on a disabled Start and on the unmastered Quick Craft must send no packet.
            // Start is not clicked when it is enabled.
            int sent = NetworkRegistry.SENT.size();
            if (!"".equals(c[3])) click(47, 126);
            click(129, 126);
            assertEquals(List.of(), sentSince(sent));
        }
        ResourceLocation book = ResourceLocation.parse("seamsandstitches:sewing_pattern/book");
        var data = host.player.getData(Registration.PATTERN_DATA.get());
        // Two server-side crafts lower the remaining count from 3 to 1; the screen only shows it
        // after sync().
        data.incrementCraftCount(book);
        data.incrementCraftCount(book);
        sync();
        assertEquals("1 more craft to master this pattern", tip(129, 126));
        data.markMastered(book);
        sync();
        assertEquals("", tip(129, 126));
        int sent = NetworkRegistry.SENT.size();
        click(129, 126);
        // Once the pattern is mastered, Quick Craft has no tooltip and its click sends
        // QuickCraftPacket first.
        assertEquals(QuickCraftPacket.class, sentSince(sent).getFirst());
        // Restocks the materials and empties the output, so Start's click sends StartSewingPacket
        // and switches to the sewing minigame screen.
        h.setStackInSlot(0, new ItemStack(Items.PAPER, 3));
        h.setStackInSlot(5, new ItemStack(Items.LEATHER));
        h.setStackInSlot(14, ItemStack.EMPTY);
        host.tick(1);
        sent = NetworkRegistry.SENT.size();
        click(47, 126);
        assertEquals(StartSewingPacket.class, sentSince(sent).getFirst());
        assertInstanceOf(SewingMinigameScreen.class, host.screen());
    }
}
