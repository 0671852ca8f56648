/* native-lib: the values MFAApplication reads through JNI, fixed by the build's settings (pom.xml). */
#include <jni.h>

#define NATIVE_STRING(name, value) \
    JNIEXPORT jstring JNICALL Java_com_mitebex_quickteller_mfaandroid_MFAApplication_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, value); \
    }

NATIVE_STRING(getBaseUrl, BASE_URL)
NATIVE_STRING(getStagingBaseUrl, STAGING_BASE_URL)
NATIVE_STRING(getSOAPBaseUrl, SOAP_BASE_URL)
NATIVE_STRING(getWSPathSegment, WS_PATH_SEGMENT)
NATIVE_STRING(getEncryptionKey, ENCRYPTION_KEY)
NATIVE_STRING(getSmartechAppId, SMARTECH_APP_ID)
