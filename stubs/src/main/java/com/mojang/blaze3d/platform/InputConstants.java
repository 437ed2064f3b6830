// Stand-in for Minecraft 1.21.1's InputConstants: which keys are held, as reported through KeyboardHandler.keyPress.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    private static final Set<Integer> HELD = new HashSet<>();

    public static boolean isKeyDown(long window, int key) { return HELD.contains(key); }

    public static void setKeyDown(int key, boolean down) {
        if (down) HELD.add(key);
        else HELD.remove(key);
    }
}
