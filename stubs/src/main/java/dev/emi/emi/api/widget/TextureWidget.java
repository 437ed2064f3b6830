// Stand-in for EMI 1.1's TextureWidget: records which texture is drawn where.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;

public class TextureWidget extends Widget {
    public final EmiTexture texture;
    public final int x, y;

    public TextureWidget(EmiTexture texture, int x, int y) {
        this.texture = texture;
        this.x = x;
        this.y = y;
    }
}
