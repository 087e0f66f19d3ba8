// Stand-in for Minecraft's Language, the loaded translations; not the game's code.
package net.minecraft;

public abstract class class_2477 {
    private static class_2477 field_11486 = new class_2477() {
        @Override
        public String method_4679(String key, String fallback) {
            return fallback;
        }
    };

    public static class_2477 method_10517() {
        return field_11486;
    }

    public static void method_29427(class_2477 language) {
        field_11486 = language;
    }

    public abstract String method_4679(String key, String fallback);
}
