// Stand-in for the photo filter library (com.zomato.photofilters), which no registry serves.
// The pixel work is in stubs/NativeImageProcessor.c; every method changes the ARGB pixels in place.
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {

    static {
        System.loadLibrary("NativeImageProcessor");
    }

    public static native void applyRGBCurve(int[] pixels, int[] red, int[] green, int[] blue);

    public static native void doBrightness(int[] pixels, int value);

    public static native void doContrast(int[] pixels, float value);

    public static native void doSaturation(int[] pixels, float level);

    public static native void doColorOverlay(int[] pixels, int depth, float red, float green, float blue);
}
