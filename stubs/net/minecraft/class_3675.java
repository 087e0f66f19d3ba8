// Stand-in for Minecraft's InputUtil (keys and their type); not the game's code.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    public static final class class_306 {
        final int field_1665;

        public class_306(String translationKey, class_307 type, int code) {
            this.field_1665 = code;
        }
    }

    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) {
            return new class_306("key.keyboard." + code, this, code);
        }
    }
}
