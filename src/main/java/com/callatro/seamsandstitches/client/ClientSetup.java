/*
 * Hooks the mod's client-only visuals into NeoForge's mod event bus: menu screens, block and item
 * tint providers, and block entity renderers. Each static handler runs when the matching
 * registration event fires and pairs a Registration entry with the client class that draws it.
 * Each entry is read through get(), so all of them must already be registered when these events
 * fire.
 */
package com.callatro.seamsandstitches.client;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.client.color.DyeBasinColorProvider;
import com.callatro.seamsandstitches.client.color.TanningHideColorProvider;
import com.callatro.seamsandstitches.client.rendering.DyeBasinRenderer;
import com.callatro.seamsandstitches.client.rendering.TanningRackRenderer;
import com.callatro.seamsandstitches.client.screens.tailoringbench.TailoringBenchScreen;
import com.callatro.seamsandstitches.client.screens.tanningrack.TanningRackScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Dist.CLIENT stops this class from being loaded on a dedicated server, where the screen and
 * renderer classes it refers to do not exist.
 */
@EventBusSubscriber(modid = "seamsandstitches", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The constructor reference is the factory called each time a menu of this type opens on
        // the client, building the matching screen.
        event.register(Registration.TAILORING_BENCH_MENU.get(), TailoringBenchScreen::new);
        event.register(Registration.TANNING_RACK_MENU.get(), TanningRackScreen::new);
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // A single provider instance supplies tint colors for every dye basin block in the world.
        event.register(new DyeBasinColorProvider(), Registration.DYE_BASIN_BLOCK.get());
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // One shared TanningHideColorProvider tints all twelve hide items listed here; a new hide
        // item gets no tint unless it is added to this call.
        event.register(
                new TanningHideColorProvider(),
                Registration.COW_HIDE.get(),
                Registration.MOOSHROOM_HIDE.get(),
                Registration.BROWN_MOOSHROOM_HIDE.get(),
                Registration.HORSE_HIDE.get(),
                Registration.DONKEY_HIDE.get(),
                Registration.MULE_HIDE.get(),
                Registration.LLAMA_HIDE.get(),
                Registration.HOGLIN_HIDE.get(),
                Registration.UNSCRAPED_ANIMAL_HIDE.get(),
                Registration.UNSCRAPED_HOGLIN_HIDE.get(),
                Registration.SCRAPED_ANIMAL_HIDE.get(),
                Registration.SCRAPED_HOGLIN_HIDE.get()
        );
    }

    @SubscribeEvent
    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer is built through its constructor reference by the renderer context, not
        // once per block entity.
        event.registerBlockEntityRenderer(Registration.DYE_BASIN_BLOCK_ENTITY.get(), DyeBasinRenderer::new);
        event.registerBlockEntityRenderer(Registration.TANNING_RACK_BLOCK_ENTITY.get(), TanningRackRenderer::new);
    }
}
