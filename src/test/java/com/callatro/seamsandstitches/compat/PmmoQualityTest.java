/*
 * Drives the tailoring bench end to end through its network packets, with pmmo and the quality API
 * loaded, and reads the pmmo XP paid to the joined player. bench places a bench at the origin,
 * opens it, and quick-moves a needle and scissors in. sew clears the XP store, adds a stick, sends
 * the start, commit and complete packets for pattern t:p, and extracts the output. Two listeners
 * override the event's award or quality tier whenever a test sets the static fields, and each test
 * resets those fields and the config values first.
 */
package com.callatro.seamsandstitches.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.api.event.TailoringCraftedEvent;
import com.callatro.seamsandstitches.api.event.TailoringQualityEvent;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.networking.*;
import harmonised.pmmo.core.Core;
import host.Host;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.LogicalSide;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.silvertide.quality_api.Config;
import net.silvertide.quality_api.QualityAPI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.callatro.seamsandstitches.config.SeamsAndStitchesConfig.*;

class PmmoQualityTest {
    static final BlockPos POS = BlockPos.ZERO;
    static final ResourceLocation ID = ResourceLocation.parse("t:p");
    static Host host;
    static ServerPlayer player;
    /**
     * Null leaves the computed award alone; a non-null map replaces it.
     */
    static Map<String, Long> award;
    /**
     * Null leaves the quality tier alone; a non-null Optional replaces it, even with an unknown
     * id.
     */
    static Optional<ResourceLocation> tier;

    /**
     * NoPmmoTest also calls this; it replaces the static host and player, so later helpers act on
     * the newest host. The bench must be opened before give, because give quick-moves through the
     * player's open menu.
     */
    static Host bench(Set<String> mods) throws Exception {
        host = Host.start(new Host.Options(mods, List.of(Path.of(PmmoQualityTest.class.getResource("/compat/pmmo").toURI())), 1L));
        player = host.join("Tailor");
        host.hold(new ItemStack(Registration.TAILORING_BENCH_ITEM.get()));
        host.place(POS, Direction.NORTH);
        host.hold(ItemStack.EMPTY);
        host.use(POS);
        give(new ItemStack(Registration.NEEDLE.get()));
        give(new ItemStack(Registration.SCISSORS.get()));
        return host;
    }

    @BeforeAll
    static void start() throws Exception {
        bench(Set.of("pmmo"));
        // Registered once per class and read from the static fields on every post, so a test
        // changes their effect just by assigning award or tier.
        NeoForge.EVENT_BUS.addListener(TailoringCraftedEvent.class, e -> { if (award != null) e.setXpAward(award); });
        NeoForge.EVENT_BUS.addListener(TailoringQualityEvent.class, e -> { if (tier != null) e.setQuality(tier); });
    }

    @BeforeEach
    void defaults() {
        award = null;
        tier = null;
        // Config values are static and shared across tests, so each one is reset to the defaults
        // that the expected numbers assume.
        AWARD_TAILORING_XP.set(true);
        TAILORING_XP_EVENT.set("CRAFT");
        TAILORING_XP_MULTIPLIER_BY_QUALITY.set(List.of());
        Config.RECORD_CRAFTER.set(true);
    }

    /**
     * Writes to inventory slot 9 and quick-moves the open menu's slot 0, relying on that menu slot
     * showing inventory slot 9 so the stack moves into the bench.
     */
    static void give(ItemStack stack) {
        player.getInventory().setItem(9, stack);
        player.containerMenu.clicked(0, 0, ClickType.QUICK_MOVE, player);
    }

    static ItemStack sew(String quality, float score) {
        // Clearing first means each call's XP reflects only this sew.
        Core.get(LogicalSide.SERVER).xp.clear();
        give(new ItemStack(Items.STICK));
        var connection = host.minecraft.getConnection();
        // Start and commit name the bench at POS, and start also names pattern t:p; complete
        // carries a quality id in the quality_api namespace, the stitch score and the pattern.
        connection.send(new StartSewingPacket(POS, ID));
        connection.send(new CommitSewingPacket(POS));
        connection.send(new CompleteSewingPacket(POS, Optional.of(ResourceLocation.fromNamespaceAndPath("quality_api", quality)), score, ID));
        return take();
    }

    static ItemStack take() {
        // simulate=false really removes up to 64 items, which empties the output slot for the next
        // sew.
        return ((TailoringBenchBlockEntity) host.level.getBlockEntity(POS)).getItemHandler().extractItem(TailoringBenchBlockEntity.OUTPUT_SLOT, 64, false);
    }

    static Map<String, Long> xp() {
        return Core.get(LogicalSide.SERVER).xp.getOrDefault(player.getUUID(), Map.of());
    }

    /** J20: a completed pattern pays round(xp x quality multiplier x stitch bonus) x count per skill, after listeners had their say. */
    @Test
    void completedPatternPaysScaledXpAfterListeners() {
        // Three items come out: 51 = 3 × 17 and 6 = 3 × 2, so each item works out to 17 tailoring
        // and 2 crafting XP at fine quality and score 0.5.
        assertEquals(3, sew("fine", 0.5f).getCount());
        assertEquals(Map.of("tailoring", 51L, "crafting", 6L), xp());
        // A listener's map replaces the computed award entirely and is paid as set: 7 sewing XP,
        // not multiplied by the count of 3, and no tailoring or crafting.
        award = Map.of("sewing", 7L);
        sew("fine", 0.5f);
        assertEquals(Map.of("sewing", 7L), xp());
    }

    /** J20 rules: the configured quality curve, the award switch and an unknown event name that warns once. */
    @Test
    void curveSwitchAndEventNameGateTheAward() {
        // With this curve the same fine sew pays 69 = 3 × 23 tailoring instead of 51.
        TAILORING_XP_MULTIPLIER_BY_QUALITY.set(List.of("0=1", "2=3"));
        sew("fine", 0.5f);
        assertEquals(69L, xp().get("tailoring"));
        AWARD_TAILORING_XP.set(false);
        sew("fine", 0.5f);
        assertEquals(Map.of(), xp());
        AWARD_TAILORING_XP.set(true);
        // Lower-case "sew" appears as "SEW" in the warning; two sews with it must warn exactly
        // once and pay nothing.
        TAILORING_XP_EVENT.set("sew");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is swapped for a buffer to catch the warning, and restored in finally even if a
        // sew throws.
        System.setErr(new PrintStream(log, true));
        try {
            sew("fine", 0.5f);
            sew("fine", 0.5f);
        } finally {
            System.setErr(err);
        }
        assertEquals(Map.of(), xp());
        // A split limit of -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences; the whole log serves as the failure message.
        assertEquals(1, log.toString().split("tailoringXpEvent 'SEW'", -1).length - 1, log.toString());
    }

    /** J20: a quick craft of a mastered pattern pays at stitch score 0 and the standard tier. */
    @Test
    void quickCraftPaysAtScoreZero() {
        // A full sew comes first so the quick craft has a mastered pattern, and its XP is cleared
        // before measuring.
        sew("fine", 0.5f);
        Core.get(LogicalSide.SERVER).xp.clear();
        give(new ItemStack(Items.STICK));
        host.minecraft.getConnection().send(new QuickCraftPacket(POS, ID));
        assertEquals(ResourceLocation.parse("quality_api:standard"), take().get(QualityAPI.QUALITY.get()));
        // At score 0 and the standard tier, three items pay 30 = 3 × 10 tailoring and 3 = 3 × 1
        // crafting.
        assertEquals(Map.of("tailoring", 30L, "crafting", 3L), xp());
    }

    /** J21: QualityStamper stamps a known tier and records the crafter when QualityAPI says so; an unknown tier leaves the output plain. */
    @Test
    void stamperStampsKnownTiersAndRefusesUnknown() {
        ItemStack stamped = sew("masterwork", 1f);
        assertEquals(ResourceLocation.parse("quality_api:masterwork"), stamped.get(QualityAPI.QUALITY.get()));
        // RECORD_CRAFTER is on from defaults, so the crafter is the joined player's name.
        assertEquals("Tailor", stamped.get(QualityAPI.CRAFTER.get()));
        // Masterwork at score 1 pays 390 = 3 × 130 tailoring.
        assertEquals(390L, xp().get("tailoring"));
        Config.RECORD_CRAFTER.set(false);
        stamped = sew("fine", 0.5f);
        assertEquals(ResourceLocation.parse("quality_api:fine"), stamped.get(QualityAPI.QUALITY.get()));
        assertNull(stamped.get(QualityAPI.CRAFTER.get()));
        // An unknown tier from the listener leaves the output with no quality component.
        tier = Optional.of(ResourceLocation.parse("t:unknown"));
        stamped = sew("fine", 0.5f);
        assertNull(stamped.get(QualityAPI.QUALITY.get()));
        // The second-to-last sent packet reports no tier, yet XP is still paid: 36 tailoring.
        assertEquals(new SewingResultPacket(Optional.empty()), NetworkRegistry.SENT.get(NetworkRegistry.SENT.size() - 2));
        assertEquals(36L, xp().get("tailoring"));
    }
}
