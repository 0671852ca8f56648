// Stand-in for Crashlytics (Fabric), a retired service that no registry here serves: the user
// details and exceptions it is given go nowhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserName(String name) {
    }

    public static void logException(Throwable throwable) {
    }
}
