/* Stand-in for the native part of the photo filter library (com.zomato.photofilters), which no
 * registry serves. Plain JNI for com.zomato.photofilters.imageprocessors.NativeImageProcessor:
 * every function changes the ARGB pixels in place. */
#include <jni.h>

static int clamp(float value) {
    if (value < 0) return 0;
    if (value > 255) return 255;
    return (int) (value + 0.5f);
}

#define FOR_EACH_PIXEL(body) \
    jsize count = (*env)->GetArrayLength(env, pixels); \
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL); \
    for (jsize i = 0; i < count; i++) { \
        int a = (p[i] >> 24) & 0xff, r = (p[i] >> 16) & 0xff, g = (p[i] >> 8) & 0xff, b = p[i] & 0xff; \
        body \
        p[i] = (a << 24) | (r << 16) | (g << 8) | b; \
    } \
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyRGBCurve(
        JNIEnv *env, jclass cls, jintArray pixels, jintArray red, jintArray green, jintArray blue) {
    jint rt[256], gt[256], bt[256];
    (*env)->GetIntArrayRegion(env, red, 0, 256, rt);
    (*env)->GetIntArrayRegion(env, green, 0, 256, gt);
    (*env)->GetIntArrayRegion(env, blue, 0, 256, bt);
    FOR_EACH_PIXEL(r = rt[r]; g = gt[g]; b = bt[b];)
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint value) {
    FOR_EACH_PIXEL(r = clamp(r + value); g = clamp(g + value); b = clamp(b + value);)
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat value) {
    FOR_EACH_PIXEL(r = clamp((r - 128) * value + 128); g = clamp((g - 128) * value + 128);
                   b = clamp((b - 128) * value + 128);)
}

/* level 0 gives grey, 1 leaves the colours. */
JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doSaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat level) {
    FOR_EACH_PIXEL(float grey = 0.299f * r + 0.587f * g + 0.114f * b;
                   r = clamp(grey + (r - grey) * level); g = clamp(grey + (g - grey) * level);
                   b = clamp(grey + (b - grey) * level);)
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doColorOverlay(
        JNIEnv *env, jclass cls, jintArray pixels, jint depth, jfloat red, jfloat green, jfloat blue) {
    FOR_EACH_PIXEL(r = clamp(r + depth * red); g = clamp(g + depth * green); b = clamp(b + depth * blue);)
}
