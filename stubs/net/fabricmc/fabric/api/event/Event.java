// Stand-in for Fabric API's Event: listeners in order, one invoker over them all; per-screen events live until the screen's next init; not Fabric's code.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

public class Event<T> {
    private static final List<Event<?>> GLOBAL = new ArrayList<>();
    private static final Map<Object, Map<Object, Event<?>>> PER_SCREEN = new WeakHashMap<>();

    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    private Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public static <T> Event<T> global(Function<List<T>, T> invokerFactory) {
        Event<T> event = new Event<>(invokerFactory);
        GLOBAL.add(event);
        return event;
    }

    @SuppressWarnings("unchecked")
    public static <T> Event<T> of(Object screen, Object kind, Function<List<T>, T> invokerFactory) {
        return (Event<T>) PER_SCREEN.computeIfAbsent(screen, ignored -> new HashMap<>())
                .computeIfAbsent(kind, ignored -> new Event<>(invokerFactory));
    }

    public static void clear(Object screen) {
        PER_SCREEN.remove(screen);
    }

    /** A new game: no listener of an earlier start stays. */
    public static void clearAll() {
        GLOBAL.forEach(event -> event.listeners.clear());
        PER_SCREEN.clear();
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
