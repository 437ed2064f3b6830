// Stand-in for Minecraft 1.21.1's Player (with NeoForge's openMenu overloads): only what the mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile gameProfile, @Nullable Inventory shareContentsWith) {
        super(level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        this.inventory = shareContentsWith == null ? new Inventory(this) : new Inventory(this, shareContentsWith);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public GameProfile getGameProfile() { return gameProfile; }
    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }
    /**
     * Eye height is fixed at 1.62 in this stub, whatever the pose; in the game it follows the pose
     * and is lower when crouching or swimming.
     */
    @Override
    public float getEyeHeight() { return 1.62F; }
    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    @Override
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return OptionalInt.empty(); }
    public boolean hasContainerOpen() { return containerMenu != inventoryMenu; }
    public void closeContainer() { containerMenu = inventoryMenu; }

    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        // The 4.5 base is fixed here, while the game takes it from the player's block interaction
        // range attribute.
        double range = 4.5 + distance;
        double dx = Math.max(Math.max(pos.getX() - getX(), getX() - pos.getX() - 1), 0);
        double dy = Math.max(Math.max(pos.getY() - getEyeY(), getEyeY() - pos.getY() - 1), 0);
        double dz = Math.max(Math.max(pos.getZ() - getZ(), getZ() - pos.getZ() - 1), 0);
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        int index = inventoryIndex(slot);
        return index < 0 ? ItemStack.EMPTY : inventory.getItem(index);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (inventoryIndex(slot) >= 0) inventory.setItem(inventoryIndex(slot), stack);
    }

    private int inventoryIndex(EquipmentSlot slot) {
        int armor = slot.ordinal() - EquipmentSlot.FEET.ordinal();
        return slot == EquipmentSlot.MAINHAND ? inventory.selected : slot == EquipmentSlot.OFFHAND ? 40 : armor >= 0 && armor < 4 ? 36 + armor : -1;
    }

    /**
     * This stub ignores dropAround and includeThrowerName and gives the entity no motion, pickup
     * delay or thrower, all of which the game's drop sets.
     */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        return new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
    }

    @Override
    public void remove(RemovalReason reason) {
        super.remove(reason);
        inventoryMenu.removed(this);
        if (hasContainerOpen()) doCloseContainer();
    }

    protected void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Only the inventory and selected slot are saved and read back here; the game's player
        // also stores abilities, experience, score and more.
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
    }
}
