// Stand-in for Minecraft's PlayerEntity: its inventory and open screen handler; not the game's code.
package net.minecraft;

public abstract class class_1657 {
    private final class_1661 field_7514 = new class_1661();
    public class_1703 field_7512;

    public class_1661 method_31548() {
        return field_7514;
    }
}
