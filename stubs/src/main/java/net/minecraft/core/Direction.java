// Stand-in for Minecraft 1.21.1's Direction with Axis and Plane.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(1, -1, 0, -1, 0), UP(0, -1, 0, 1, 0), NORTH(3, 2, 0, 0, -1), SOUTH(2, 0, 0, 0, 1), WEST(5, 1, -1, 0, 0), EAST(4, 3, 1, 0, 0);

    public static final StringRepresentable.EnumCodec<Direction> CODEC = StringRepresentable.fromEnum(Direction::values);
    private final int opposite;
    private final int data2d;
    private final int x;
    private final int y;
    private final int z;

    Direction(int opposite, int data2d, int x, int y, int z) {
        this.opposite = opposite;
        this.data2d = data2d;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Direction from2DDataValue(int i) { return values()[new int[] {3, 4, 2, 5}[Math.abs(i % 4)]]; }
    public static Direction fromYRot(double yRot) { return from2DDataValue(Mth.floor(yRot / 90.0 + 0.5) & 3); }
    public static Direction byName(String name) { return CODEC.byName(name); }
    public int get3DDataValue() { return ordinal(); }
    public int get2DDataValue() { return data2d; }
    public float toYRot() { return (data2d & 3) * 90; }
    public Direction getOpposite() { return values()[opposite]; }
    public Direction getClockWise() { return rotate(1); }
    public Direction getCounterClockWise() { return rotate(3); }
    public Axis getAxis() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }
    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public String getName() { return name().toLowerCase(Locale.ROOT); }
    public String getSerializedName() { return getName(); }
    public String toString() { return getName(); }

    private Direction rotate(int quarters) {
        if (data2d < 0) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return from2DDataValue(data2d + quarters);
    }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X, Y, Z;

        public boolean isVertical() { return this == Y; }
        public boolean isHorizontal() { return this != Y; }
        public String getName() { return name().toLowerCase(Locale.ROOT); }
        public String getSerializedName() { return getName(); }
        public boolean test(Direction d) { return d != null && d.getAxis() == this; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = List.of(faces); }
        public boolean test(Direction d) { return faces.contains(d); }
        public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
