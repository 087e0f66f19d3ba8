// Stand-in for Minecraft's PlayerInventory: 36 main stacks (hotbar first), then 4 armour and the offhand; not the game's code.
package net.minecraft;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);

    private class_2371<class_1799> list(int slot) {
        // Any slot from 40 up falls on the one offhand stack here, while the game gives an empty
        // stack for slots past 40 and ignores writes to them.
        return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
    }

    @Override
    public int method_5439() {
        return 41;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return list(slot).get(slot < 36 ? slot : slot < 40 ? slot - 36 : 0);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        list(slot).set(slot < 36 ? slot : slot < 40 ? slot - 36 : 0, stack);
    }
}
