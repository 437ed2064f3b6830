// Stand-in for NeoForge 21.1's ModConfig: only what the mod calls.
package net.neoforged.fml.config;

import java.util.Locale;
import net.neoforged.fml.ModContainer;

public record ModConfig(ModConfig.Type getType, IConfigSpec getSpec, ModContainer container, String getFileName) {
    public String getModId() { return container.getModId(); }

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }
}
