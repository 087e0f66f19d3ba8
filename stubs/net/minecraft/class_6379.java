// Stand-in for Minecraft's Selectable; not the game's code.
package net.minecraft;

public interface class_6379 {
}
