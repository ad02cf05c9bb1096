// Stand-in for Minecraft's Options: the entity shadows video setting.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Boolean> entityShadows = new OptionInstance<>(true);

    public OptionInstance<Boolean> entityShadows() {
        return entityShadows;
    }
}
