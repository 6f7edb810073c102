// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

/** An entity with its id and place; af() reads the id, e(int) sets it, e(x, y, z) places it. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int id = NEXT_ID.getAndIncrement();
    private double x;
    private double y;
    private double z;

    public int af() {
        return id;
    }

    /** Sets the id; fresh ids go on past it, so a restored id is never handed out again. */
    public void e(int id) {
        this.id = id;
        NEXT_ID.accumulateAndGet(id + 1, Math::max);
    }

    public void e(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
