package com.callatro.seamsandstitches.client.screens.tailoringbench;

import com.callatro.seamsandstitches.client.menus.tailoringbench.TailoringBenchMenu;
import com.callatro.seamsandstitches.client.rendering.ThreadRenderer;
import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.callatro.seamsandstitches.networking.CancelSewingPacket;
import com.callatro.seamsandstitches.networking.CommitSewingPacket;
import com.callatro.seamsandstitches.networking.CompleteSewingPacket;
import com.callatro.seamsandstitches.networking.ScrapDesignPacket;
import com.callatro.seamsandstitches.sewing.QualityLadder;
import com.callatro.seamsandstitches.sewing.Seam;
import com.callatro.seamsandstitches.sewing.SewingPattern;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.silvertide.quality_api.api.Qualities;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * Screen hosting the sewing minigame. A ring shrinks toward the hit zone for
 * each stitch; press SPACE as it reaches the zone, with tighter timing scoring
 * an Expert stitch.
 *
 * <p>Root view renders the recipe output scaled ×10. Seam view uses ×20 with
 * the item moving so the needle always appears at screen center.
 */
public class SewingMinigameScreen extends Screen {

    // ── Layout ────────────────────────────────────────────────────────────────
    private static final int GUI_WIDTH  = 272;
    private static final int GUI_HEIGHT = 236;
    private static final int CANVAS_W   = 236;
    private static final int CANVAS_H   = 174;

    /** Root view scale: 16×10 = 160px item in a 236×174 canvas. */
    private static final float ROOT_ITEM_SCALE = 10f;
    /** Seam view scale: item fills ~320px so it scrolls as player moves. */
    private static final float SEAM_ITEM_SCALE = 20f;
    private static final int   TEXTURE_PX      = 16;
    /** Window (in grid units) around a stitch within which a press counts as a hit. */
    private static final float HIT_WINDOW = 0.4f;
    /** Progress units before each stitch that the ring begins to close in. */
    private static final float APPROACH_WINDOW = 2.4f;
    /** Starting ring radius (px) — it shrinks until it reaches the hit zone. */
    private static final int   APPROACH_MAX_RADIUS = 65;

    /** Nanoseconds to wait between opening a seam and the timer starting. */
    private static final long START_DELAY_NANOS = 600_000_000L;

    // ── Tutorial ──────────────────────────────────────────────────────────────
    /** Distance from a stitch within which the hit zone glows and the tutorial pauses. */
    private static final float NEARBY_GLOW_WINDOW = 0.2f;

    private static final float TUTORIAL_SPEED = 0.2f;

    private enum TutorialStep { ROOT_HIGHLIGHT, SEAM_SLOW, PAUSED_AT_STITCH, SEAM_DONE }

    // ── State ─────────────────────────────────────────────────────────────────
    private final TailoringBenchMenu menu;
    private final SewingPattern      pattern;
    private final ResourceLocation   recipeId;
    private final Screen             previousScreen;
    private final BlockPos           blockPos;

    private enum Phase { ROOT, SEAM }
    private Phase phase        = Phase.ROOT;
    private int   hoveredSeamIndex = -1;

    /** Debug coordinate grid — clicks append [x,y]; RMB removes nearest dot. */
    private final List<int[]> debugCoords = new ArrayList<>();

    // Seam state
    private int   activeSeamIndex  = -1;
    private float progress         = 0f;
    private long  seamStartNano    = 0L;

    /** True while waiting for the player to press SPACEBAR to begin the seam. */
    private boolean awaitingStart = false;

    /** True during the 600 ms intro that shows the target before the timer runs. */
    private boolean startDelayActive    = false;
    private long    startDelayEndNano   = 0L;
    /** When all stitches were resolved; used to hold for START_DELAY_NANOS before finishing. */
    private long    seamFinishNano      = 0L;

    /**
     * Offset added to progress: ensures the timer begins at
     * {@code firstStitch - effectiveApproachWindow} for all seams.
     */
    private float progressOffset = 0f;

    /**
     * Effective approach window: min(APPROACH_WINDOW, minGap) so the ring
     * always reaches max radius before the first stitch even on seams with
     * very tight stitches (e.g., every consecutive block).
     */
    private float effectiveApproachWindow = APPROACH_WINDOW;

    /**
     * Stitch positions for the active seam — the seam's explicit stitch list,
     * or every path index when that list is empty.
     */
    private List<Float>   stitchPositions;
    private boolean[]     stitchHit;
    /** True for stitches that were passed without the player pressing SPACE (auto-missed). */
    private boolean[]     stitchMissed;
    /** True for stitches that were hit with expert timing. */
    private boolean[]     stitchExpert;

    /** Completed seam IDs — drives node colour in root view. */
    private final Set<String>         completedSeams  = new HashSet<>();
    /** Per-seam stitch hit arrays — drives line segments in root view. */
    private final Map<String, boolean[]> seamStitchHits  = new HashMap<>();
    /** Per-seam stitch expert arrays — drives line colour. */
    private final Map<String, boolean[]> seamStitchExpert = new HashMap<>();

    /** Running totals across all seams this crafting session. */
    private int     totalStitches   = 0;
    private int     expertStitches  = 0;

    /** True once all seams are complete and the craft succeeded. */
    private boolean    allComplete    = false;
    private boolean    craftFailed    = false;
    private Optional<ResourceLocation> completionQuality = Optional.empty();
    private long       completionNano = 0L;

    // ── Tutorial state ────────────────────────────────────────────────────────
    private boolean      tutorialActive      = false;
    /**
     * True while the active seam is running as a tutorial practice.
     * On finish it returns to the root view without marking the seam
     * complete or notifying the server.
     */
    private boolean      isTutorialSeam      = false;
    private TutorialStep tutorialStep        = TutorialStep.ROOT_HIGHLIGHT;
    /** Progress frozen for the PAUSED_AT_STITCH tutorial step. */
    private float        tutorialFrozenProgress  = 0f;
    /** Nanotime when the PAUSED_AT_STITCH step became active. */
    private long         tutorialPauseStartNano  = 0L;
    /** Total ns spent paused during SEAM_SLOW; subtracted so effective-elapsed ignores pause time. */
    private long         tutorialTotalPausedNano = 0L;

    // ── Layout / widgets ──────────────────────────────────────────────────────
    private int guiLeft, guiTop, canvasX, canvasY;

    /**
     * True once the player has clicked the ! tutorial button at least once.
     * Persists across screen reopens (static) so the highlight doesn't return.
     */
    private static boolean tutorialButtonClicked = false;

    private Button tutorialButton;
    private Button scrapDesignButton;

    // ── Constructor ───────────────────────────────────────────────────────────

    public SewingMinigameScreen(TailoringBenchMenu menu, SewingPattern pattern,
                                 ResourceLocation recipeId, Screen previousScreen,
                                 BlockPos blockPos) {
        super(Component.translatable("screen.seamsandstitches.sewing_minigame"));
        this.menu           = menu;
        this.pattern        = pattern;
        this.recipeId       = recipeId;
        this.previousScreen = previousScreen;
        this.blockPos       = blockPos;
    }

    // ── Init ──────────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        super.init();
        guiLeft  = (this.width  - GUI_WIDTH)  / 2;
        guiTop   = (this.height - GUI_HEIGHT) / 2;
        canvasX  = guiLeft + 18;
        canvasY  = guiTop  + 28;

        int btnW = 90, btnH = 14;
        int btnX = guiLeft + (GUI_WIDTH - btnW) / 2;
        int btnY = guiTop  + GUI_HEIGHT - 22;

        scrapDesignButton = Button.builder(
                Component.translatable("screen.seamsandstitches.scrap_design"),
                btn -> scrapDesign())
            .bounds(btnX, btnY, btnW, btnH)
            .build();
        addRenderableWidget(scrapDesignButton);

        // Small ! button in the top-right corner for tutorial.
        // Only visible while the root view is active.
        int tutW = 14;
        int tutX = guiLeft + GUI_WIDTH - tutW - 4;
        int tutY = guiTop + 4;
        tutorialButton = Button.builder(
                Component.literal("!"),
                btn -> startTutorial())
            .bounds(tutX, tutY, tutW, tutW)
            .tooltip(net.minecraft.client.gui.components.Tooltip.create(
                    Component.literal("Tutorial")))
            .build();
        addRenderableWidget(tutorialButton);
    }

    // ── renderBackground override ─────────────────────────────────────────────
    // Suppress the vanilla background. Each phase paints its own background in render().

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // intentional no-op — each phase draws its own full-screen background
    }

    // ── Rendering ────────────────────────────────────────────────────────────

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Show tutorial + scrap buttons only in root phase. Hide in seam view.
        boolean inRoot = (phase == Phase.ROOT);
        // Hiding also disables them, so they cannot be clicked during a seam.
        tutorialButton.visible    = inRoot;
        scrapDesignButton.visible = inRoot;
        // Before first seam completes: "Back".
        // After first seam: "Scrap Design".
        boolean sewingStarted = !completedSeams.isEmpty();
        // Both labels run the same action, scrapDesign, and onClose picks cancel or scrap by the
        // same test.
        scrapDesignButton.setMessage(sewingStarted
            ? Component.translatable("screen.seamsandstitches.scrap_design")
            : Component.translatable("screen.seamsandstitches.back"));
        scrapDesignButton.setTooltip(sewingStarted
            ? net.minecraft.client.gui.components.Tooltip.create(
                    Component.translatable("tooltip.seamsandstitches.scrap_design"))
            : null);

        if (phase == Phase.ROOT) {
            renderRootView(graphics, mouseX, mouseY);
        } else {
            renderSeamView(graphics, mouseX, mouseY); // handles its own backgrounds
        }

        super.render(graphics, mouseX, mouseY, partialTick);

        // Tutorial button highlight drawn on top of the already-rendered button.
        if (phase == Phase.ROOT && !tutorialButtonClicked) {
            renderTutorialButtonHighlight(graphics);
        }

        if (craftFailed) {
            renderCraftFailedOverlay(graphics);
        } else if (allComplete) {
            renderCompletionOverlay(graphics);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Auto-close 1.5 s after completion or failure so the player sees the overlay.
        if ((allComplete || craftFailed)
                && System.nanoTime() - completionNano > 1_500_000_000L) {
            // Runs on every tick once the 1.5 s has passed. On failure allComplete is still false,
            // so onClose sends ScrapDesignPacket, since completedSeams is non-empty at that point.
            onClose();
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void onClose() {
        // Notify the server when closing before the craft completed.
        if (!allComplete) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
            if (mc != null && mc.getConnection() != null) {
                // The same condition that switches the button label between Back and Scrap Design.
                // The packet sent therefore always matches what the button said.
                if (completedSeams.isEmpty()) {
                    // Nothing sewn yet — cancel the session.
                    mc.getConnection().send(new CancelSewingPacket(blockPos));
                } else {
                    // Some seams done — scrap the design.
                    mc.getConnection().send(new ScrapDesignPacket(blockPos));
                }
            }
        }
        if (this.minecraft != null) {
            // Every exit path returns to the previous screen, including the auto-close after
            // completion.
            this.minecraft.setScreen(previousScreen);
        }
    }

    private void scrapDesign() { onClose(); }

    // ── Tutorial ─────────────────────────────────────────────────────────────

    private void startTutorial() {
        // Don't start tutorial mid-seam or when session is already over.
        if (allComplete || craftFailed || phase == Phase.SEAM) return;
        // This flag is static, so the highlight stays off for the rest of the client run, across
        // every instance of this screen.
        tutorialButtonClicked = true;
        tutorialActive         = true;
        tutorialStep           = TutorialStep.ROOT_HIGHLIGHT;
        tutorialTotalPausedNano = 0L;
    }

    // ── Root view ─────────────────────────────────────────────────────────────

    private void renderRootView(GuiGraphics graphics, int mouseX, int mouseY) {
        // Backgrounds
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, 0xFF3A3A3A);
        graphics.fill(canvasX, canvasY, canvasX + CANVAS_W, canvasY + CANVAS_H, 0xFF242424);

        // Title
        String itemName = pattern.getOutput().getHoverName().getString();
        graphics.drawCenteredString(this.font, itemName, guiLeft + GUI_WIDTH / 2, guiTop + 10, 0xFFDDDDDD);

        // Item preview
        renderItemPreview(graphics);

        // Canvas pixel origin — computed before seam rendering so coordinates are available
        final int itemPxR  = (int)(TEXTURE_PX * ROOT_ITEM_SCALE);
        final int itemLeft = canvasX + (CANVAS_W - itemPxR) / 2;
        final int itemTop  = canvasY + (CANVAS_H - itemPxR) / 2;

        // Detect hovered seam node (skip completed)
        hoveredSeamIndex = -1;
        for (int i = 0; i < pattern.getSeams().size(); i++) {
            if (completedSeams.contains(pattern.getSeams().get(i).id())) continue;
            float[] sp = pattern.getSeams().get(i).path().get(0);
            // Maps a texture pixel to its center in the root view. Example: pixel (3, 7) maps to
            // itemLeft + 35, itemTop + 75.
            int nx = itemLeft + (int)((sp[0] + 0.5f) * ROOT_ITEM_SCALE);
            int ny = itemTop  + (int)((sp[1] + 0.5f) * ROOT_ITEM_SCALE);
            int   r = 11;
            // The hover area is a square 23 px across (±11) around the start node. The first
            // uncompleted seam whose node contains the cursor wins.
            if (mouseX >= nx - r && mouseX <= nx + r
             && mouseY >= ny - r && mouseY <= ny + r) {
                hoveredSeamIndex = i;
                break;
            }
        }

        // ROOT_HIGHLIGHT: first uncompleted seam gets a gold pulse to guide the player.
        int tutorialTargetSeam = -1;
        if (tutorialActive && tutorialStep == TutorialStep.ROOT_HIGHLIGHT) {
            for (int i = 0; i < pattern.getSeams().size(); i++) {
                if (!completedSeams.contains(pattern.getSeams().get(i).id())) {
                    tutorialTargetSeam = i;
                    break;
                }
            }
        }

        // Per seam: stitch lines, then stitch dots, then the start node on top.
        graphics.pose().pushPose();
        // Lifts the lines and marks in z so they draw over the rendered item instead of behind it.
        graphics.pose().translate(0, 0, 300);
        for (int i = 0; i < pattern.getSeams().size(); i++) {
            Seam seam    = pattern.getSeams().get(i);
            boolean done = completedSeams.contains(seam.id());
            boolean hov  = (i == hoveredSeamIndex);
            boolean[] hits   = seamStitchHits.get(seam.id());
            boolean[] expert = seamStitchExpert.get(seam.id());
            List<float[]> path = seam.path();
            List<Float> stitches = stitchPositionsOf(seam);
            if (hits != null) {
                for (int j = 0; j < stitches.size() - 1; j++) {
                    // A thread segment is drawn only when both of its end stitches were hit. A
                    // miss leaves a gap on both sides of it.
                    if (hits[j] && hits[j + 1]) {
                        float[] p1 = pointAt(path, stitches.get(j));
                        float[] p2 = pointAt(path, stitches.get(j + 1));
                        int lx1 = itemLeft + (int)((p1[0] + 0.5f) * ROOT_ITEM_SCALE);
                        int ly1 = itemTop  + (int)((p1[1] + 0.5f) * ROOT_ITEM_SCALE);
                        int lx2 = itemLeft + (int)((p2[0] + 0.5f) * ROOT_ITEM_SCALE);
                        int ly2 = itemTop  + (int)((p2[1] + 0.5f) * ROOT_ITEM_SCALE);
                        boolean bothExpert = expert != null && expert[j] && expert[j + 1];
                        int lineColor = bothExpert ? 0xBB44AA44 : 0xBBFFAA44;
                        ThreadRenderer.drawLine(graphics, lx1, ly1, lx2, ly2, lineColor, 1);
                    }
                }
            }
            // Per-stitch dots — mirror ThreadRenderer states.
            for (int j = 0; j < stitches.size(); j++) {
                float[] p = pointAt(path, stitches.get(j));
                int cx = itemLeft + (int)((p[0] + 0.5f) * ROOT_ITEM_SCALE);
                int cy = itemTop  + (int)((p[1] + 0.5f) * ROOT_ITEM_SCALE);
                int dotColor;
                // No hits array means the seam is not sewn yet, so the dot shows the idle or
                // hovered colour.
                if (hits != null && j < hits.length) {
                    if (hits[j]) {
                        boolean exp = expert != null && expert[j];
                        dotColor = exp ? 0xFF44AA44 : 0xFFFFAA44;
                    } else {
                        dotColor = 0xFFFF4444;
                    }
                } else {
                    dotColor = hov ? 0xFFFFDD44 : 0xFF994400;
                }
                ThreadRenderer.drawStitchMark(graphics, cx, cy, dotColor);
            }
            if (!done) {
                float[] sp = seam.path().get(0);
                int nx = itemLeft + (int)((sp[0] + 0.5f) * ROOT_ITEM_SCALE);
                int ny = itemTop  + (int)((sp[1] + 0.5f) * ROOT_ITEM_SCALE);
                // Tutorial pulse drawn under the node.
                if (i == tutorialTargetSeam) {
                    // Sine of time over 0.3 s, mapped into 0..1. The period is about 1.9 s.
                    float pulse = (float)(Math.sin(System.nanoTime() / 300_000_000.0) * 0.5 + 0.5);
                    // Alpha runs 0x44 to 0xAA and the radius 13 to 17 px as the pulse goes from 0
                    // to 1.
                    int glowAlpha  = (int)(0x44 + pulse * 0x66);
                    int glowRadius = 13 + (int)(pulse * 4);
                    ThreadRenderer.fillCircle(graphics, nx, ny, glowRadius, (glowAlpha << 24) | 0xFFDD00);
                }
                if (hov) ThreadRenderer.fillCircle(graphics, nx, ny, 9, 0x55FFDD00);
                int ringColor = hov ? 0xFFFFDD44 : 0xFFCCAA44;
                ThreadRenderer.fillCircle(graphics, nx, ny, ThreadRenderer.START_NODE_RADIUS, ringColor);
                ThreadRenderer.fillCircle(graphics, nx, ny, 3, 0xFF111111);
            }
        }
        graphics.pose().popPose();

        // Debug coordinate crosshair overlay
        boolean debugOverlay = SeamsAndStitchesConfig.DEBUG_OVERLAY.get();
        int pixX = (int)((mouseX - itemLeft) / ROOT_ITEM_SCALE);
        int pixY = (int)((mouseY - itemTop)  / ROOT_ITEM_SCALE);
        boolean overItem = mouseX >= itemLeft && mouseX < itemLeft + itemPxR
                        && mouseY >= itemTop  && mouseY < itemTop  + itemPxR;

        // Tooltip: show seam name when hovering a node, plus coords when the debug overlay is on.
        if (hoveredSeamIndex >= 0) {
            String seamId = pattern.getSeams().get(hoveredSeamIndex).id();
            List<Component> tip = new ArrayList<>();
            tip.add(Component.literal("Seam: " + seamId));
            if (debugOverlay && overItem) {
                tip.add(Component.literal("[" + pixX + "," + pixY + "]")
                    .withStyle(s -> s.withColor(0xAAAAAA)));
            }
            graphics.renderTooltip(this.font, tip, Optional.empty(), mouseX, mouseY);
        } else if (debugOverlay && overItem) {
            graphics.renderTooltip(this.font,
                Component.literal("[" + pixX + "," + pixY + "]"), mouseX, mouseY);
        }

        // Debug coordinate dots and connecting lines
        if (debugOverlay) {
            graphics.pose().pushPose();
            graphics.pose().translate(0, 0, 350);
            int[] prev = null;
            for (int[] coord : debugCoords) {
                int dotX = itemLeft + (int)((coord[0] + 0.5f) * ROOT_ITEM_SCALE);
                int dotY = itemTop  + (int)((coord[1] + 0.5f) * ROOT_ITEM_SCALE);
                if (prev != null) {
                    ThreadRenderer.drawLine(graphics, prev[0], prev[1], dotX, dotY, 0xBB00CCFF, 1);
                }
                ThreadRenderer.drawStitchMark(graphics, dotX, dotY, 0xFF00CCFF);
                prev = new int[]{dotX, dotY};
            }
            graphics.pose().popPose();

            // Coordinate list below the canvas
            int debugY = guiTop + GUI_HEIGHT + 2;
            String hint = "Debug: " + debugCoords.size() + " pt" + (debugCoords.size() == 1 ? "" : "s")
                        + "   [C] copy   [R] clear   [RMB] remove";
            graphics.drawString(this.font, hint, guiLeft, debugY, 0xFF00CCFF);
            if (!debugCoords.isEmpty()) {
                String arr = buildDebugCoordsString();
                // Keeps the displayed string at 64 characters: the first 61 characters plus "...".
                String display = arr.length() > 64 ? arr.substring(0, 61) + "..." : arr;
                graphics.drawString(this.font, display, guiLeft, debugY + 10, 0xFF888888);
            }
        }

        // Tutorial label (drawn after fills so it floats on top)
        if (tutorialActive && tutorialStep == TutorialStep.ROOT_HIGHLIGHT) {
            renderTutorialPanel(graphics,
                "Click the glowing node to start sewing!",
                "Each node is a seam you need to stitch.");
        }
    }

    private void renderItemPreview(GuiGraphics graphics) {
        final int itemPx = (int)(TEXTURE_PX * ROOT_ITEM_SCALE);
        final int ix = canvasX + (CANVAS_W - itemPx) / 2;
        final int iy = canvasY + (CANVAS_H - itemPx) / 2;

        // The scissor clips the item preview to the canvas rectangle.
        graphics.enableScissor(canvasX, canvasY, canvasX + CANVAS_W, canvasY + CANVAS_H);
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(ix, iy, 0.0f);
        pose.scale(ROOT_ITEM_SCALE, ROOT_ITEM_SCALE, 1.0f);
        graphics.renderItem(pattern.getOutput(), 0, 0);
        pose.popPose();
        graphics.disableScissor();
    }

    // ── Seam view ─────────────────────────────────────────────────────────────

    private void renderSeamView(GuiGraphics graphics, int mouseX, int mouseY) {
        Seam seam = pattern.getSeams().get(activeSeamIndex);

        // ── Waiting for deliberate start ──────────────────────────────────────
        if (awaitingStart) {
            renderSeamAwaitingStart(graphics, seam);
            return;
        }

        // ── Intro delay — item visible but timer not yet running ──────────────
        if (startDelayActive) {
            // During the intro the timer has not started, so progress, auto-miss and the
            // completion checks below are all skipped.
            if (System.nanoTime() < startDelayEndNano) {
                renderSeamPrep(graphics, seam);
                return;
            }
            // Delay expired — start the timer
            startDelayActive = false;
            seamStartNano = System.nanoTime();
            // Clears any pause time left from an earlier run, so it is not subtracted from this
            // seam's elapsed time.
            tutorialTotalPausedNano = 0L;  // fresh timer — clear any prior practice pauses
            // For the tutorial seam, switch immediately to the slow-speed phase
            // so the player sees the wait-and-press mechanic.
            if (isTutorialSeam) {
                // SEAM_SLOW starts only when the intro ends, so the slow-down never covers the
                // static preview.
                tutorialStep = TutorialStep.SEAM_SLOW;
            }
        }

        // ── Progress update ───────────────────────────────────────────────────
        long now = System.nanoTime();
        // While paused, progress is pinned and wall time is ignored. The timeline is re-anchored
        // on the next SPACE press in handleSeamClick.
        if (tutorialActive && tutorialStep == TutorialStep.PAUSED_AT_STITCH) {
            progress = tutorialFrozenProgress;
        } else {
            // Subtract any nanoseconds spent paused (SEAM_SLOW sitting at a stitch)
            // so elapsedSec reflects total "running" time since seamStartNano.
            long effectiveNanos = now - seamStartNano - tutorialTotalPausedNano;
            // Example: 1.5 s elapsed at speed 2 with offset -1 gives progress 2.0.
            float elapsedSec = effectiveNanos / 1_000_000_000f;
            if (tutorialActive && tutorialStep == TutorialStep.SEAM_SLOW) {
                // The tutorial runs at one fifth of normal speed.
                elapsedSec *= TUTORIAL_SPEED;
            }
            // Progress is recomputed from wall-clock time on every frame, so timing does not
            // depend on frame rate. Stitches only advance and auto-miss while this screen renders.
            progress = elapsedSec * seam.speed() + progressOffset;
            // Pause the timer just before the tutorial stitch (not yet hit)
            if (tutorialActive && tutorialStep == TutorialStep.SEAM_SLOW) {
                for (int i = 0; i < stitchPositions.size(); i++) {
                    if (stitchHit[i] || stitchMissed[i]) continue;
                    float stitchPos = stitchPositions.get(i);
                    // The pause triggers once progress comes within NEARBY_GLOW_WINDOW (0.2) ahead
                    // of the next unresolved stitch.
                    if (progress >= stitchPos - NEARBY_GLOW_WINDOW) {
                        // Snaps progress forward to the stitch itself, so a press during the pause
                        // has delta 0 and fraction 1. That gives a ring radius of 16.5, so the
                        // tutorial stitch always scores Expert.
                        progress = stitchPos;
                        tutorialFrozenProgress  = progress;
                        tutorialStep            = TutorialStep.PAUSED_AT_STITCH;
                        tutorialPauseStartNano  = now;
                    }
                    // The loop exits after the first unresolved stitch whether or not it paused,
                    // so later stitches never trigger the freeze.
                    break; // only care about the next unfinished stitch
                }
            }
        }

        // Auto-miss stitches the player missed.
        autoMarkPassedStitches();

        // After the last stitch is cleared, hold for START_DELAY_NANOS so the player
        // can see the final hit state before returning to the root view.
        if (isSeamComplete()) {
            finishSeam();
            return;
        }

        // Background
        graphics.fill(0, 0, this.width, this.height, 0xFF131320);

        final int centerX = this.width / 2;
        final int centerY = this.height / 2;

        List<float[]> path = seam.path();
        float[] needle = pointAt(path, progress);
        float targetPixX = needle[0] + 0.5f;
        float targetPixY = needle[1] + 0.5f;

        // Shifts the item so the interpolated needle pixel lands at screen center. The +0.5 above
        // aims at the middle of a texture pixel, which is 10 px in from its corner at ×20.
        float itemLeft = centerX - targetPixX * SEAM_ITEM_SCALE;
        float itemTop  = centerY - targetPixY * SEAM_ITEM_SCALE;

        // Item, positioned so the needle point sits at screen center
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate((int) itemLeft, (int) itemTop, 0f);
        pose.scale(SEAM_ITEM_SCALE, SEAM_ITEM_SCALE, 1f);
        graphics.renderItem(pattern.getOutput(), 0, 0);
        pose.popPose();

        // Stitch overlay drawn on top of the item
        pose.pushPose();
        pose.translate(0, 0, 300);

        // Completed-stitch connecting lines drawn before dots.
        // Color varies by whether both stitches of the segment were hit with expert timing.
        for (int i = 0; i < stitchPositions.size() - 1; i++) {
            if (stitchHit[i] && stitchHit[i + 1]) {
                float[] p1 = pointAt(path, stitchPositions.get(i));
                float[] p2 = pointAt(path, stitchPositions.get(i + 1));
                int lx1 = (int)(itemLeft + (p1[0] + 0.5f) * SEAM_ITEM_SCALE);
                int ly1 = (int)(itemTop  + (p1[1] + 0.5f) * SEAM_ITEM_SCALE);
                int lx2 = (int)(itemLeft + (p2[0] + 0.5f) * SEAM_ITEM_SCALE);
                int ly2 = (int)(itemTop  + (p2[1] + 0.5f) * SEAM_ITEM_SCALE);
                boolean bothExpert = stitchExpert[i] && stitchExpert[i + 1];
                int lineColor = bothExpert ? 0xBB44FFAA : 0xBBFFAA44;
                ThreadRenderer.drawLine(graphics, lx1, ly1, lx2, ly2, lineColor, 1);
            }
        }
        boolean stitchNearby = false;
        int nextStitchIdx = -1;
        for (int i = 0; i < stitchPositions.size(); i++) {
            float[] stitchPoint = pointAt(path, stitchPositions.get(i));
            int markerX = (int)(itemLeft + (stitchPoint[0] + 0.5f) * SEAM_ITEM_SCALE);
            int markerY = (int)(itemTop  + (stitchPoint[1] + 0.5f) * SEAM_ITEM_SCALE);

            ThreadRenderer.StitchState state;
            if (stitchHit[i]) {
                state = stitchExpert[i]
                    ? ThreadRenderer.StitchState.EXPERT
                    : ThreadRenderer.StitchState.WELL;
            } else if (stitchMissed[i]) {
                state = ThreadRenderer.StitchState.MISSED;
            } else {
                state = ThreadRenderer.StitchState.UPCOMING;
                // The target is the first unresolved stitch in list order, so the ring follows
                // list order.
                if (nextStitchIdx < 0) nextStitchIdx = i;
                // Hit zone glows while the needle is near an upcoming stitch
                if (Math.abs(progress - stitchPositions.get(i)) < NEARBY_GLOW_WINDOW)
                    stitchNearby = true;
            }
            ThreadRenderer.renderStitchMarker(graphics, markerX, markerY, state);
        }
        // Approach ring — shrinks linearly from APPROACH_MAX_RADIUS, starting
        // effectiveApproachWindow before the stitch and shown until HIT_WINDOW past it.
        if (nextStitchIdx >= 0) {
            float stitchPos = stitchPositions.get(nextStitchIdx);
            float windowStart = stitchPos - effectiveApproachWindow;
            // The ring shows from windowStart until HIT_WINDOW past the stitch. After that,
            // autoMarkPassedStitches has already marked the stitch missed, and the next stitch
            // becomes the target.
            if (progress >= windowStart && progress <= stitchPos + HIT_WINDOW) {
                // Runs 0 at windowStart to 1 at the stitch. Example: window 2.4, progress 1.2
                // before the stitch gives 0.5, so the radius is 65 → 16.5 halfway, 40.75, rounded
                // to 41.
                float fraction = (progress - windowStart) / effectiveApproachWindow;
                int approachRadius = Math.round(Mth.lerp(fraction, APPROACH_MAX_RADIUS, ThreadRenderer.DOCK_RADIUS));
                // Past the stitch the fraction exceeds 1, so the lerp extrapolates below 16.5.
                // With window 1 at +0.4 the fraction is 1.4 and the radius is about -3, which this
                // check skips. With window 2.4 it is about 8 px and still drawn.
                if (approachRadius > 0) {
                    ThreadRenderer.drawRing(graphics, centerX, centerY, approachRadius, 2, 0xBBFFFFFF);
                }
            }
        }
        ThreadRenderer.renderHitZone(graphics, centerX, centerY, stitchNearby);
        pose.popPose();

        // Tutorial overlays on top of the game view
        if (tutorialActive) {
            if (tutorialStep == TutorialStep.SEAM_SLOW) {
                renderTutorialPanel(graphics,
                    "Watch the ring shrink toward the center...",
                    "Get ready to press SPACE when it touches!");
            } else if (tutorialStep == TutorialStep.PAUSED_AT_STITCH) {
                float flash = (float)(Math.sin(System.nanoTime() / 200_000_000.0) * 0.5 + 0.5);
                renderTutorialPanelHighlighted(graphics,
                    "Press SPACE now \u2014 the needle is in the zone!",
                    "Tighter timing scores an Expert stitch.",
                    (int)(0xAA + flash * 0x44));
            }
        }
    }

    /**
     * Renders just the item and stitch markers, static, for use during prep
     * and the awaiting-start screen.
     */
    private void renderStaticSeamPreview(GuiGraphics graphics, Seam seam, int centerX, int centerY) {
        List<float[]> path = seam.path();
        float[] startPix = path.get(0);
        // Places the first path point at screen center, which is where the needle starts once the
        // timer runs.
        float itemLeft = centerX - (startPix[0] + 0.5f) * SEAM_ITEM_SCALE;
        float itemTop  = centerY - (startPix[1] + 0.5f) * SEAM_ITEM_SCALE;

        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate((int) itemLeft, (int) itemTop, 0f);
        pose.scale(SEAM_ITEM_SCALE, SEAM_ITEM_SCALE, 1f);
        graphics.renderItem(pattern.getOutput(), 0, 0);
        pose.popPose();

        pose.pushPose();
        pose.translate(0, 0, 300);
        for (int i = 0; i < stitchPositions.size(); i++) {
            float[] stitchPoint = pointAt(path, stitchPositions.get(i));
            int markerX = (int)(itemLeft + (stitchPoint[0] + 0.5f) * SEAM_ITEM_SCALE);
            int markerY = (int)(itemTop  + (stitchPoint[1] + 0.5f) * SEAM_ITEM_SCALE);
            ThreadRenderer.renderStitchMarker(graphics, markerX, markerY, ThreadRenderer.StitchState.UPCOMING);
        }
        pose.popPose();
    }

    /** Shown before the player commits to starting the seam. */
    private void renderSeamAwaitingStart(GuiGraphics graphics, Seam seam) {
        graphics.fill(0, 0, this.width, this.height, 0xFF131320);

        final int centerX = this.width / 2;
        final int centerY = this.height / 2;
        renderStaticSeamPreview(graphics, seam, centerX, centerY);

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 400);

        int panelW = 220;
        int panelH = 34;
        int panelX = guiLeft + (GUI_WIDTH - panelW) / 2;
        int panelY = guiTop  + GUI_HEIGHT - 46;

        // Gentle pulse so the player notices
        float pulse = (float)(Math.sin(System.nanoTime() / 300_000_000.0) * 0.5 + 0.5);
        // Border alpha runs 0xAA to 0xEE with the pulse.
        int borderAlpha = (int)(0xAA + pulse * 0x44);
        int borderColor = (borderAlpha << 24) | 0xFFDD44;
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xCC101018);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + 1, borderColor);
        graphics.drawCenteredString(this.font, "Press SPACEBAR to begin stitching",
            centerX, panelY + 8, 0xFFFFDD44);
        graphics.drawCenteredString(this.font, "Time your presses with the target",
            centerX, panelY + 20, 0xFFAAAAAA);

        graphics.pose().popPose();
    }

    /** Shown during the 600 ms intro before the timer runs. */
    private void renderSeamPrep(GuiGraphics graphics, Seam seam) {
        graphics.fill(0, 0, this.width, this.height, 0xFF131320);
        final int centerX = this.width / 2;
        final int centerY = this.height / 2;
        renderStaticSeamPreview(graphics, seam, centerX, centerY);
        PoseStack overlayPose = graphics.pose();
        overlayPose.pushPose();
        overlayPose.translate(0, 0, 300);
        ThreadRenderer.renderHitZone(graphics, centerX, centerY, false);
        overlayPose.popPose();
    }

    // ── Game logic ────────────────────────────────────────────────────────────

    private void startSeam(int index) {
        activeSeamIndex = index;
        Seam seam = pattern.getSeams().get(index);
        stitchPositions = stitchPositionsOf(seam);
        // The three arrays are parallel to stitchPositions and are rebuilt for every seam start,
        // so no state carries over between seams.
        stitchHit     = new boolean[stitchPositions.size()];
        stitchMissed  = new boolean[stitchPositions.size()];
        stitchExpert  = new boolean[stitchPositions.size()];
        // Cap the approach window to the minimum gap between stitches so the ring
        // always reaches APPROACH_MAX_RADIUS before firing on seams with tight stitches.
        float minGap = Float.MAX_VALUE;
        for (int i = 1; i < stitchPositions.size(); i++) {
            minGap = Math.min(minGap, stitchPositions.get(i) - stitchPositions.get(i - 1));
        }
        // A single stitch leaves minGap at MAX_VALUE, so the full APPROACH_WINDOW is used. Default
        // stitches (one per path index) have a gap of 1, so the window becomes 1 and the ring
        // shrinks 2.4× faster than with the full window.
        effectiveApproachWindow = (minGap == Float.MAX_VALUE)
                ? APPROACH_WINDOW
                : Math.min(APPROACH_WINDOW, minGap);
        phase              = Phase.SEAM;
        awaitingStart      = true;   // player must press SPACEBAR to begin
        // The progressOffset set below starts the timer at firstStitch - effectiveApproachWindow.
        // Example: first stitch 0, window 1 gives progress -1 at t = 0, so the ring starts at 65
        // px and reaches 16.5 px exactly at the stitch. This requires at least one stitch, because
        // get(0) is read.
        seamFinishNano     = 0L;
        // Start timer before the first stitch so the ring begins at APPROACH_MAX_RADIUS
        // and arrives at the hit zone exactly when progress reaches the first stitch.
        progressOffset = stitchPositions.get(0) - effectiveApproachWindow;
        // A seam started from the tutorial highlight runs as a practice seam.
        isTutorialSeam = tutorialActive && tutorialStep == TutorialStep.ROOT_HIGHLIGHT;
    }

    /** The seam's stitch positions, in progress units along its path. */
    private static List<Float> stitchPositionsOf(Seam seam) {
        List<Float> explicit = seam.stitches();
        // With no explicit stitch list, there is one stitch per path point, at whole-number
        // progress 0, 1, 2, and so on.
        if (explicit.isEmpty()) {
            int n = seam.path().size();
            List<Float> positions = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                positions.add((float) i);
            }
            return positions;
        }
        // Copied, so the seam's own list is not shared with the per-seam state.
        return new ArrayList<>(explicit);
    }

    /** The texture-pixel point at a progress along the path, between its two nearest points. */
    private static float[] pointAt(List<float[]> path, float progress) {
        final int N    = path.size();
        // The clamp keeps a point on path[0] while progress is still negative from
        // progressOffset, and on the last point once it runs past the end.
        final float fracIdx  = Mth.clamp(progress, 0f, N - 1f);
        final int   idx0     = (int) fracIdx;
        // On the last point idx1 equals idx0, so the lerp stays in bounds.
        final int   idx1     = Math.min(idx0 + 1, N - 1);
        // Example: progress 2.3 gives idx0 2, idx1 3, frac 0.3, so the point sits 30% of the way
        // from point 2 to point 3.
        final float frac     = fracIdx - idx0;
        return new float[]{Mth.lerp(frac, path.get(idx0)[0], path.get(idx1)[0]),
                           Mth.lerp(frac, path.get(idx0)[1], path.get(idx1)[1])};
    }

    /** Called on SPACEBAR when awaitingStart — transitions from waiting to the intro delay. */
    private void beginSeamTimer() {
        awaitingStart    = false;
        startDelayActive = true;
        startDelayEndNano = System.nanoTime() + START_DELAY_NANOS;
    }

    /**
     * Marks any unmatched player stitches as missed once the progress cursor has
     * passed them by more than HIT_WINDOW. Plays an error sound for each miss.
     */
    private void autoMarkPassedStitches() {
        for (int i = 0; i < stitchPositions.size(); i++) {
            // Strictly greater than pos + HIT_WINDOW matches the strict hit test. At exactly +0.4
            // the stitch is neither hittable nor yet missed.
            if (!stitchHit[i] && !stitchMissed[i]
                    && progress > stitchPositions.get(i) + HIT_WINDOW) {
                stitchMissed[i] = true;
                if (minecraft != null && minecraft.player != null) {
                    // Every newly missed stitch plays its own sound, so several stitches passed in
                    // one frame play several sounds.
                    minecraft.player.playSound(SoundEvents.ITEM_BREAK, 0.15f, 0.5f);
                }
            }
        }
    }

    /**
     * Returns true once every stitch has been hit or missed and the post-completion
     * hold delay ({@value #START_DELAY_NANOS} ns) has elapsed.
     */
    private boolean isSeamComplete() {
        for (int i = 0; i < stitchPositions.size(); i++) {
            if (!stitchHit[i] && !stitchMissed[i]) return false;
        }
        // All stitches resolved — start or continue the hold timer
        if (seamFinishNano == 0L) seamFinishNano = System.nanoTime();
        // Until the hold ends, render keeps drawing the seam view with its final hit and miss
        // marks.
        return System.nanoTime() - seamFinishNano >= START_DELAY_NANOS;
    }

    private long countHitStitches() {
        if (stitchHit == null) return 0L;
        int n = 0;
        for (boolean b : stitchHit) if (b) n++;
        return n;
    }

    private void finishSeam() {
        // Tutorial practice seams: don't mark complete or notify the server —
        // just return to root so the player tries again.
        if (isTutorialSeam) {
            // Practice seams discard their stitch arrays and leave completedSeams, the per-seam
            // maps and the packets untouched. The same seam can then be sewn for real.
            isTutorialSeam     = false;
            tutorialActive     = false;
            activeSeamIndex    = -1;
            stitchHit          = null;
            stitchMissed       = null;
            stitchExpert       = null;
            phase              = Phase.ROOT;
            return;
        }

        String seamId = pattern.getSeams().get(activeSeamIndex).id();
        completedSeams.add(seamId);
        seamStitchHits.put(seamId,    java.util.Arrays.copyOf(stitchHit,    stitchHit.length));
        seamStitchExpert.put(seamId,  java.util.Arrays.copyOf(stitchExpert, stitchExpert.length));
        activeSeamIndex = -1;
        phase = Phase.ROOT;

        // On the first real seam: commit the sewing session to the server.
        if (completedSeams.size() == 1 && minecraft != null && minecraft.getConnection() != null) {
            // size() == 1 is true only right after the first non-tutorial seam, because tutorial
            // seams return earlier without adding. The commit packet is therefore sent once per
            // session.
            minecraft.getConnection().send(new CommitSewingPacket(blockPos));
        }

        if (completedSeams.size() == pattern.getSeams().size()) {
            // The expected total counts every stitch of every completed seam. Here every seam is
            // complete, so it is the whole pattern. Example: seams of 8 and 12 stitches give 20.
            int totalExpected = seamStitchHits.values().stream()
                .mapToInt(arr -> arr.length).sum();
            QualityLadder ladder = pattern.qualityLadder();
            // completionNano starts the 1.5 s auto-close in tick for both the failed and the
            // successful outcome.
            completionNano = System.nanoTime();
            // totalStitches counts hits across all seams, so the ladder judges the overall hit
            // rate, not each seam.
            if (ladder.isFailure(totalStitches, totalExpected)) {
                // Hit rate below minimum — craft failed, send no completion packet.
                craftFailed = true;
            } else {
                // Ask the ladder directly which quality tier (if any) was earned.
                completionQuality = ladder.evaluate(totalStitches, expertStitches, totalExpected);
                allComplete = true;
                // completionQuality must be set before this call, because the packet carries it.
                // perfectRate is sent as the stitch score.
                sendCompletionPacket(QualityLadder.perfectRate(expertStitches, totalExpected));
            }
        }
    }

    /**
     * Replaces the quality shown in the completion overlay.
     */
    public void showStampedQuality(Optional<ResourceLocation> quality) {
        this.completionQuality = quality;
    }

    private void sendCompletionPacket(float stitchScore) {
        if (minecraft != null && minecraft.getConnection() != null) {
            minecraft.getConnection().send(
                new CompleteSewingPacket(blockPos, completionQuality, stitchScore, recipeId));
        }
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Let buttons (Scrap Design etc.) handle their own clicks first.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        // Debug coordinate grid — intercept before normal input if active
        if (phase == Phase.ROOT && SeamsAndStitchesConfig.DEBUG_OVERLAY.get()) {
            // Same item origin as the root view: the 160 px item is centered in the canvas, 38 px
            // in from the left and 7 px down.
            int iLeft = canvasX + (CANVAS_W - (int)(TEXTURE_PX * ROOT_ITEM_SCALE)) / 2;
            int iTop  = canvasY + (CANVAS_H - (int)(TEXTURE_PX * ROOT_ITEM_SCALE)) / 2;
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) { // left — place dot only when inside the item grid
                int pixX = (int)((mouseX - iLeft) / ROOT_ITEM_SCALE);
                int pixY = (int)((mouseY - iTop)  / ROOT_ITEM_SCALE);
                // Clicks that fall outside the 16×16 texture grid are ignored.
                if (pixX >= 0 && pixX < TEXTURE_PX && pixY >= 0 && pixY < TEXTURE_PX) {
                    debugCoords.add(new int[]{pixX, pixY});
                }
            } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && !debugCoords.isEmpty()) { // right — remove nearest dot
                int closest = -1;
                // Only dots within 10 px (one texture pixel at ×10) of the cursor can be removed.
                // The nearest of them wins.
                double bestDist = 10.0; // 1 texture px of tolerance
                for (int i = 0; i < debugCoords.size(); i++) {
                    int[] c = debugCoords.get(i);
                    double dx = mouseX - (iLeft + (c[0] + 0.5f) * ROOT_ITEM_SCALE);
                    double dy = mouseY - (iTop  + (c[1] + 0.5f) * ROOT_ITEM_SCALE);
                    double dist = Math.sqrt(dx * dx + dy * dy);
                    if (dist < bestDist) { bestDist = dist; closest = i; }
                }
                if (closest >= 0) debugCoords.remove(closest);
            }
            // With the debug overlay on, every non-button click in root view is consumed here, so
            // nodes cannot be started by mouse.
            return true;
        }

        // Only the left button starts a seam. In seam view, left clicks are consumed without
        // effect.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) return false;
        if (phase == Phase.ROOT) handleRootClick(mouseX, mouseY);
        // In seam view, SPACEBAR (in keyPressed) is the only input.
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Swallowing ESC keeps the vanilla close path from running. Leaving goes through the
            // button, or through the auto-close, both of which reach onClose.
            return true; // swallow so only the Back button closes the screen
        }
        // SPACE is consumed here in seam view, so the debug keys below never see it.
        if (phase == Phase.SEAM && keyCode == GLFW.GLFW_KEY_SPACE) {
            // SPACE first commits to the seam, is ignored during the 600 ms intro, and only then
            // counts as a stitch press.
            if (awaitingStart) beginSeamTimer();
            else if (!startDelayActive) handleSeamClick();
            return true;
        }
        // Debug coordinate controls (only active when overlay is on)
        if (SeamsAndStitchesConfig.DEBUG_OVERLAY.get()) {
            // The debug keys work in both phases while the overlay is on.
            if (keyCode == GLFW.GLFW_KEY_R) { debugCoords.clear(); return true; }
            if (keyCode == GLFW.GLFW_KEY_C) {
                if (minecraft != null) minecraft.keyboardHandler.setClipboard(buildDebugCoordsString());
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void handleRootClick(double mouseX, double mouseY) {
        // When debug overlay is active, clicking a node is disabled to avoid
        // accidentally starting seams while placing debug dots on the item preview.
        if (SeamsAndStitchesConfig.DEBUG_OVERLAY.get()) return;
        // This re-checks completion, because hoveredSeamIndex was computed on the last frame.
        if (hoveredSeamIndex >= 0 && !completedSeams.contains(pattern.getSeams().get(hoveredSeamIndex).id())) {
            startSeam(hoveredSeamIndex);
        }
    }

    private void handleSeamClick() {
        if (activeSeamIndex < 0) return;

        // Tutorial pause intercept at player's first stitch
        if (tutorialActive && tutorialStep == TutorialStep.PAUSED_AT_STITCH) {
            Seam seamRef = pattern.getSeams().get(activeSeamIndex);
            // Compute the effective-elapsed nanoseconds that corresponds to the
            // frozen progress (undo the progressOffset and speed).
            float frozenEffSec = (tutorialFrozenProgress - progressOffset) / seamRef.speed();
            long frozenEffNanos = (long)(frozenEffSec * 1_000_000_000f);
            // Back-date seamStartNano so elapsed-effective equals frozenEffNanos when
            // we unpause below.
            seamStartNano = System.nanoTime() - frozenEffNanos;
            tutorialTotalPausedNano = 0L;
            tutorialActive          = false;
            tutorialStep            = TutorialStep.SEAM_DONE;
            // Fall through to normal hit detection
        }

        // Find the closest unmatched stitch within the hit window
        int bestIdx = -1;
        // Starting bestDelta at HIT_WINDOW with a strict < means a press exactly 0.4 away does not
        // count. The nearest unresolved stitch within the window wins, not the first in order.
        float bestDelta = HIT_WINDOW;
        for (int i = 0; i < stitchPositions.size(); i++) {
            if (!stitchHit[i] && !stitchMissed[i]) {
                float delta = Math.abs(progress - stitchPositions.get(i));
                if (delta < bestDelta) {
                    bestDelta = delta;
                    bestIdx   = i;
                }
            }
        }
        if (bestIdx >= 0) {
            // A press with no stitch in range changes nothing: no miss, no sound and no count.
            stitchHit[bestIdx] = true;
            // Expert when the ring radius at press time is close to the hit zone
            float stitchPos = stitchPositions.get(bestIdx);
            float windowStart = stitchPos - effectiveApproachWindow;
            float fraction = (progress - windowStart) / effectiveApproachWindow;
            float ringRadius = Mth.lerp(fraction, APPROACH_MAX_RADIUS, ThreadRenderer.DOCK_RADIUS);
            // Expert means the ring radius at the press lies within 14 to 19 px. The radius is 65
            // - 48.5 × fraction, so that band is fraction ≈ 0.948 to 1.052, which is about ±0.0515
            // × effectiveApproachWindow around the stitch. With a 2.4 window that is ±0.124
            // progress units; with default one-per-path-index stitches (window 1) it is only
            // ±0.052.
            stitchExpert[bestIdx] = ringRadius <= ThreadRenderer.GREEN_ZONE_OUTER
                                 && ringRadius >= ThreadRenderer.GREEN_ZONE_INNER;
            // A tutorial practice seam counts nothing toward the session totals.
            if (!isTutorialSeam) {
                totalStitches++;
                if (stitchExpert[bestIdx]) expertStitches++;
            }
            if (minecraft != null && minecraft.player != null) {
                float pitch = stitchExpert[bestIdx] ? 2.0f : 1.3f;
                // Expert presses use a higher pitch (2.0) than ordinary hits (1.3).
                minecraft.player.playSound(SoundEvents.NOTE_BLOCK_HAT.value(), 0.4f, pitch);
            }
        }
    }

    // ── Craft-failed overlay ──────────────────────────────────────────────────

    private void renderCraftFailedOverlay(GuiGraphics graphics) {
        int totalExpected = seamStitchHits.values().stream().mapToInt(arr -> arr.length).sum();
        // Example: 45 hits out of 60 expected gives 75%. With no stitches it shows 0.
        int pct = totalExpected > 0 ? Math.round((float) totalStitches / totalExpected * 100f) : 0;
        // minHitRate is a fraction. Example: 0.6 displays as 60%.
        int needed = Math.round(pattern.qualityLadder().minHitRate() * 100f);

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 400);
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, 0xCC200000);
        int cx = guiLeft + GUI_WIDTH / 2;
        int cy = guiTop  + GUI_HEIGHT / 2;
        graphics.drawCenteredString(this.font, "Craft Failed",           cx, cy - 16, 0xFFFF4444);
        graphics.drawCenteredString(this.font, pct + "% hit  (need " + needed + "%)", cx, cy, 0xFFAAAAAA);
        graphics.pose().popPose();
    }

    // ── Completion overlay ────────────────────────────────────────────────────

    private void renderCompletionOverlay(GuiGraphics graphics) {
        int totalExpected = seamStitchHits.values().stream().mapToInt(arr -> arr.length).sum();
        int pct = totalExpected > 0 ? Math.round((float) totalStitches / totalExpected * 100f) : 0;

        // The tier colour is forced to full alpha. Without a quality, or an unknown one, the title
        // is grey.
        int titleColor = completionQuality
                .flatMap(Qualities::get)
                .map(tier -> 0xFF000000 | tier.color().getValue())
                .orElse(0xFFCCCCCC);

        Component title = completionQuality
                .map(Qualities::displayName)
                .orElseGet(() -> Component.translatable("screen.seamsandstitches.complete"));

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 400);
        graphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, dim(titleColor));

        int cx = guiLeft + GUI_WIDTH / 2;
        int cy = guiTop  + GUI_HEIGHT / 2;
        graphics.drawCenteredString(this.font, title,            cx, cy - 16, titleColor);
        graphics.drawCenteredString(this.font, pct + "% stitches hit", cx, cy, 0xFFAAAAAA);
        graphics.pose().popPose();
    }

    /** Dims an ARGB colour to roughly 13 % (overlay wash). */
    private static int dim(int argb) {
        // Each channel is scaled by 32/255. Example: 0xFF becomes 0x20 and 0x80 becomes 0x10.
        int r = ((argb >> 16) & 0xFF) * 32 / 255;
        int g = ((argb >>  8) & 0xFF) * 32 / 255;
        int b = ( argb        & 0xFF) * 32 / 255;
        // The alpha is always 0xCC, whatever the input alpha.
        return 0xCC000000 | (r << 16) | (g << 8) | b;
    }

    // ── Tutorial rendering helpers ────────────────────────────────────────────

    /** Draws a pulsing gold 1-px border around the ! tutorial button on the root view. */
    private void renderTutorialButtonHighlight(GuiGraphics graphics) {
        float pulse = (float)(Math.sin(System.nanoTime() / 400_000_000.0) * 0.5 + 0.5);
        // Alpha runs 0x55 to 0xDD over a period of about 2.5 s.
        int alpha = (int)(0x55 + pulse * 0x88);
        int color = (alpha << 24) | 0xFFDD44;

        int x  = tutorialButton.getX();
        int y  = tutorialButton.getY();
        int x2 = tutorialButton.getX() + tutorialButton.getWidth();
        int y2 = tutorialButton.getY() + tutorialButton.getHeight();

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 350);
        graphics.fill(x,     y,     x2,     y + 1,  color); // top
        graphics.fill(x,     y2 - 1, x2,    y2,     color); // bottom
        graphics.fill(x,     y + 1, x + 1,  y2 - 1, color); // left
        graphics.fill(x2 - 1, y + 1, x2,   y2 - 1, color); // right
        graphics.pose().popPose();
    }

    /** Draws a dark info panel with two lines of gold + gray text, anchored near the bottom of the GUI. */
    private void renderTutorialPanel(GuiGraphics graphics, String line1, String line2) {
        renderTutorialPanelHighlighted(graphics, line1, line2, 0xBB);
    }

    /** Draws a dark info panel with a configurable background alpha. */
    private void renderTutorialPanelHighlighted(GuiGraphics graphics, String line1, String line2, int bgAlpha) {
        int panelW = 230;
        int panelH = 30;
        int panelX = guiLeft + (GUI_WIDTH - panelW) / 2;
        int panelY = guiTop  + GUI_HEIGHT - 46;

        // bgAlpha goes into the top byte and must stay within 0..0xFF. Callers pass 0xBB, or 0xAA
        // to 0xEE while flashing.
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, (bgAlpha << 24) | 0x101010);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + 1, 0xFFFFDD44);

        int textCX = panelX + panelW / 2;
        graphics.drawCenteredString(this.font, line1, textCX, panelY + 5,  0xFFFFDD44);
        graphics.drawCenteredString(this.font, line2, textCX, panelY + 17, 0xFFAAAAAA);
    }

    // ── Debug coordinate helpers ──────────────────────────────────────────────

    /** Returns the collected debug coordinates as a JSON-style 2-D array string. */
    private String buildDebugCoordsString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < debugCoords.size(); i++) {
            if (i > 0) sb.append(",");
            int[] c = debugCoords.get(i);
            sb.append("[").append(c[0]).append(",").append(c[1]).append("]");
        }
        sb.append("]");
        return sb.toString();
    }
}
