// Stand-in for Crashlytics (Fabric), a retired service that no registry here serves: the user
// details and logged exceptions it is given are kept in memory; nothing is sent anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics extends Kit {
    static String userIdentifier;
    static String userEmail;
    static String userName;
    static final List<Throwable> loggedExceptions = new ArrayList<>();

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void logException(Throwable throwable) {
        synchronized (loggedExceptions) {
            loggedExceptions.add(throwable);
        }
    }
}
