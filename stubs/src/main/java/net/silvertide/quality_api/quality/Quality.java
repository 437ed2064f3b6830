// Stand-in for QualityAPI's Quality tier: only the parts the mod reads.
package net.silvertide.quality_api.quality;

import net.minecraft.network.chat.TextColor;

public record Quality(int level, TextColor color) {
}
