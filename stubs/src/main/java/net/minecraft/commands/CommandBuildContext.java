// Stand-in for Minecraft's CommandBuildContext, which command registration hands on.
package net.minecraft.commands;

public final class CommandBuildContext {
}
