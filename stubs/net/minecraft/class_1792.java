// Stand-in for Minecraft's Item: an item type known by its registry id; not the game's code.
package net.minecraft;

public class class_1792 implements class_1935 {
    final class_2960 id;

    /** Stand-in only: the game builds items from Item.Settings and registers them. */
    public class_1792(class_2960 id) {
        this.id = id;
    }

    public class_2561 method_63680() {
        return class_2561.method_43471("item." + id.method_12836() + "." + id.method_12832());
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }
}
