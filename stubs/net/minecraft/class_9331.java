// Stand-in for Minecraft's ComponentType, the key of a data component; not the game's code.
package net.minecraft;

public interface class_9331<T> {
}
