package com.crashlytics.android.c;

class x implements U.b_2 {
    final U d;
    final String a;
    final String b;
    final long c;
    
    x( final U u, final String a, final String b, final long c) {
        this.d = u;
        this.a = a;
        this.b = b;
        this.c = c;
    }
    
    @Override
    public void a( final h h) throws Exception {
        Ma.a(h, this.a, this.b, this.c);
    }
}
