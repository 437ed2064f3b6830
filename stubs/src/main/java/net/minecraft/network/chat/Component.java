// Stand-in for Minecraft 1.21.1's Component.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    Style getStyle();
    List<Component> getSiblings();
    String getString();
    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, null, new Object[0]); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }
    static MutableComponent translatableWithFallback(String key, String fallback) { return new MutableComponent(null, key, fallback, new Object[0]); }
    static MutableComponent empty() { return literal(""); }
}
