// Stand-in for Architectury's DeferredRegister: entries built and registered when register() runs.
package dev.architectury.registry.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DeferredRegister<T> {
    private final String modId;
    private final Registry<T> registry;
    private final Map<RegistrySupplier<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(String modId, Registry<T> registry) {
        this.modId = modId;
        this.registry = registry;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, BuiltInRegistries.byKey(key));
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> factory) {
        RegistrySupplier<R> supplier = new RegistrySupplier<>(ResourceLocation.fromNamespaceAndPath(modId, name));
        entries.put(supplier, factory);
        return supplier;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        // Builds and registers each entry at once, in the order added; Architectury defers this to
        // the platform's registration phase.
        entries.forEach((supplier, factory) -> {
            T value = factory.get();
            registry.register(supplier.getId(), value);
            ((RegistrySupplier<T>) supplier).set(value);
        });
    }
}
