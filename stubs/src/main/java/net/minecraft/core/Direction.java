// Stand-in for Minecraft: the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN(Axis.Y), UP(Axis.Y), NORTH(Axis.Z), SOUTH(Axis.Z), WEST(Axis.X), EAST(Axis.X);

    public enum Axis { X, Y, Z }

    private final Axis axis;

    Direction(Axis axis) { this.axis = axis; }

    public Axis getAxis() { return axis; }
}
