// Stand-in for NeoForge 21.1's NetworkRegistry: an in-process transport; each payload is encoded, decoded, then handled.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    public static final Map<ResourceLocation, Payload<?>> PAYLOADS = new LinkedHashMap<>();
    public static final List<CustomPacketPayload> SENT = new ArrayList<>();
    public static Supplier<ServerPlayer> serverPlayer = () -> { throw new IllegalStateException("No player is connected"); };
    public static Function<ServerPlayer, Player> clientPlayer = target -> Minecraft.getInstance().player;
    public static Consumer<Runnable> serverExecutor = Runnable::run;
    public static Consumer<Runnable> clientExecutor = Runnable::run;

    public record Payload<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, PacketFlow flow, String version) {
    }

    static void register(Payload<?> payload) {
        if (PAYLOADS.putIfAbsent(payload.type().id(), payload) != null) throw new IllegalStateException("Payload " + payload.type().id() + " registered twice");
    }

    public static void send(CustomPacketPayload payload, PacketFlow flow, ServerPlayer target) {
        Payload<?> p = PAYLOADS.get(payload.type().id());
        if (p == null || p.flow() != flow) throw new IllegalStateException("No " + flow + " payload registered as " + payload.type().id());
        deliver(p, payload, target);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Payload<T> p, CustomPacketPayload payload, ServerPlayer target) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
        p.codec().encode(buf, (T) payload);
        T decoded = p.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + p.type().id());
        SENT.add(decoded);
        boolean toServer = p.flow() == PacketFlow.SERVERBOUND;
        // Serverbound handlers get their player from the static serverPlayer supplier, which
        // throws until it is replaced, whereas NeoForge gives the player whose connection sent the
        // payload.
        Player player = toServer ? serverPlayer.get() : clientPlayer.apply(target);
        Consumer<Runnable> executor = toServer ? serverExecutor : clientExecutor;
        p.handler().handle(decoded, new IPayloadContext() {
            public Player player() { return player; }
            public PacketFlow flow() { return p.flow(); }

            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> future = new CompletableFuture<>();
                // With the default executors the task runs at once on the calling thread, whereas
                // NeoForge queues it for the game's main thread.
                executor.accept(() -> {
                    task.run();
                    future.complete(null);
                });
                return future;
            }
        });
    }
}
