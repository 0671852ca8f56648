// Stand-in for Firebase Instance ID (firebase-iid), whose served library gets its token from Google
// Play services on the device and Firebase's servers, which are not here: the result
// of FirebaseInstanceId.getInstanceId(), holding the token made on this machine.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
