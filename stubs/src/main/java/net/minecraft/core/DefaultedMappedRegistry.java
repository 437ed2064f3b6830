// Stand-in for Minecraft 1.21.1's DefaultedMappedRegistry: unknown ids and values map to the default entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    public ResourceLocation getDefaultKey() { return defaultKey; }
    public T get(ResourceLocation id) { return getOptional(id).orElseGet(() -> getOptional(defaultKey).orElse(null)); }
    public ResourceLocation getKey(T value) { return getResourceKey(value).map(ResourceKey::location).orElse(defaultKey); }
    public T byId(int id) { return id >= 0 && id < size() ? super.byId(id) : get(defaultKey); }

    public int getId(T value) {
        int id = super.getId(value);
        return id != -1 ? id : super.getId(get(defaultKey));
    }
}
