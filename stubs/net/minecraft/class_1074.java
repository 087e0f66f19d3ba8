// Stand-in for Minecraft's I18n: translates through the loaded language, a missing key gives the key; not the game's code.
package net.minecraft;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class class_1074 {
    private class_1074() {
    }

    public static String method_4662(String key, Object... args) {
        String pattern = class_2477.method_10517().method_4679(key, key);
        Object[] strings = Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : arg).toArray();
        try {
            return String.format(pattern, strings);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
