// Stand-in for Minecraft 1.21.1's CriterionTrigger: only what the mod calls. T is the criterion's conditions (JSON here).
package net.minecraft.advancements;

public interface CriterionTrigger<T> {
}
