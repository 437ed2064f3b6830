package com.callatro.seamsandstitches;

import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * The class the game constructs. Registers every DeferredRegister on the mod bus and the common
 * config; event subscribers register themselves through their annotations.
 */
@Mod(SeamsAndStitches.MODID)
public class SeamsAndStitches {
    public static final String MODID = "seamsandstitches";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SeamsAndStitches(IEventBus modEventBus, ModContainer modContainer) {
        Registration.initialize(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, SeamsAndStitchesConfig.SPEC);
    }

    public static ResourceLocation resourceLocation(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
