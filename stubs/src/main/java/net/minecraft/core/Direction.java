// Stand-in for Minecraft's Direction: the four horizontal directions.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    /**
     * Only the four horizontal directions exist here; Minecraft also has UP and DOWN.
     */
    NORTH(0, -1), SOUTH(0, 1), WEST(-1, 0), EAST(1, 0);

    private final int stepX;
    private final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepZ() {
        return stepZ;
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() {
            return List.of(NORTH, EAST, SOUTH, WEST).iterator();
        }
    }
}
