/*
 * Concrete button that passes texture, position, UV offsets, size, label key and click action
 * unchanged to its abstract base.
 */
package com.callatro.seamsandstitches.client.components;

import net.minecraft.resources.ResourceLocation;

public class ModButton extends ModButtonBase {

    public ModButton(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height, String translationKey, Runnable onClickAction) {
        super(texture,x,y,uOffset,vOffset,width,height,translationKey,onClickAction);
    }
}
