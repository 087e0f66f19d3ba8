// Stand-in for Minecraft's MutableText: literal or translatable content, siblings and a style; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a literal or a key with arguments directly, where the game's MutableText holds a
 * TextContent object.
 */
public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> field_39006 = new ArrayList<>();
    private class_2583 field_39007 = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 sibling) {
        field_39006.add(sibling);
        return this;
    }

    public class_5250 method_10862(class_2583 style) {
        this.field_39007 = style;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(literal != null ? literal : class_1074.method_4662(key, args));
        field_39006.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public List<class_2561> method_10855() {
        return field_39006;
    }

    @Override
    public class_2583 method_10866() {
        return field_39007;
    }
}
