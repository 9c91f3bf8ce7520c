// Stand-in for Cobblemon 1.6's EventObservable, written for this project: subscribers called in
// Priority order (HIGHEST first; equal priorities in the order they subscribed).
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private record Subscriber<T>(Priority priority, Function1<T, Unit> handler) { }

    private final List<Subscriber<T>> subscribers = new ArrayList<>();

    public synchronized void subscribe(Priority priority, Function1<T, Unit> handler) {
        int at = subscribers.size();
        while (at > 0 && subscribers.get(at - 1).priority().compareTo(priority) > 0) at--;
        subscribers.add(at, new Subscriber<>(priority, handler));
    }

    /** Calls every subscriber with the event. */
    public void post(T event) {
        List<Subscriber<T>> snapshot;
        synchronized (this) { snapshot = new ArrayList<>(subscribers); }
        for (Subscriber<T> s : snapshot) s.handler().invoke(event);
    }
}
