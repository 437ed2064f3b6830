// Stand-in for Minecraft 1.21.1's StringTag: only what is called.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) { return new StringTag(data); }

    public static String quoteAndEscape(String text) {
        StringBuilder out = new StringBuilder(" ");
        char quote = 0;
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\'') {
                quote = quote == 0 ? c == '"' ? '\'' : '"' : quote;
            }
            out.append(c == '\\' || c == quote ? "\\" : "").append(c);
        }
        quote = quote == 0 ? '"' : quote;
        out.setCharAt(0, quote);
        return out.append(quote).toString();
    }

    public byte getId() { return TAG_STRING; }

    public StringTag copy() { return this; }

    public String getAsString() { return data; }

    public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }

    public int hashCode() { return data.hashCode(); }

    public String toString() { return quoteAndEscape(data); }
}
