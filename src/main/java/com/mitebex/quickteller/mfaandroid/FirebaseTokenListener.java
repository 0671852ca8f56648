package com.mitebex.quickteller.mfaandroid;

class FirebaseTokenListener implements b.d.a.a.e.c_2<com.google.firebase.iid.a_2> {
    final HomeActivity activity;
    FirebaseTokenListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b.d.a.a.e.h<com.google.firebase.iid.a_2> task) {
        // The token is forwarded only when the task check passes, its result is non-null and the
        // application context is still reachable.
        if (task.e() && task.b() != null) {
            String mToken = task.b().a();
            if (this.activity.contextRef != null && this.activity.contextRef.get() != null)
                in.netcore.smartechfcm.c_2.b(this.activity.contextRef.get(), mToken);
        }
    }
}
