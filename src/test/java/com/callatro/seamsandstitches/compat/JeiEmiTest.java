/*
 * Runs the mod's JEI and EMI plugins inside one host started with both mods and a test data pack.
 * It compares what each plugin registered with the recipes the client level knows. Each plugin is
 * found through its entry annotation, built with its no-argument constructor and run through a
 * recorder. jei() and emi() flatten one recipe's recorded layout into a string, so a whole layout
 * is checked in one assert. The pack's recipes use the 't' namespace, while shippedDyeBaths counts
 * only the mod's own.
 */
package com.callatro.seamsandstitches.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.compat.jei.DyeBathRecipeCategory;
import com.callatro.seamsandstitches.compat.jei.SewingPatternRecipeCategory;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.TextureWidget;
import host.Host;
import java.lang.annotation.Annotation;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.PluginRecorder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.DyeColor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JeiEmiTest {
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start(new Host.Options(Set.of("jei", "emi"), List.of(Path.of(JeiEmiTest.class.getResource("/compat/jei").toURI())), 1L));
    }

    /**
     * Takes the first class that carries the marker annotation, which needs a public no-argument
     * constructor; because the cast is unchecked, a wrong T fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    static <T> T plugin(Class<? extends Annotation> marker) throws Exception {
        return (T) host.annotated(marker).getFirst().getConstructor().newInstance();
    }

    /**
     * Used to scale the expected display counts, since every shipped bath expands to 16 entries in
     * both plugins.
     */
    static long shippedDyeBaths() {
        return host.clientLevel.getRecipeManager().getAllRecipesFor(Registration.DYE_BATH_RECIPE_TYPE.get()).stream()
                .filter(h -> h.id().getNamespace().equals("seamsandstitches")).count();
    }

    /**
     * Each slot becomes role, optional "hidden", x,y, background, then the stack count, "x", and
     * the first stack in ItemStack.toString form, count first. So "INPUT 0,0 standard 1x2
     * minecraft:stick" is one stack of 2 sticks, and a hidden slot with no background prints two
     * spaces. The first arrow and the focus links, as slot indices, close the string; orElseThrow
     * fails the test if the id was never laid out.
     */
    static String jei(PluginRecorder r, String id) {
        var l = r.layouts.stream().filter(x -> x.registryName.toString().equals(id)).findFirst().orElseThrow();
        return l.slots.stream().map(s -> s.role + (s.visible ? " " : " hidden ") + s.x + "," + s.y + " " + s.background + " "
                + s.stacks.size() + "x" + s.stacks.getFirst()).collect(Collectors.joining("; "))
                + "; arrow " + l.arrows.getFirst().x + "," + l.arrows.getFirst().y + "; links " + l.focusLinks.stream()
                .map(k -> k.stream().map(l.slots::indexOf).toList()).toList();
    }

    /**
     * Starts with "WxH", then prints each slot as "x,y", count, "x", first stack, tagged "out"
     * when the slot refers to the display's own recipe. Every other widget is cast to
     * TextureWidget and printed as the arrow, so any other widget kind throws.
     */
    static String emi(dev.emi.emi.registry.PluginRecorder r, String id) {
        var d = r.displays.stream().filter(x -> x.recipe.getId().toString().equals(id)).findFirst().orElseThrow();
        return d.getWidth() + "x" + d.getHeight() + d.widgets.stream().map(w -> w instanceof SlotWidget s
                ? "; " + s.x + "," + s.y + " " + s.stack.getEmiStacks().size() + "x" + s.stack.getEmiStacks().getFirst().getItemStack() + (s.recipe == d.recipe ? " out" : "")
                : "; arrow " + ((TextureWidget) w).x + "," + ((TextureWidget) w).y).collect(Collectors.joining());
    }

    /** J18: the JEI plugin registers both categories, the sewing holders, dye bath displays and catalysts, and lays each recipe out. */
    @Test
    void jeiPluginRegistersCategoriesRecipesCatalystsAndLayouts() throws Exception {
        PluginRecorder r = PluginRecorder.run(plugin(JeiPlugin.class));
        // The order matters: sewing first at 104x36, then the one-row dye bath at 104x18.
        assertEquals("[seamsandstitches:sewing_pattern 104x36 Sewing, seamsandstitches:dye_bath 104x18 Dye Bath]", r.categories.stream()
                .map(c -> c.getRecipeType().getUid() + " " + c.getWidth() + "x" + c.getHeight() + " " + c.getTitle().getString()).toList().toString());
        assertEquals("[1 seamsandstitches:tailoring_bench sewing_pattern, 1 seamsandstitches:dye_basin dye_bath]",
                r.catalysts.stream().map(k -> k.stack() + " " + k.type().getUid().getPath()).toList().toString());
        // JEI receives the sewing recipe holders exactly as the recipe manager lists them.
        assertEquals(host.clientLevel.getRecipeManager().getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get()), r.recipes.get(SewingPatternRecipeCategory.RECIPE_TYPE));
        // Each shipped dye bath gives 16 displays, as many as there are dye colours, and the pack
        // adds the three 't:' displays named next.
        assertEquals(16 * shippedDyeBaths() + 3, r.recipes.get(DyeBathRecipeCategory.RECIPE_TYPE).size());
        // t:s is the pack's sewing recipe and is left out here; gray comes before blue.
        assertEquals(List.of("t:d/gray", "t:d/blue", "t:f"), r.layouts.stream().map(l -> l.registryName.toString()).filter(id -> id.startsWith("t:") && !id.equals("t:s")).toList());
        // "16x2 minecraft:white_wool" is 16 alternative stacks, the first being 2 white wool. The
        // inputs sit on an 18-pixel grid of three columns by two rows, and the glass pane is a
        // hidden slot at 0,0. The output at 86,9 is level with the arrow at 58,9.
        assertEquals("INPUT 0,0 standard 1x2 minecraft:stick; INPUT 18,0 standard 16x2 minecraft:white_wool; INPUT 36,0 standard 1x1 minecraft:paper; "
                + "INPUT 0,18 standard 1x1 minecraft:leather; INPUT 18,18 standard 1x1 minecraft:book; INPUT 36,18 standard 1x1 minecraft:glass; "
                + "INPUT hidden 0,0  1x1 minecraft:glass_pane; OUTPUT 86,9 output 1x1 minecraft:book; arrow 58,9; links []", jei(r, "t:s"));
        // Links [[0, 3]] tie slot 0, the first input, to slot 3, the output.
        assertEquals("INPUT 0,0 standard 1x1 minecraft:glass; INPUT 18,0 standard 1x1 minecraft:water_bucket; INPUT 36,0 standard 1x1 minecraft:blue_dye; "
                + "OUTPUT 86,0 output 1x1 minecraft:light_blue_dye; arrow 58,0; links [[0, 3]]", jei(r, "t:d/blue"));
        // Only the prefix of t:f's layout is fixed; the rest of its string is not checked.
        assertTrue(jei(r, "t:f").startsWith("INPUT 0,0 standard 1x1 minecraft:glass; INPUT 18,0 standard 1x1 minecraft:water_bucket; INPUT 36,0 standard 1x1 minecraft:red_dye; OUTPUT 86,0 output 1x1 minecraft:paper"));
    }

    /** J19: the EMI plugin adds both categories with their workstations, a recipe per pattern and per fixed dye or colour, and their widgets. */
    @Test
    void emiPluginAddsCategoriesWorkstationsRecipesAndWidgets() throws Exception {
        var r = dev.emi.emi.registry.PluginRecorder.run(plugin(EmiEntrypoint.class), host.clientLevel.getRecipeManager());
        assertEquals("[seamsandstitches:sewing_pattern [1 seamsandstitches:tailoring_bench], seamsandstitches:dye_bath [1 seamsandstitches:dye_basin]]",
                r.categories.stream().map(c -> c.getId() + " " + r.workstations.get(c).stream().map(w -> w.getEmiStacks().getFirst().getItemStack()).toList()).toList().toString());
        // Worked count: all sewing recipes, plus 16 per shipped dye bath, plus 17 from the pack.
        // Those 17 are the 16 "t:/d/<colour>" recipes and t:f listed next, while t:s is already
        // among the sewing recipes.
        assertEquals(host.clientLevel.getRecipeManager().getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get()).size() + 16 * shippedDyeBaths() + 17, r.recipes.size());
        // EMI expands the pack's dye recipe into one "t:/d/" id per colour, in DyeColor order,
        // whereas JEI showed only t:d/gray and t:d/blue.
        assertEquals(Stream.concat(Stream.of("t:s"), Stream.concat(Arrays.stream(DyeColor.values()).map(c -> "t:/d/" + c.getSerializedName()), Stream.of("t:f"))).toList(),
                r.recipes.stream().map(x -> x.getId().toString()).filter(id -> id.startsWith("t:")).toList());
        // EMI's sewing display is 104x54: the glass pane gets a visible third row at 0,36, and the
        // arrow and output move to row 18.
        assertEquals("104x54; 0,0 1x2 minecraft:stick; 18,0 16x2 minecraft:white_wool; 36,0 1x1 minecraft:paper; 0,18 1x1 minecraft:leather; 18,18 1x1 minecraft:book; "
                + "36,18 1x1 minecraft:glass; 0,36 1x1 minecraft:glass_pane; arrow 58,18; 86,18 1x1 minecraft:book out", emi(r, "t:s"));
        assertEquals("104x18; 0,0 1x1 minecraft:glass; 18,0 1x1 minecraft:water_bucket; 36,0 1x1 minecraft:red_dye; arrow 58,0; 86,0 1x1 minecraft:paper out", emi(r, "t:f"));
        assertTrue(emi(r, "t:/d/red").endsWith("36,0 1x1 minecraft:red_dye; arrow 58,0; 86,0 1x1 minecraft:glass out"));
        var tinted = r.recipes.stream().filter(x -> x.getId().toString().equals("t:/d/red")).findFirst().orElseThrow().getOutputs().getFirst().getItemStack();
        // getTextureDiffuseColor carries an alpha byte, and masking with 0xFFFFFF leaves just the
        // RGB that DYED_COLOR is compared against.
        assertEquals(DyeColor.RED.getTextureDiffuseColor() & 0xFFFFFF, tinted.get(DataComponents.DYED_COLOR).rgb());
    }
}
