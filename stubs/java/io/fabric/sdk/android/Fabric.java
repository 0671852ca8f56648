// Stand-in for Fabric, a retired service that no registry here serves: Fabric.with keeps the
// application context and the kits it is given in memory; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    final Context context;
    final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext(), new ArrayList<>(Arrays.asList(kits)));
        }
        return singleton;
    }
}
