// The stand-in host's launcher: starts the host with the mods on the class path and prints what loaded.
package host;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

public final class Launcher {
    // Arguments: optional mod ids to count as loaded (e.g. jei emi pmmo farmersdelight) and datapack folders.
    public static void main(String[] args) {
        Set<String> mods = new LinkedHashSet<>();
        List<Path> packs = new ArrayList<>();
        for (String arg : args) {
            if (Files.isDirectory(Path.of(arg))) packs.add(Path.of(arg));
            else mods.add(arg);
        }
        Host host = Host.start(new Host.Options(mods, packs, 1L));
        System.out.println("Mods: " + host.containers.keySet() + " (loaded ids: " + net.neoforged.fml.ModList.get().loadedMods + ")");
        Set<String> namespaces = host.containers.keySet();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            List<String> ids = registry.keySet().stream().filter(id -> namespaces.contains(id.getNamespace()))
                    .map(ResourceLocation::toString).sorted().toList();
            if (!ids.isEmpty()) System.out.println(registry.key().location() + " (" + ids.size() + "): " + String.join(", ", ids));
        }
        Map<String, Long> perType = host.recipes.getRecipes().stream().collect(Collectors.groupingBy(
                (RecipeHolder<?> h) -> String.valueOf(BuiltInRegistries.RECIPE_TYPE.getKey(h.value().getType())), TreeMap::new, Collectors.counting()));
        System.out.println("Recipes per type: " + perType);
        System.out.println("Advancements: " + host.advancements.getAllAdvancements().size());
        System.out.println("Payloads: " + NetworkRegistry.PAYLOADS.keySet());
        System.out.println("Commands: " + host.commands.getRoot().getChildren().stream().map(n -> "/" + n.getName()).toList());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            System.out.println("Creative tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\": "
                    + tab.getDisplayItems().stream().map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).toList());
        }
        host.loadErrors.forEach(e -> System.out.println("Load error: " + e));
    }
}
