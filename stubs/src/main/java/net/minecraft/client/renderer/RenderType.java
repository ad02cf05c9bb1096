// Stand-in for Minecraft's RenderType: how a buffer is drawn, and with which texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft's RenderType, this is only a name and texture, with no render state.
 */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType entityCutout(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType entityShadow(ResourceLocation texture) {
        return new RenderType("entity_shadow", texture);
    }

    public static RenderType lightning() {
        return new RenderType("lightning", null);
    }
}
