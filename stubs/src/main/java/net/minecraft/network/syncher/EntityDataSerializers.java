// Stand-in for Minecraft's EntityDataSerializers: the value types of synced data.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final Serializer<Boolean> BOOLEAN = new Serializer<>();
    public static final Serializer<Float> FLOAT = new Serializer<>();
    public static final Serializer<Integer> INT = new Serializer<>();

    private EntityDataSerializers() {
    }

    public record Serializer<T>() {
    }
}
