// Stand-in for Minecraft's SynchedEntityData: an entity's defined values, copied to its client copy.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<EntityDataAccessor<?>, Object> values;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) {
        this.values = values;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializers.Serializer<T> serializer) {
        // One counter serves all classes and the owner is ignored here; Minecraft numbers a
        // class's ids after its superclass's and caps them at 254.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor)) {
            throw new IllegalArgumentException("Undefined data " + accessor);
        }
        return (T) values.get(accessor);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        get(accessor);
        values.put(accessor, value);
    }

    public void assignValues(SynchedEntityData source) {
        values.putAll(source.values);
    }

    public static class Builder {
        private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.putIfAbsent(accessor, value) != null) {
                throw new IllegalArgumentException("Duplicate data " + accessor);
            }
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
