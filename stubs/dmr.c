/*
 * A plain stand-in for libdmr, the native library of the DLNA renderer on the phone behind
 * com.ixlavik.renderer.PlayerDNRControl. Not the real thing: the app never starts the renderer
 * (nothing calls deviceStart), so this stand-in only has the two natives the app calls. It never
 * runs, receives no commands and so posts no events.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_ixlavik_renderer_PlayerDNRControl_nativesetup(JNIEnv *e, jclass c, jobject o) {}

/* stopping a renderer that is not running succeeds */
JNIEXPORT jint JNICALL Java_com_ixlavik_renderer_PlayerDNRControl_deviceStop(JNIEnv *e, jclass c) { return 0; }
