// Stand-in for Minecraft 1.21.1's Holder: direct values and registry references.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default boolean isBound() { return true; }
    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    default boolean is(ResourceLocation id) { return unwrapKey().filter(k -> k.location().equals(id)).isPresent(); }
    default boolean is(ResourceKey<T> key) { return unwrapKey().filter(k -> k == key).isPresent(); }
    default boolean is(TagKey<T> tag) { return false; }
    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
    }

    class Reference<T> implements Holder<T> {
        private final MappedRegistry<T> owner;
        private final ResourceKey<T> key;
        private final T value;

        Reference(MappedRegistry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }
        public T value() { return value; }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        public boolean is(TagKey<T> tag) { return owner.isInTag(tag, value); }
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
