// Stand-in for Minecraft 1.21.1's LivingEntity: only what the mod calls. Swings and broken items are recorded.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public final List<InteractionHand> swings = new ArrayList<>();
    public final List<Item> brokenItems = new ArrayList<>();

    protected LivingEntity(Level level) { super(level); }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    /**
     * Only records the hand; the game also animates the swing and informs clients.
     */
    public void swing(InteractionHand hand) { swings.add(hand); }
    public boolean hasInfiniteMaterials() { return false; }
    /**
     * Only records the item; the game also plays break effects.
     */
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) { brokenItems.add(item); }
}
