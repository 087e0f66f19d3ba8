// Stand-in for Minecraft's Identifier (namespace:path); not the game's code.
package net.minecraft;

public final class class_2960 {
    private final String field_13353;
    private final String field_13355;

    private class_2960(String namespace, String path) {
        this.field_13353 = namespace;
        this.field_13355 = path;
    }

    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        // The game rejects an id with invalid characters by throwing, but this stub accepts any
        // string.
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    public String method_12836() {
        return field_13353;
    }

    public String method_12832() {
        return field_13355;
    }

    @Override
    public String toString() {
        return field_13353 + ":" + field_13355;
    }
}
