// Stand-in for Minecraft 1.21.1's MappedRegistry; bindTags (not vanilla) is how the host loads tag contents.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Accepts entries at any time because this stub has no freeze step; vanilla MappedRegistry
     * throws once frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (byLocation.containsKey(key.location()) || byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate " + key + " to " + this);
        Holder.Reference<T> ref = new Holder.Reference<>(this, key, value);
        byLocation.put(key.location(), ref);
        byValue.put(value, ref);
        byId.add(ref);
        return ref;
    }

    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        tags = new HashMap<>();
        newTags.forEach((k, v) -> tags.put(k, List.copyOf(v)));
    }

    boolean isInTag(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag, List.of()).stream().anyMatch(h -> h.value() == value);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public ResourceLocation getKey(T value) { return getResourceKey(value).map(ResourceKey::location).orElse(null); }
    public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }
    public int getId(T value) { return byId.indexOf(byValue.get(value)); }
    public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    public T get(ResourceKey<T> key) { return key == null ? null : getOptional(key.location()).orElse(null); }
    public T get(ResourceLocation id) { return getOptional(id).orElse(null); }
    public Optional<T> getOptional(ResourceLocation id) { return getHolder(id).map(Holder.Reference::value); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
    public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    public int size() { return byId.size(); }
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byLocation.get(id)); }
    public Holder<T> wrapAsHolder(T value) { return byValue.containsKey(value) ? byValue.get(value) : Holder.direct(value); }
    public Stream<Holder.Reference<T>> holders() { return byId.stream(); }
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return tags.containsKey(tag) ? Optional.of(new HolderSet.Named<>(this, tag)) : Optional.empty(); }
    public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }
    public String toString() { return "Registry[" + key.location() + "]"; }
}
