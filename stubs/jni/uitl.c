/*
 * Stand-in for uitl's native library (the maker's library cannot be had): the native methods that
 * com.valdelor.kasdalillocation.uitl declares return the Base64 of this machine's lookup-server URLs.
 * The base is the setting UITL_LOOKUP_URL (environment variable, else the system property uitl.lookup.url),
 * default http://127.0.0.1:8089 (stubs/lookup-server/server.js).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* The setting: the environment variable, else the system property, else the default. */
static void base_url(JNIEnv *env, char *out, size_t size) {
    const char *value = getenv("UITL_LOOKUP_URL");
    if (value != NULL && *value != '\0') {
        snprintf(out, size, "%s", value);
        return;
    }
    snprintf(out, size, "%s", "http://127.0.0.1:8089");
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = system ? (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
    if (get == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jstring key = (*env)->NewStringUTF(env, "uitl.lookup.url");
    jstring prop = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    if (prop != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, prop, NULL);
        if (chars != NULL && *chars != '\0') snprintf(out, size, "%s", chars);
        if (chars != NULL) (*env)->ReleaseStringUTFChars(env, prop, chars);
    }
}

/* <base><path>, Base64-encoded (standard alphabet, padded), as a Java string. */
static jstring url(JNIEnv *env, const char *path) {
    char plain[1024], encoded[1400];
    char base[900];
    base_url(env, base, sizeof base);
    size_t len = (size_t) snprintf(plain, sizeof plain, "%s%s", base, path);
    if (len >= sizeof plain) len = sizeof plain - 1;
    size_t o = 0;
    for (size_t i = 0; i < len; i += 3) {
        unsigned v = (unsigned char) plain[i] << 16;
        if (i + 1 < len) v |= (unsigned char) plain[i + 1] << 8;
        if (i + 2 < len) v |= (unsigned char) plain[i + 2];
        encoded[o++] = B64[(v >> 18) & 63];
        encoded[o++] = B64[(v >> 12) & 63];
        encoded[o++] = i + 1 < len ? B64[(v >> 6) & 63] : '=';
        encoded[o++] = i + 2 < len ? B64[v & 63] : '=';
    }
    encoded[o] = '\0';
    return (*env)->NewStringUTF(env, encoded);
}

#define GETTER(name, path) \
    JNIEXPORT jstring JNICALL Java_com_valdelor_kasdalillocation_uitl_##name(JNIEnv *env, jclass cls) { \
        return url(env, path); \
    }

GETTER(baseUrlFromJNI, "/search")            /* number search (load more)        */
GETTER(baseUrlFromJNI2, "/register")         /* the prelogin register link       */
GETTER(baseUrlFromJNI6, "/post")             /* the POST search                  */
GETTER(baseUrlFromJNI7, "/post-fallback")    /* its fallback                     */
GETTER(baseUrlFromJNIall, "/prefix")         /* number lookup, any country       */
GETTER(baseUrlFromJNIsa, "/prefix-sa")       /* number lookup, first country     */
GETTER(baseUrlFromJNIsaname, "/name-sa")     /* name lookup, first country       */
GETTER(baseUrlFromJNIye, "/prefix-ye")       /* number lookup, second country    */
