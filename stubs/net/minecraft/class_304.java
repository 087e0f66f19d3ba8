// Stand-in for Minecraft's KeyBinding: a key code that counts its presses; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> field_1657 = new ArrayList<>();

    private final int code;
    private int field_1661;

    /**
     * Only the code is kept; the translation key, type and category are ignored.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
        field_1657.add(this);
    }

    public static void method_1420(class_3675.class_306 key) {
        field_1657.stream().filter(binding -> binding.code == key.field_1665).forEach(binding -> binding.field_1661++);
    }

    /**
     * The scan code is ignored; Minecraft compares it when the key code is unknown.
     */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == code;
    }

    public boolean method_1436() {
        if (field_1661 == 0) {
            return false;
        }
        field_1661--;
        return true;
    }
}
