// Stand-in for EMI 1.1's EmiRenderable: type only (drawing is left to the host).
package dev.emi.emi.api.render;

public interface EmiRenderable {
}
