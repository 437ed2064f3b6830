// Stand-in for Minecraft 1.21.1's InactiveProfiler: records nothing.
package net.minecraft.util.profiling;

public class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler INSTANCE = new InactiveProfiler();

    public void push(String name) {}
    public void pop() {}
}
