// Stand-in for EMI 1.1's EmiPlugin: only what the mod calls.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
