/*
 * Detects changes in an ordered sequence of slot stacks across repeated passes. Each pass calls
 * begin, then accept once per slot in order, then end. The end call reports whether any slot id or
 * stack differed from the previous pass, or whether the sequence grew or shrank. The first pass
 * after construction or clear always reports a change.
 */
package com.alrelin.counteasy.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

/** Keeps a snapshot of slot stacks and reports whether it changed since the last pass. */
@Environment(EnvType.CLIENT)
final class StackSnapshotTracker {
    private final List<class_1799> stacks = new ArrayList<>();
    private final List<Integer> slotIds = new ArrayList<>();
    private int cursor;
    private boolean initialized;
    private boolean changed;

    void begin() {
        this.cursor = 0;
        // A pass starts out marked as changed only when no snapshot exists yet.
        this.changed = !this.initialized;
    }

    void accept(int slotId, class_1799 stack) {
        // The cursor being at the end means this pass has more slots than the last one, so the
        // entry is appended instead of compared.
        if (this.cursor == this.stacks.size()) {
            this.stacks.add(stack.method_7972());
            this.slotIds.add(slotId);
            this.changed = true;
        } else if (this.slotIds.get(this.cursor) != slotId
                || !class_1799.method_7973(this.stacks.get(this.cursor), stack)) {
            this.stacks.set(this.cursor, stack.method_7972());
            this.slotIds.set(this.cursor, slotId);
            this.changed = true;
        }
        this.cursor++;
    }

    boolean end() {
        // This pass had fewer slots than the last, so the leftover tail is dropped to keep both
        // lists as long as the pass.
        if (this.cursor < this.stacks.size()) {
            this.stacks.subList(this.cursor, this.stacks.size()).clear();
            this.slotIds.subList(this.cursor, this.slotIds.size()).clear();
            this.changed = true;
        }
        this.initialized = true;
        return this.changed;
    }

    boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Leaves cursor and changed untouched; the next begin resets both.
     */
    void clear() {
        this.stacks.clear();
        this.slotIds.clear();
        this.initialized = false;
    }
}
