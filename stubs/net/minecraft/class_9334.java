// Stand-in for Minecraft's DataComponentTypes (the two the mod reads); not the game's code.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>() { };
    public static final class_9331<class_9276> field_49650 = new class_9331<>() { };

    private class_9334() {
    }
}
