/*
 * Keeps VivoUnionSDK.payAnswer's starting value, taken when the class is initialised, so reset can
 * put back what set changed.
 */
package com.vivo.unionsdk.open;

/** Lets the tests, and nothing else, set the vivo pay stand-in's answer (0 paid, -1, -100). */
public class PayAnswer {
    private static final int UNPAID = VivoUnionSDK.payAnswer;

    public static void set(int code) {
        VivoUnionSDK.payAnswer = code;
    }

    public static void reset() {
        VivoUnionSDK.payAnswer = UNPAID;
    }
}
