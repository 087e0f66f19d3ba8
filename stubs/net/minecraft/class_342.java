// Stand-in for Minecraft's TextFieldWidget: typing, backspace, arrows, select-all, max length, a listener and a placeholder; not the game's code.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 field_2105;
    private String field_2092 = "";
    private int field_2108 = 32;
    private int field_2102;
    private int field_2101;
    private Consumer<String> field_2088;
    private class_2561 field_41850;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.field_2105 = textRenderer;
    }

    public void method_1852(String text) {
        field_2092 = text.length() > field_2108 ? text.substring(0, field_2108) : text;
        field_2102 = field_2101 = field_2092.length();
        method_1874(field_2092);
    }

    public String method_1882() {
        return field_2092;
    }

    /**
     * In the game, text longer than the new limit is cut at once and the listener is told, but
     * here only the limit is stored.
     */
    public void method_1880(int maxLength) {
        field_2108 = maxLength;
    }

    public void method_1863(Consumer<String> changedListener) {
        field_2088 = changedListener;
    }

    public void method_47404(class_2561 placeholder) {
        field_41850 = placeholder;
    }

    private void method_1874(String text) {
        if (field_2088 != null) {
            field_2088.accept(text);
        }
    }

    private void method_1867(String inserted) {
        int start = Math.min(field_2102, field_2101);
        int end = Math.max(field_2102, field_2101);
        inserted = inserted.substring(0, Math.min(inserted.length(), field_2108 - field_2092.length() + end - start));
        field_2092 = field_2092.substring(0, start) + inserted + field_2092.substring(end);
        field_2102 = field_2101 = start + inserted.length();
        method_1874(field_2092);
    }

    private boolean method_20315() {
        return field_22764 && method_25370();
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_20315() || Character.isISOControl(chr)) {
            return false;
        }
        method_1867(String.valueOf(chr));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_20315()) {
            return false;
        }
        if (keyCode == 65 && (modifiers & 2) != 0) {
            field_2101 = 0;
            field_2102 = field_2092.length();
        } else if (keyCode == 259) {
            if (field_2102 == field_2101 && field_2102 > 0) {
                field_2101 = field_2102 - 1;
            }
            method_1867("");
        } else if (keyCode == 262 || keyCode == 263) {
            field_2102 = field_2101 = Math.max(0, Math.min(field_2092.length(), field_2102 + (keyCode == 262 ? 1 : -1)));
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        String shown = field_2092.isEmpty() && field_41850 != null && !method_25370() ? field_41850.getString() : field_2092;
        context.method_51433(field_2105, shown, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xE0E0E0, true);
    }
}
