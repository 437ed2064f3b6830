// Stand-in for Minecraft 1.21.1's MutableComponent; TRANSLATIONS (not vanilla) is filled by the host from en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    public static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    final String text;
    final String key;
    final String fallback;
    final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, String fallback, Object[] args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public static void loadTranslations(Reader json) {
        JsonParser.parseReader(json).getAsJsonObject().entrySet().forEach(e -> TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
    }

    public Style getStyle() { return style; }
    public List<Component> getSiblings() { return siblings; }
    public MutableComponent setStyle(Style style) { this.style = style; return this; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }
    public MutableComponent withStyle(UnaryOperator<Style> modifier) { return setStyle(modifier.apply(style)); }
    public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(style.applyFormats(formats)); }
    public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormats(format)); }
    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, fallback, args).setStyle(style);
        c.siblings.addAll(siblings);
        return c;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : translate());
        siblings.forEach(c -> sb.append(c.getString()));
        return sb.toString();
    }

    private String translate() {
        String fmt = TRANSLATIONS.getOrDefault(key, fallback != null ? fallback : key);
        Matcher m = FORMAT.matcher(fmt);
        StringBuilder sb = new StringBuilder();
        int next = 0, last = 0;
        while (m.find()) {
            sb.append(fmt, last, m.start());
            last = m.end();
            if ("%".equals(m.group(2)) && m.group(1) == null) {
                sb.append('%');
                continue;
            }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (!"s".equals(m.group(2)) || i < 0 || i >= args.length) return key;
            sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        }
        return sb.append(fmt.substring(last)).toString();
    }

    /**
     * Unlike vanilla, whose translatable contents also compare the fallback, equals and hashCode
     * here ignore it, so two keys that differ only in fallback count as equal.
     */
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key) && Arrays.equals(args, c.args)
                && style.equals(c.style) && siblings.equals(c.siblings);
    }

    public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }
    public String toString() { return (key == null ? "literal{" + text : "translation{" + key + Arrays.toString(args)) + "}" + style + siblings; }
}
