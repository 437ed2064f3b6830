// Stand-in for Minecraft 1.21.1's SoundManager: records the UI sounds the screens would play.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    public final List<String> played = new ArrayList<>();
}
