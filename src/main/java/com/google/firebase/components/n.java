package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Executor;

public class n extends a_2 {
    private static final com.google.firebase.b.a_2<Set<Object>> a = m.a();
    private final u e;
    private final Map<Class<?>, v<?>> c = new HashMap();
    private final Map<e_2<?>, v<?>> b = new HashMap();
    private final Map<Class<?>, v<Set<?>>> d = new HashMap();

    /**
     * Order matters here. Providers must exist before a() indexes them, and a() fills the
     * single-type map before c() checks dependencies against it.
     */
    public n(Executor executor, Iterable<j> iterable, e_2<?>... extraComponents) {
        this.e = new u(executor);
        List arrayList = new ArrayList();
        // The event bus is registered first, so components can depend on it under any of these
        // three types.
        arrayList.add(e_2.a(this.e, u.class, com.google.firebase.a.d_2.class, com.google.firebase.a.c_2.class));
        for (j components : iterable) {
            arrayList.addAll(components.getComponents());
        }
        Collections.addAll(arrayList, extraComponents);
        p.a(arrayList);
        for (e_2 component : (List<e_2>) arrayList) {
            this.b.put(component, new v(k.a(this, component)));
        }
        a();
        b();
    }

    /**
     * Only components whose g() is true enter the single-type map. If several list one type, the
     * last put in HashMap order wins.
     */
    private void a() {
        for (Entry entry : this.b.entrySet()) {
            e_2 component = (e_2) entry.getKey();
            if (component.g()) {
                v provider = (v) entry.getValue();
                Iterator it = component.c().iterator();
                while (it.hasNext()) {
                    this.c.put((Class) it.next(), provider);
                }
            }
        }
        c();
    }

    /**
     * The remaining components are grouped per listed type, and each type gets one provider over
     * the whole group.
     */
    private void b() {
        Map hashMap = new HashMap();
        for (Entry entry : this.b.entrySet()) {
            e_2 component = (e_2) entry.getKey();
            if (!component.g()) {
                v provider = (v) entry.getValue();
                Iterator it = component.c().iterator();
                while (it.hasNext()) {
                    Class cls = (Class) it.next();
                    if (!hashMap.containsKey(cls)) {
                        hashMap.put(cls, new HashSet());
                    }
                    ((Set) hashMap.get(cls)).add(provider);
                }
            }
        }
        for (Entry entry2 : (Set<Entry>) hashMap.entrySet()) {
            Set set = (Set) entry2.getValue();
            this.d.put((Class) entry2.getKey(), new v(l.a(set)));
        }
    }

    /**
     * Only this.c is consulted, so a dependency with c() true that exists only in the set map
     * still throws.
     */
    private void c() {
        for (e_2<?> component : this.b.keySet()) {
            for (q dependency : component.a()) {
                if (dependency.c() && !this.c.containsKey(dependency.a())) {
                    throw new w(String.format("Unsatisfied dependency for component %s: %s", new Object[]{component, dependency.a()}));
                }
            }
        }
    }

    static Object access$800(n container, e_2 component) {
        return component.b().a(new x(component, container));
    }

    /**
     * This resolves every provider now. Equal values collapse into one entry, and the result
     * cannot be modified.
     */
    static Set access$900(Set providers) {
        Set values = new HashSet();
        for (v provider : (Set<v>) providers) {
            values.add(provider.get());
        }
        return Collections.unmodifiableSet(values);
    }

    @Override
    public <T> com.google.firebase.b.a_2<T> b(Class<T> cls) {
        com.google.android.gms.common.internal.r.a(cls, "Null interface requested.");
        // Returns null when no single-value provider was registered for cls.
        return (com.google.firebase.b.a_2) this.c.get(cls);
    }

    @Override
    public <T> com.google.firebase.b.a_2<Set<T>> c(Class<T> cls) {
        v provider = this.d.get(cls);
        // An unknown type yields the shared provider a, never null.
        return provider != null ? provider : (com.google.firebase.b.a_2) a;
    }

    /**
     * Components are resolved eagerly when e() is true, or when f() is true and includeFlagged is
     * set. Afterwards, events the bus queued during startup are released.
     */
    public void a(boolean includeFlagged) {
        for (Entry entry : this.b.entrySet()) {
            e_2 component = (e_2) entry.getKey();
            v provider = (v) entry.getValue();
            if (component.e() || (component.f() && includeFlagged)) {
                provider.get();
            }
        }
        this.e.a();
    }
}
