// Stand-in for NeoForge 21.1's DeferredHolder: resolves its value by key from the registry once registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, valueName));
    }

    @SuppressWarnings("unchecked")
    private Optional<Holder.Reference<R>> holder() {
        // The registry and entry are looked up again on every call, whereas NeoForge caches the
        // holder once it is bound.
        Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
        return registry == null ? Optional.empty() : registry.getHolder(key);
    }

    @SuppressWarnings("unchecked")
    public T get() { return (T) value(); }
    public R value() { return holder().orElseThrow(() -> new NullPointerException("Trying to access unbound value: " + key)).value(); }
    public boolean isBound() { return holder().isPresent(); }
    public boolean is(TagKey<R> tag) { return holder().filter(h -> h.is(tag)).isPresent(); }
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    public ResourceLocation getId() { return key.location(); }
    public ResourceKey<R> getKey() { return key; }
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key == key; }
    public int hashCode() { return key.hashCode(); }
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
