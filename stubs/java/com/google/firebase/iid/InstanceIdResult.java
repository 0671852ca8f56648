// Stand-in for Firebase Instance ID (firebase-iid), which no registry here serves: the result
// of FirebaseInstanceId.getInstanceId(), holding the token made on this machine.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
