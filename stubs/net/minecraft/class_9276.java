// Stand-in for Minecraft's BundleContentsComponent, the stacks inside a bundle; not the game's code.
package net.minecraft;

import java.util.List;

public final class class_9276 {
    private final List<class_1799> field_49294;

    public class_9276(List<class_1799> stacks) {
        this.field_49294 = List.copyOf(stacks);
    }

    public Iterable<class_1799> method_57421() {
        return field_49294;
    }
}
