// Stand-in for Minecraft 1.21.1's RandomSource, over java.util.Random's generator (seedable).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }
    default double triangle(double mean, double spread) { return mean + spread * (nextDouble() - nextDouble()); }
    static RandomSource create() { return create(new Random().nextLong()); }

    /**
     * Backed by java.util.Random, which accepts calls from several threads, unlike vanilla's
     * legacy source, which throws when two threads use it at once.
     */
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public void setSeed(long s) { r.setSeed(s); }
            public int nextInt() { return r.nextInt(); }
            public int nextInt(int bound) { return r.nextInt(bound); }
            public long nextLong() { return r.nextLong(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public double nextGaussian() { return r.nextGaussian(); }
        };
    }
}
