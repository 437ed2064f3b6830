// Stand-in for Minecraft 1.21.1's ComponentSerialization: the JSON text format, through any DynamicOps.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(Pair.of(fromJson(ops.convertTo(JsonOps.INSTANCE, input)), ops.empty()));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Not a text component: " + input);
            }
        }

        public <T> DataResult<T> encode(Component input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(JsonOps.INSTANCE.convertTo(ops, toJson(input)));
        }
    };
    /**
     * Sends the component as a JSON string of at most 262144 characters, unlike Minecraft, which
     * writes it as NBT through the codec with registries.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.stringUtf8(262144)
            .<Component>map(s -> fromJson(JsonParser.parseString(s)), c -> toJson(c).toString()).cast();

    static MutableComponent fromJson(JsonElement e) {
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        if (e.isJsonArray()) {
            JsonArray list = e.getAsJsonArray();
            MutableComponent c = fromJson(list.get(0));
            for (int i = 1; i < list.size(); i++) c.append(fromJson(list.get(i)));
            return c;
        }
        JsonObject o = e.getAsJsonObject();
        MutableComponent c;
        if (o.has("translate")) {
            JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
            Object[] args = with.asList().stream().map(a -> a.isJsonPrimitive() ? a.getAsString() : fromJson(a)).toArray();
            c = new MutableComponent(null, o.get("translate").getAsString(), o.has("fallback") ? o.get("fallback").getAsString() : null, args);
        } else {
            // Any object without translate is read as plain text, so keybind, score, selector and
            // nbt contents fail here, though Minecraft reads them.
            c = Component.literal(o.get("text").getAsString());
        }
        Style s = o.has("color") ? Style.EMPTY.withColor(TextColor.parseColor(o.get("color").getAsString()).result().orElseThrow()) : Style.EMPTY;
        for (int i = 0; i < Style.FLAGS.length; i++) if (o.has(Style.FLAGS[i])) s = s.with(i, o.get(Style.FLAGS[i]).getAsBoolean());
        c.setStyle(s);
        if (o.has("extra")) o.getAsJsonArray("extra").forEach(x -> c.append(fromJson(x)));
        return c;
    }

    static JsonElement toJson(Component c) {
        // A component of another class is reduced to its plain string, dropping its style and
        // siblings.
        MutableComponent m = c instanceof MutableComponent mc ? mc : Component.literal(c.getString());
        Style s = m.getStyle();
        if (m.key == null && s.isEmpty() && m.getSiblings().isEmpty()) return new JsonPrimitive(m.text);
        JsonObject o = new JsonObject();
        o.addProperty(m.key == null ? "text" : "translate", m.key == null ? m.text : m.key);
        if (m.fallback != null) o.addProperty("fallback", m.fallback);
        if (m.args.length > 0) {
            JsonArray with = new JsonArray();
            for (Object a : m.args) with.add(a instanceof Component ac ? toJson(ac) : new JsonPrimitive(String.valueOf(a)));
            o.add("with", with);
        }
        if (s.color != null) o.addProperty("color", s.color.serialize());
        for (int i = 0; i < Style.FLAGS.length; i++) if (s.flags[i] != null) o.addProperty(Style.FLAGS[i], s.flags[i]);
        if (!m.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            m.getSiblings().forEach(x -> extra.add(toJson(x)));
            o.add("extra", extra);
        }
        return o;
    }
}
