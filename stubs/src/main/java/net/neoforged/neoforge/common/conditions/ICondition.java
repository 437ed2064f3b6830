// Stand-in for NeoForge 21.1's ICondition: only what the mod calls.
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.slf4j.LoggerFactory;

public interface ICondition {
    Codec<ICondition> CODEC = NeoForgeRegistries.CONDITION_SERIALIZERS.byNameCodec().dispatch("type", ICondition::codec, c -> c);
    Codec<List<ICondition>> LIST_CODEC = CODEC.listOf();

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    static boolean conditionsMatched(JsonObject json, IContext context) {
        JsonElement conditions = json.get("neoforge:conditions");
        if (conditions == null) return true;
        DataResult<List<ICondition>> parsed = LIST_CODEC.parse(JsonOps.INSTANCE, conditions);
        if (parsed.result().isEmpty()) {
            LoggerFactory.getLogger(ICondition.class).error("Invalid neoforge:conditions {}: {}", conditions, parsed);
            return false;
        }
        return parsed.result().get().stream().allMatch(c -> c.test(context));
    }

    interface IContext {
        IContext EMPTY = new IContext() {
        };
    }
}
