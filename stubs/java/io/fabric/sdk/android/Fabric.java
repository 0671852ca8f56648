// Stand-in for Fabric, a retired service that no registry here serves: Fabric.with starts nothing
// and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
