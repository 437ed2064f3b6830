// Stand-in for QualityAPI's main class: its item components, registered when the class loads.
package net.silvertide.quality_api;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public class QualityAPI {
    public static final String MOD_ID = "quality_api";
    public static final Supplier<DataComponentType<ResourceLocation>> QUALITY = register("quality", ResourceLocation.CODEC, ResourceLocation.STREAM_CODEC);
    public static final Supplier<DataComponentType<String>> CRAFTER = register("crafter", Codec.STRING, ByteBufCodecs.STRING_UTF8);

    private static <T> Supplier<DataComponentType<T>> register(String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        DataComponentType<T> type = DataComponentType.<T>builder().persistent(codec).networkSynchronized(streamCodec).build();
        Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.fromNamespaceAndPath(MOD_ID, name), type);
        return () -> type;
    }
}
