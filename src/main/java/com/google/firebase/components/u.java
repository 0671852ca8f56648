package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class u implements com.google.firebase.a.d_2, com.google.firebase.a.c_2 {
    private final Executor c;
    /**
     * Non-null while events are being buffered. a() sets it to null once, and after that events
     * are delivered directly.
     */
    private Queue<com.google.firebase.a.a_2<?>> b = new ArrayDeque();
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.a.b_2<Object>, Executor>> a = new HashMap();

    u(Executor executor) {
        this.c = executor;
    }

    static void access$800(Entry entry, com.google.firebase.a.a_2 event) {
        ((com.google.firebase.a.b_2) entry.getKey()).a(event);
    }

    private synchronized Set<Entry<com.google.firebase.a.b_2<Object>, Executor>> b(com.google.firebase.a.a_2<?> event) {
        Map map = this.a.get(event.a());
        if (map == null) {
            return Collections.emptySet();
        }
        // Returns a live ConcurrentHashMap view, so handlers added during delivery may or may not
        // receive this event.
        return map.entrySet();
    }

    void a() {
        Queue queue;
        // The queue is swapped out under the lock but drained outside it, so handlers never run
        // while this object is locked. A second call finds null and does nothing.
        synchronized (this) {
            if (this.b != null) {
                queue = this.b;
                this.b = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            Iterator it = queue.iterator();
            while (it.hasNext()) {
                a((com.google.firebase.a.a_2) it.next());
            }
        }
    }

    public void a(com.google.firebase.a.a_2<?> event) {
        com.google.android.gms.common.internal.r.a(event);
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Entry entry : b(event)) {
            ((Executor) entry.getValue()).execute(t.a(entry, event));
        }
    }

    /**
     * Handlers are map keys, so subscribing an equal handler again replaces its executor instead
     * of adding a second delivery.
     */
    public synchronized <T> void a(Class<T> cls, Executor executor, com.google.firebase.a.b_2<? super T> handler) {
        com.google.android.gms.common.internal.r.a(cls);
        com.google.android.gms.common.internal.r.a(handler);
        com.google.android.gms.common.internal.r.a(executor);
        if (!this.a.containsKey(cls)) {
            this.a.put(cls, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.a.get(cls)).put(handler, executor);
    }

    @Override
    public <T> void a(Class<T> cls, com.google.firebase.a.b_2<? super T> handler) {
        a(cls, this.c, handler);
    }
}
