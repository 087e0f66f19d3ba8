// Stand-in for Minecraft's Style (only its font); not the game's code.
package net.minecraft;

public final class class_2583 {
    public static final class_2960 field_24359 = class_2960.method_60654("minecraft:default");
    public static final class_2583 field_24360 = new class_2583(field_24359);

    private final class_2960 field_24361;

    private class_2583(class_2960 font) {
        this.field_24361 = font;
    }

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(font);
    }

    public class_2960 method_27708() {
        return field_24361;
    }
}
