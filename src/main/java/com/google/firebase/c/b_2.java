package com.google.firebase.c;

import com.google.firebase.components.i;

final class b_2 implements i {
    /**
     * Stateless, so one shared instance serves every call to a().
     */
    private static final b_2 a = new b_2();

    private b_2() {
    }

    public static i a() {
        return a;
    }

    @Override
    public final Object a(com.google.firebase.components.f_2 container) {
        return c_2.access$800(container);
    }
}
