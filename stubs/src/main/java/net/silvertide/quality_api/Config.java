// Stand-in for QualityAPI's Config: only what the mod reads.
package net.silvertide.quality_api;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.BooleanValue RECORD_CRAFTER = BUILDER.define("recordCrafter", true);
    public static final ModConfigSpec SPEC = BUILDER.build();
}
