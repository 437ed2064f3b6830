// The stand-in host: does for a mod what the game does (load it, fire its events, load its data, run a world with a player).
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

import javax.imageio.ImageIO;
import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public final class Host {
    // Start options: optional mods counted as loaded, datapack folders (later wins), random seed.
    public record Options(Set<String> mods, List<Path> datapacks, long seed) {
        public static Options of(String... mods) { return new Options(Set.of(mods), List.of(), 1L); }
        public Options withDatapacks(Path... packs) { return new Options(mods, List.of(packs), seed); }
    }

    private static Host instance;

    public final Options options;
    public final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    public final Map<String, ModContainer> containers = new LinkedHashMap<>();
    public final List<Object> mods = new ArrayList<>();
    public final List<Class<?>> modClasses = new ArrayList<>();
    public final RecipeManager recipes = new RecipeManager(RegistryAccess.BUILTIN);
    public final ServerAdvancementManager advancements = new ServerAdvancementManager();
    public final ReloadableServerResources resources = new ReloadableServerResources(recipes, advancements);
    public final MinecraftServer server = new MinecraftServer(resources);
    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public final Minecraft minecraft = new Minecraft();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public final List<String> loadErrors = new ArrayList<>();
    public ServerPlayer player;
    public LocalPlayer localPlayer;

    public static Host get() { return instance; }

    // Starts the host once per JVM (registries are global, as in the game).
    public static synchronized Host start(Options options) {
        if (instance != null) {
            if (!instance.options.equals(options)) throw new IllegalStateException("Host already started with " + instance.options);
            return instance;
        }
        instance = new Host(options);
        instance.boot();
        return instance;
    }

    private Host(Options options) {
        this.options = options;
        ModList.get().loadedMods.addAll(List.of("minecraft", "neoforge", "quality_api"));
        ModList.get().loadedMods.addAll(options.mods());
        level = new ServerLevel(server, RegistryAccess.BUILTIN, recipes, RandomSource.create(options.seed()));
        clientLevel = new ClientLevel(level, RandomSource.create(options.seed() + 1));
        server.setOverworld(level);
        minecraft.level = clientLevel;
    }

    private void boot() {
        for (String holder : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.core.component.DataComponents",
                "net.minecraft.world.item.Items", "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
                "net.minecraft.world.item.crafting.RecipeType", "net.minecraft.world.item.crafting.RecipeSerializer",
                "net.minecraft.advancements.CriteriaTriggers", "net.neoforged.neoforge.common.conditions.ModLoadedCondition",
                "net.neoforged.neoforge.common.conditions.NotCondition", "net.silvertide.quality_api.QualityAPI")) {
            try {
                Class.forName(holder, true, Host.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        loadMods();
        // Only registration events are posted here; the game also fires setup events such as
        // FMLCommonSetupEvent and FMLClientSetupEvent, which no mod receives in this host.
        for (var registry : BuiltInRegistries.REGISTRY) postMod(new RegisterEvent(registry));
        postMod(new RegisterCapabilitiesEvent());
        postMod(new RegisterPayloadHandlersEvent());
        postMod(new RegisterMenuScreensEvent());
        postMod(new RegisterColorHandlersEvent.Block(minecraft.getBlockColors()));
        postMod(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
        postMod(new EntityRenderersEvent.RegisterRenderers());
        for (Path root : roots("assets")) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path lang : files.filter(p -> p.toString().endsWith("/lang/en_us.json")).toList()) {
                    try (Reader reader = Files.newBufferedReader(lang)) {
                        MutableComponent.loadTranslations(reader);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        reload();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, RegistryAccess.BUILTIN));
        NetworkRegistry.serverPlayer = () -> player;
        ServerPlayer.OPEN_SCREEN = (sp, menu, title, extraData) -> openClientMenu(menu, title, extraData);
        ServerPlayer.CLOSE_SCREEN = (sp, id) -> { if (localPlayer != null) localPlayer.clientSideCloseContainer(); };
        LocalPlayer.SEND_CONTAINER_CLOSE = lp -> { if (player != null) player.doCloseContainer(); };
        // A click changes the server menu at once, without a packet, and then only the carried
        // stack is copied into the client menu.
        AbstractContainerScreen.slotClickHandler = (menu, slotId, button, type, p) -> {
            player.containerMenu.clicked(slotId, button, type, player);
            menu.setCarried(player.containerMenu.getCarried().copy());
        };
    }

    // Finds mods by META-INF/neoforge.mods.toml, constructs each @Mod class and registers its @EventBusSubscriber classes.
    private void loadMods() {
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path toml = path(url);
                Path root = toml.getParent().getParent();
                List<String> ids = new ArrayList<>();
                String section = "";
                for (String line : Files.readAllLines(toml)) {
                    line = line.trim();
                    if (line.startsWith("[")) section = line;
                    else if (section.equals("[[mods]]") && line.startsWith("modId")) ids.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                }
                List<Class<?>> classes = new ArrayList<>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                        classes.add(Class.forName(name, false, Host.class.getClassLoader()));
                    }
                }
                modClasses.addAll(classes);
                for (String id : ids) {
                    IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                    ModContainer container = new ModContainer(id, bus);
                    modBuses.put(id, bus);
                    containers.put(id, container);
                    ModList.get().loadedMods.add(id);
                    for (Class<?> c : classes) {
                        EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                        if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(id))) continue;
                        if (sub.value().length > 0 && !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                        (sub.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(c);
                    }
                    for (Class<?> c : classes) {
                        Mod mod = c.getAnnotation(Mod.class);
                        // The dist attribute of @Mod is not checked, so unlike NeoForge a mod
                        // class meant only for the dedicated server is constructed too.
                        if (mod != null && mod.value().equals(id)) mods.add(construct(c, bus, container));
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Loading mods failed", e);
        }
    }

    private static Object construct(Class<?> c, IEventBus bus, ModContainer container) throws ReflectiveOperationException {
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = Arrays.stream(ctor.getParameterTypes())
                .map(t -> t == IEventBus.class ? bus : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null).toArray();
        return ctor.newInstance(args);
    }

    public void postMod(Event event) {
        for (IEventBus bus : modBuses.values()) bus.post(event);
    }

    // Classes of the loaded mods carrying the given annotation (e.g. JEI's and EMI's plugin markers).
    public List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        return modClasses.stream().filter(c -> c.isAnnotationPresent(annotation)).toList();
    }

    // ---- data ----

    // Loads tags, recipes (after their neoforge:conditions), advancements and Project MMO item files, then runs the reload listeners.
    public void reload() {
        Map<String, JsonElement> files = new LinkedHashMap<>();
        List<Path> dataRoots = new ArrayList<>(roots("data"));
        for (Path pack : options.datapacks()) dataRoots.add(pack.resolve("data"));
        for (Path root : dataRoots) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> walk = Files.walk(root)) {
                for (Path file : walk.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                    String rel = root.relativize(file).toString().replace('\\', '/');
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonElement json = JsonParser.parseReader(reader);
                        // A later tag file is appended only when it lacks a replace key; any
                        // replace value, even false, overwrites the earlier file here, whereas the
                        // game appends unless replace is true.
                        if (rel.contains("/tags/") && files.get(rel) instanceof JsonObject old && json instanceof JsonObject now
                                && !now.has("replace")) {
                            old.getAsJsonArray("values").addAll(now.getAsJsonArray("values"));
                        } else {
                            files.put(rel, json);
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Only item tags are bound; the game binds the tags of every registry, so block and fluid
        // tags stay unbound here.
        bindItemTags(select(files, "tags/item"));

        List<RecipeHolder<?>> loaded = new ArrayList<>();
        select(files, "recipe").forEach((id, json) -> {
            if (!json.isJsonObject() || !ICondition.conditionsMatched(json.getAsJsonObject(), ICondition.IContext.EMPTY)) return;
            var parsed = Recipe.CODEC.parse(JsonOps.INSTANCE, json);
            parsed.error().ifPresent(e -> loadErrors.add("recipe " + id + ": " + e.message()));
            parsed.result().ifPresent(recipe -> loaded.add(new RecipeHolder<>(id, recipe)));
        });
        recipes.replaceRecipes(loaded);

        Map<ResourceLocation, JsonObject> advancementFiles = new LinkedHashMap<>();
        select(files, "advancement").forEach((id, json) -> {
            if (json.isJsonObject() && ICondition.conditionsMatched(json.getAsJsonObject(), ICondition.IContext.EMPTY))
                advancementFiles.put(id, json.getAsJsonObject());
        });
        advancements.load(advancementFiles);
        harmonised.pmmo.core.Core.loadItemData(select(files, "pmmo/items"));

        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(resources));
        PreparableReloadListener.PreparationBarrier barrier = CompletableFuture::completedFuture;
        for (PreparableReloadListener listener : event.getListeners()) {
            // Each listener runs to completion in turn on this thread with an empty
            // ResourceManager, so one that reads its own files finds none, unlike the game, which
            // gives it the loaded packs.
            listener.reload(barrier, ResourceManager.Empty.INSTANCE, InactiveProfiler.INSTANCE, InactiveProfiler.INSTANCE, Runnable::run, Runnable::run).join();
        }
    }

    private static Map<ResourceLocation, JsonElement> select(Map<String, JsonElement> files, String kind) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        files.forEach((rel, json) -> {
            String[] parts = rel.split("/", 2);
            if (parts.length == 2 && parts[1].startsWith(kind + "/"))
                out.put(ResourceLocation.fromNamespaceAndPath(parts[0], parts[1].substring(kind.length() + 1).replaceAll("\\.json$", "")), json);
        });
        return out;
    }

    private void bindItemTags(Map<ResourceLocation, JsonElement> tagFiles) {
        Map<TagKey<Item>, List<Holder<Item>>> tags = new LinkedHashMap<>();
        for (ResourceLocation id : tagFiles.keySet()) tags.put(TagKey.create(Registries.ITEM, id), resolveTag(id, tagFiles, new HashSet<>()));
        ((MappedRegistry<Item>) BuiltInRegistries.ITEM).bindTags(tags);
    }

    private List<Holder<Item>> resolveTag(ResourceLocation id, Map<ResourceLocation, JsonElement> tagFiles, Set<ResourceLocation> seen) {
        List<Holder<Item>> out = new ArrayList<>();
        if (!seen.add(id) || !tagFiles.containsKey(id)) return out;
        for (JsonElement value : tagFiles.get(id).getAsJsonObject().getAsJsonArray("values")) {
            boolean required = !value.isJsonObject() || !value.getAsJsonObject().has("required") || value.getAsJsonObject().get("required").getAsBoolean();
            String name = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            // Here a missing required item only adds a load error and the tag is bound without it,
            // and an unknown tag reference adds nothing and no error, whereas the game drops a tag
            // with any missing required entry.
            if (name.startsWith("#")) {
                out.addAll(resolveTag(ResourceLocation.parse(name.substring(1)), tagFiles, seen));
            } else {
                var holder = BuiltInRegistries.ITEM.getHolder(ResourceLocation.parse(name));
                if (holder.isPresent()) out.add(holder.get());
                else if (required) loadErrors.add("tag " + id + ": unknown item " + name);
            }
        }
        return out;
    }

    // Folders named {@code top} at the root of each class path entry (jars are opened as file systems).
    private static List<Path> roots(String top) {
        try {
            List<Path> out = new ArrayList<>();
            for (URL url : Collections.list(Host.class.getClassLoader().getResources(top))) out.add(path(url));
            return out;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Map<String, FileSystem> JARS = new HashMap<>();

    private static Path path(URL url) throws IOException {
        try {
            if (!url.getProtocol().equals("jar")) return Path.of(url.toURI());
            String spec = url.toString();
            String jar = spec.substring(0, spec.indexOf("!/"));
            FileSystem fs = JARS.get(jar);
            if (fs == null) JARS.put(jar, fs = FileSystems.newFileSystem(java.net.URI.create(jar), Map.of()));
            return fs.getPath(spec.substring(spec.indexOf("!/") + 1));
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    // ---- players ----

    // A player joins: a server player at the given block, facing north, and its client twin.
    public ServerPlayer join(String name) {
        // The UUID is hashed from the bare name, not from the game's offline form with the
        // OfflinePlayer: prefix, so ids differ from the game's, but the same name always gives the
        // same id, which relog depends on.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer sp = new ServerPlayer(server, level, profile);
        sp.setPos(0.5, 0, 3.5);
        player = sp;
        level.players().add(sp);
        localPlayer = new LocalPlayer(clientLevel, profile, sp.getInventory());
        localPlayer.setPos(0.5, 0, 3.5);
        clientLevel.players().add(localPlayer);
        minecraft.player = localPlayer;
        server.getPlayerList().placeNewPlayer(sp);
        return sp;
    }

    // The player leaves: PlayerLoggedOutEvent, its data saved in the server's player list.
    public void leave() {
        minecraft.setScreen(null);
        server.getPlayerList().remove(player);
        level.players().remove(player);
        clientLevel.players().remove(localPlayer);
        minecraft.player = null;
        player = null;
        localPlayer = null;
    }

    // Puts a stack in the player's selected hotbar slot and returns it.
    public ItemStack hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    // Turns both players to face a horizontal direction.
    public void face(Direction direction) {
        player.setYRot(direction.toYRot());
        localPlayer.setYRot(direction.toYRot());
    }

    // Right-click on a block as the server handles it: the block's useItemOn, then useWithoutItem, then the held item's useOn.
    public InteractionResult use(BlockPos pos, Direction face, Vec3 location) {
        BlockHitResult hit = new BlockHitResult(location, face, pos, false);
        ItemStack stack = player.getMainHandItem();
        BlockState state = level.getBlockState(pos);
        // Unlike the server's own handling, sneaking, item cooldowns and the offhand are ignored
        // and no RightClickBlock event is posted.
        ItemInteractionResult itemResult = state.useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit);
        if (itemResult.consumesAction()) return itemResult.result();
        if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            InteractionResult result = state.useWithoutItem(level, player, hit);
            if (result.consumesAction()) return result;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    // A click on the top face's centre.
    public InteractionResult use(BlockPos pos) {
        return use(pos, Direction.UP, Vec3.atCenterOf(pos).add(0, 0.5, 0));
    }

    // The client's answer to the same click, from the client level (changes nothing on the server).
    public ItemInteractionResult useOnClient(BlockPos pos, Direction face, Vec3 location) {
        BlockHitResult hit = new BlockHitResult(location, face, pos, false);
        return clientLevel.getBlockState(pos).useItemOn(localPlayer.getMainHandItem(), clientLevel, localPlayer, InteractionHand.MAIN_HAND, hit);
    }

    // Places the held block item at an empty position, the player facing the given direction.
    public InteractionResult place(BlockPos pos, Direction facing) {
        face(facing);
        // A real client never clicks air, but BlockItem places into the clicked position when its
        // block is replaceable, so clicking an empty position's top face fills that position.
        return use(pos);
    }

    // Breaks a block as a survival player does.
    public void breakBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        state.getBlock().playerWillDestroy(level, pos, state, player);
        if (level.removeBlock(pos, false)) state.getBlock().destroy(level, pos, state);
        // Unlike the game, the tool never has mineBlock called so it takes no wear, no harvest
        // check or BreakEvent gates the drops, and playerDestroy runs even when removeBlock
        // returns false.
        state.getBlock().playerDestroy(level, player, pos, state, blockEntity, player.getMainHandItem().copy());
    }

    // Saves a block entity and loads a fresh one from the save in its place, as a chunk reload does.
    public BlockEntity reloadBlockEntity(BlockPos pos) {
        BlockEntity old = level.getBlockEntity(pos);
        CompoundTag tag = old.saveWithFullMetadata(RegistryAccess.BUILTIN);
        BlockEntity fresh = old.getType().create(pos, old.getBlockState());
        fresh.loadWithComponents(tag, RegistryAccess.BUILTIN);
        level.setBlockEntity(fresh);
        return fresh;
    }

    // The player leaves and joins again (saved and loaded through the server's player list).
    public ServerPlayer relog() {
        String name = player.getGameProfile().getName();
        leave();
        return join(name);
    }

    // ---- time and commands ----

    // Runs game ticks: the server (players), the server level (time, block entity tickers), the client level and the client.
    public void tick(int ticks) {
        // All four steps run in this fixed order on the calling thread, whereas the game runs
        // client and server on separate threads.
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
            level.tick(() -> true);
            clientLevel.tick(() -> true);
            minecraft.tick();
        }
    }

    // Runs a command line (without the slash) for the player with the given permission level.
    public CommandSourceStack command(String line, int permission) throws CommandSyntaxException {
        CommandSourceStack source = new CommandSourceStack(player, permission);
        // A CommandSyntaxException reaches the caller here; the game catches it and reports the
        // failure to the command source instead.
        commands.execute(line, source);
        return source;
    }

    // ---- client ----

    private void openClientMenu(net.minecraft.world.inventory.AbstractContainerMenu menu, net.minecraft.network.chat.Component title, byte[] extraData) {
        RegistryFriendlyByteBuf buf = extraData == null ? null : new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(extraData), RegistryAccess.BUILTIN);
        @SuppressWarnings("unchecked")
        var type = (net.minecraft.world.inventory.MenuType<net.minecraft.world.inventory.AbstractContainerMenu>) menu.getType();
        var clientMenu = type.create(menu.containerId, localPlayer.getInventory(), buf);
        localPlayer.containerMenu = clientMenu;
        MenuScreens.create(type, clientMenu, localPlayer.getInventory(), title);
    }

    public Screen screen() { return minecraft.screen; }

    // Paints the open screen (with the tooltip under the mouse) and returns the painter, whose image and recorded texts tests read.
    public GuiGraphics paint(int mouseX, int mouseY) {
        Screen screen = minecraft.screen;
        GuiGraphics graphics = new GuiGraphics(screen.width, screen.height, 2);
        screen.renderWithTooltip(graphics, mouseX, mouseY, 0f);
        return graphics;
    }

    // Paints the open screen into a PNG file.
    public GuiGraphics savePng(Path file, int mouseX, int mouseY) throws IOException {
        GuiGraphics graphics = paint(mouseX, mouseY);
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(graphics.getImage(), "png", file.toFile());
        return graphics;
    }
}
