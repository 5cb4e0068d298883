/*
 * A plain stand-in for libdms, the native library of the DLNA media server on the phone behind
 * com.ixlavik.server.DMS. Not the real thing: it serves nothing on the network. It keeps the
 * server's state (started, name, port, config dir, shared folders) so that the app's calls see
 * real results. Its uuid is "uuid:dms-local". It never has a socket timeout, so it posts no events.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define N 32

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static int started, port;
static char name[256], confDir[512], shared[N][512];
static int nshared;

static void str(JNIEnv *e, jstring j, char *out, size_t n) {
  const char *c = j ? (*e)->GetStringUTFChars(e, j, 0) : 0;
  snprintf(out, n, "%s", c ? c : "");
  if (c) (*e)->ReleaseStringUTFChars(e, j, c);
}

JNIEXPORT void JNICALL Java_com_ixlavik_server_DMS_nativeSetup(JNIEnv *e, jclass c, jobject o) {}

/* p is the port as text; anything not in 1..65535 gives the default 12345 */
JNIEXPORT jint JNICALL Java_com_ixlavik_server_DMS_start(JNIEnv *e, jclass c, jstring n, jstring p) {
  char nm[256], ps[32];
  str(e, n, nm, sizeof nm);
  str(e, p, ps, sizeof ps);
  pthread_mutex_lock(&mu);
  int r = started ? -20009 : nm[strspn(nm, " ")] ? 0 : -1, v = atoi(ps);
  if (!r) { started = 1; port = v > 0 && v < 65536 ? v : 12345; strcpy(name, nm); }
  pthread_mutex_unlock(&mu);
  return r;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_server_DMS_stop(JNIEnv *e, jclass c) {
  pthread_mutex_lock(&mu);
  int r = started ? 0 : -1;
  started = 0;
  pthread_mutex_unlock(&mu);
  return r;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_server_DMS_getServerPort(JNIEnv *e, jclass c) {
  pthread_mutex_lock(&mu);
  int r = started ? port : 0;
  pthread_mutex_unlock(&mu);
  return r;
}

JNIEXPORT jstring JNICALL Java_com_ixlavik_server_DMS_getDeviceUUID(JNIEnv *e, jclass c) {
  return (*e)->NewStringUTF(e, "uuid:dms-local");
}

JNIEXPORT jint JNICALL Java_com_ixlavik_server_DMS_setConfigDir(JNIEnv *e, jclass c, jstring d) {
  pthread_mutex_lock(&mu);
  str(e, d, confDir, sizeof confDir);
  pthread_mutex_unlock(&mu);
  return 0;
}

static int indexOf(const char *p) {
  for (int i = 0; i < nshared; i++) if (!strcmp(shared[i], p)) return i;
  return -1;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_server_DMS_addSharedDirEntry(JNIEnv *e, jclass c, jstring j) {
  char p[512];
  struct stat st;
  str(e, j, p, sizeof p);
  if (stat(p, &st) || !S_ISDIR(st.st_mode)) return -1;
  pthread_mutex_lock(&mu);
  int i = indexOf(p), r = i >= 0 || nshared < N ? 0 : -1;
  if (i < 0 && !r) strcpy(shared[nshared++], p);
  pthread_mutex_unlock(&mu);
  return r;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_server_DMS_delSharedDirEntry(JNIEnv *e, jclass c, jstring j) {
  char p[512];
  str(e, j, p, sizeof p);
  pthread_mutex_lock(&mu);
  int i = indexOf(p);
  if (i >= 0) memmove(shared[i], shared[i + 1], (--nshared - i) * sizeof shared[0]);
  pthread_mutex_unlock(&mu);
  return i >= 0 ? 0 : -1;
}

JNIEXPORT jobjectArray JNICALL Java_com_ixlavik_server_DMS_getSharedDirEntries(JNIEnv *e, jclass c) {
  pthread_mutex_lock(&mu);
  jobjectArray a = (*e)->NewObjectArray(e, nshared, (*e)->FindClass(e, "java/lang/String"), 0);
  for (int i = 0; i < nshared; i++) {
    jstring s = (*e)->NewStringUTF(e, shared[i]);
    (*e)->SetObjectArrayElement(e, a, i, s);
    (*e)->DeleteLocalRef(e, s);
  }
  pthread_mutex_unlock(&mu);
  return a;
}
