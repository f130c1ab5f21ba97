/*
 * Supplies address strings from a native library. Each native method returns Base64 text. Each get
 * method decodes that text with flag 0 and builds a String from the bytes using a named charset.
 * The static block loads the library when the class is initialised, which has to happen before any
 * native call. If the charset is unsupported, the getter prints the exception and returns an empty
 * string.
 */
package com.valdelor.kasdalillocation;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import appsupport.StringDecoder;

public class uitl {
    public static native String baseUrlFromJNI();

    public static native String baseUrlFromJNI2();

    public static native String baseUrlFromJNI6();

    public static native String baseUrlFromJNI7();

    public static native String baseUrlFromJNIall();

    public static native String baseUrlFromJNIsa();

    public static native String baseUrlFromJNIsaname();

    public static native String baseUrlFromJNIye();


    static {
        // If loading fails, an UnsatisfiedLinkError is thrown during class initialisation, and no
        // getter can run after that.
        System.loadLibrary(StringDecoder.decode("", ""));
    }

    // Each getter decodes the Base64 value supplied by the native library
    public static String getBaseUrl() {
        String baseUrlFromJNI = baseUrlFromJNI();
        try {
            // Flag 0 is Base64.DEFAULT. For example, "aGk=" decodes to the two bytes 'h' and 'i',
            // which become "hi" in an ASCII-compatible charset. Malformed input makes
            // Base64.decode throw IllegalArgumentException, which this catch does not handle.
            return new String(Base64.decode(baseUrlFromJNI, 0), StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns an empty string instead of null, so callers such as the Uri.parse in
            // PreloginActivity always get a non-null value.
            return "";
        }
    }

    public static String getBaseUrl2() {
        String baseUrlFromJNI2 = baseUrlFromJNI2();
        try {
            // Same decoding as getBaseUrl. PreloginActivity's register link opens the result.
            return new String(Base64.decode(baseUrlFromJNI2, 0), StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBaseUrl6() {
        String baseUrlFromJNI6 = baseUrlFromJNI6();
        try {
            // Same decoding as getBaseUrl, applied to baseUrlFromJNI6.
            return new String(Base64.decode(baseUrlFromJNI6, 0), StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBaseUrl7() {
        String baseUrlFromJNI7 = baseUrlFromJNI7();
        try {
            // Same decoding as getBaseUrl, applied to baseUrlFromJNI7.
            return new String(Base64.decode(baseUrlFromJNI7, 0), StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBaseUrlAll() {
        String baseUrlFromJNIall = baseUrlFromJNIall();
        try {
            // Same decoding as getBaseUrl, applied to baseUrlFromJNIall.
            return new String(Base64.decode(baseUrlFromJNIall, 0), StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBaseUrlSa() {
        String baseUrlFromJNIsa = baseUrlFromJNIsa();
        try {
            // Same decoding as getBaseUrl, applied to baseUrlFromJNIsa.
            return new String(Base64.decode(baseUrlFromJNIsa, 0), StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBaseUrlSaName() {
        String baseUrlFromJNIsaname = baseUrlFromJNIsaname();
        try {
            // Same decoding as getBaseUrl, applied to baseUrlFromJNIsaname.
            return new String(Base64.decode(baseUrlFromJNIsaname, 0), StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBaseUrlYe() {
        String baseUrlFromJNIye = baseUrlFromJNIye();
        try {
            // Same decoding as getBaseUrl, applied to baseUrlFromJNIye.
            return new String(Base64.decode(baseUrlFromJNIye, 0), StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


}
