// Stand-in for NeoForge 21.1's IngredientType: only what the mod calls.
package net.neoforged.neoforge.common.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record IngredientType<T extends ICustomIngredient>(MapCodec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
    public IngredientType(MapCodec<T> codec) { this(codec, ByteBufCodecs.fromCodecWithRegistries(codec.codec())); }
}
