// Stand-in for Minecraft's Text; not the game's code.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    String getString();

    List<class_2561> method_10855();

    class_2583 method_10866();

    static class_5250 method_43470(String string) {
        return new class_5250(string, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }
}
