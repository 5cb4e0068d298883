/*
 * A plain stand-in for libctrlpt, the native library of the DLNA control point behind
 * com.ixlavik.dlna.CtrlPt. Not the real thing: it searches no network. It reads its devices from a
 * list file, browses plain folders as media servers and keeps each renderer's state in memory.
 *
 * Root folder: JVM property dlna.stub.root, else env DLNA_STUB_ROOT, else stubs/dlna-example
 * (relative to the working dir); looked up again on every deviceInit. It holds devices.tsv, one
 * device a line:  kind<TAB>uuid<TAB>friendly name[<TAB>media dir relative to the root, dms only]
 * kind is dmr (renderer, named like "LightMusic_<ssid> (127.0.0.1)") or dms (media server);
 * other lines are skipped. deviceInit and each discovery read it again and post add/remove/lost for
 * what changed since the last read; from deviceInit to deviceStop a watcher re-reads it every second,
 * as a real control point hears devices announce themselves and leave.
 * Served folders: folders are containers, files are items, IDs are paths relative to the media
 * dir. Title/Artists/Duration come from an ID3v2.3 tag (TIT2, TPE1, TLEN in ms), else the file
 * name, "" and the size at 128 kbit/s.
 * Renderer state: every change rewrites <root>/dmr-<uuid>.state with the lines
 *   url=<loaded media>  state=<1 playing, -4 paused, -6 stopped>  position=<ms at that change>
 *   volume=<0..100>
 * Radio: "<url>.ispeaker-radio" plays as a live stream when <url> is http(s) and its server accepts a
 * connection, as a renderer fetching the stream would; any other is refused, and a refused open leaves
 * the renderer with nothing loaded.
 * Clock: android.os.SystemClock.uptimeMillis when that class is found, else CLOCK_MONOTONIC.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <dirent.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>
#include <netdb.h>
#include <sys/socket.h>

#define N 32
#define LIVE_MS 2147483000LL /* "596:31:23", what a radio stream reports */

typedef struct {
  char kind[4], uuid[128], name[128], dir[256];
  char url[700]; int loaded, live, state, vol; long long dur, pos, t0; /* renderers */
} Dev;
typedef struct { char title[256], artist[256]; long long size, ms; } Tag;
typedef struct { const char *kind, *act; char uuid[128], name[128]; } Ev;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static Dev dev[N];
static int ndev, listResult = -20402;
static char root[512], dmr[128], dms[128], cur[512];
static jclass cls, clk;
static jobject self;
static jmethodID post, uptime;
static int clkTried, watching, watcherUp;
static JavaVM *vm;

static long long now(JNIEnv *e) {
  if (!clkTried) {
    clkTried = 1;
    jclass c = (*e)->FindClass(e, "android/os/SystemClock");
    if (c) { clk = (*e)->NewGlobalRef(e, c); uptime = (*e)->GetStaticMethodID(e, clk, "uptimeMillis", "()J"); }
    if ((*e)->ExceptionCheck(e)) { (*e)->ExceptionClear(e); uptime = 0; }
  }
  if (uptime) {
    long long t = (*e)->CallStaticLongMethod(e, clk, uptime);
    if (!(*e)->ExceptionCheck(e)) return t;
    (*e)->ExceptionClear(e); uptime = 0;
  }
  struct timespec ts;
  clock_gettime(CLOCK_MONOTONIC, &ts);
  return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static void findRoot(JNIEnv *e, char *r, size_t n) {
  jclass s = (*e)->FindClass(e, "java/lang/System");
  jmethodID m = (*e)->GetStaticMethodID(e, s, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
  jstring v = (*e)->CallStaticObjectMethod(e, s, m, (*e)->NewStringUTF(e, "dlna.stub.root"));
  if ((*e)->ExceptionCheck(e)) { (*e)->ExceptionClear(e); v = 0; }
  if (v) {
    const char *c = (*e)->GetStringUTFChars(e, v, 0);
    snprintf(r, n, "%s", c);
    (*e)->ReleaseStringUTFChars(e, v, c);
  } else snprintf(r, n, "%s", getenv("DLNA_STUB_ROOT") ? getenv("DLNA_STUB_ROOT") : "stubs/dlna-example");
}

static Dev *find(const char *kind, const char *uuid) {
  for (int i = 0; i < ndev; i++)
    if (!strcmp(dev[i].kind, kind) && !strcmp(dev[i].uuid, uuid)) return &dev[i];
  return 0;
}

static Dev *renderer(void) { return *dmr ? find("dmr", dmr) : 0; }

/* path of a served item or folder: <root>/<media dir>/<id>; 0 with no server chosen */
static Dev *served(const char *id, char *p, size_t n) {
  Dev *d = *dms ? find("dms", dms) : 0;
  if (d) snprintf(p, n, "%s/%s/%s", root, d->dir, id);
  return d;
}

static void save(Dev *d) {
  char p[800];
  snprintf(p, sizeof p, "%s/dmr-%s.state", root, d->uuid);
  FILE *f = fopen(p, "w");
  if (f) { fprintf(f, "url=%s\nstate=%d\nposition=%lld\nvolume=%d\n", d->url, d->state, d->pos, d->vol); fclose(f); }
}

/* moves a playing renderer's position on to time t; the end of a track stops it */
static void tick(Dev *d, long long t) {
  if (d->state != 1) return;
  d->pos += t - d->t0; d->t0 = t;
  if (!d->live && d->pos >= d->dur) { d->state = -6; d->pos = 0; save(d); }
}

static int readTag(const char *path, Tag *t) {
  struct stat st;
  if (stat(path, &st) || !S_ISREG(st.st_mode)) return -1;
  const char *b = strrchr(path, '/') ? strrchr(path, '/') + 1 : path;
  snprintf(t->title, sizeof t->title, "%.*s", strrchr(b, '.') ? (int)(strrchr(b, '.') - b) : 255, b);
  t->artist[0] = 0; t->size = st.st_size; t->ms = st.st_size / 16;
  unsigned char h[10], v[256];
  FILE *f = fopen(path, "rb");
  if (f && fread(h, 1, 10, f) == 10 && !memcmp(h, "ID3", 3)) {
    long end = 10 + ((h[6] & 127) << 21 | (h[7] & 127) << 14 | (h[8] & 127) << 7 | (h[9] & 127));
    while (ftell(f) + 10 <= end && fread(h, 1, 10, f) == 10 && h[0]) {
      long n = (long)h[4] << 24 | h[5] << 16 | h[6] << 8 | h[7], m = n < 255 ? n : 255;
      if (m < 1 || fread(v, 1, m, f) != (size_t)m) break;
      v[m] = 0; fseek(f, n - m, SEEK_CUR); /* v[0] is the text encoding */
      if (!memcmp(h, "TIT2", 4)) snprintf(t->title, sizeof t->title, "%s", v + 1);
      else if (!memcmp(h, "TPE1", 4)) snprintf(t->artist, sizeof t->artist, "%s", v + 1);
      else if (!memcmp(h, "TLEN", 4)) t->ms = atoll((char *)v + 1);
    }
  }
  if (f) fclose(f);
  return 0;
}

static const char *mime(const char *n) {
  static const char *m[][2] = {{".mp3", "audio/mpeg"}, {".wav", "audio/x-wav"}, {".flac", "audio/flac"},
                               {".m4a", "audio/mp4"}, {".mp4", "video/mp4"}, {".jpg", "image/jpeg"}};
  const char *x = strrchr(n, '.');
  for (int i = 0; x && i < 6; i++) if (!strcasecmp(x, m[i][0])) return m[i][1];
  return "application/octet-stream";
}

static char *hms(long long ms, char *b) {
  long long s = ms / 1000;
  sprintf(b, "%02lld:%02lld:%02lld", s / 3600, s / 60 % 60, s % 60);
  return b;
}

static jobjectArray strings(JNIEnv *e, int n) {
  return (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "java/lang/String"), 0);
}

static void put(JNIEnv *e, jobjectArray a, int i, const char *s) {
  jstring j = (*e)->NewStringUTF(e, s);
  (*e)->SetObjectArrayElement(e, a, i, j);
  (*e)->DeleteLocalRef(e, j);
}

static void str(JNIEnv *e, jstring j, char *out, size_t n) {
  const char *c = j ? (*e)->GetStringUTFChars(e, j, 0) : 0;
  snprintf(out, n, "%s", c ? c : "");
  if (c) (*e)->ReleaseStringUTFChars(e, j, c);
}

JNIEXPORT void JNICALL Java_com_ixlavik_dlna_CtrlPt_nativeSetup(JNIEnv *e, jclass c, jobject o) {
  pthread_mutex_lock(&mu);
  if (!cls) {
    cls = (*e)->NewGlobalRef(e, c);
    post = (*e)->GetStaticMethodID(e, cls, "postEvent", "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;"
                                   "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if ((*e)->ExceptionCheck(e)) { (*e)->ExceptionClear(e); post = 0; }
  }
  if (self) (*e)->DeleteGlobalRef(e, self);
  self = (*e)->NewGlobalRef(e, o);
  pthread_mutex_unlock(&mu);
}

/* reads the list and posts what changed; the watcher's read (w) is dropped once stopped */
static jint readList(JNIEnv *e, jclass c, int w) {
  static Dev nd[N]; /* used under the lock only */
  Ev ev[2 * N + 1];
  char r[512], line[1024], *sp;
  findRoot(e, r, sizeof r);
  snprintf(line, sizeof line, "%s/devices.tsv", r);
  FILE *f = fopen(line, "r");
  if (!f) return -1;
  pthread_mutex_lock(&mu);
  if (w && !watching) { pthread_mutex_unlock(&mu); fclose(f); return 0; }
  int nn = 0, ne = 0;
  while (nn < N && fgets(line, sizeof line, f)) {
    line[strcspn(line, "\r\n")] = 0;
    char *k = strtok_r(line, "\t", &sp), *u = strtok_r(0, "\t", &sp), *nm = strtok_r(0, "\t", &sp), *d = strtok_r(0, "\t", &sp);
    if (!nm || (strcmp(k, "dmr") && strcmp(k, "dms"))) continue;
    Dev *o = find(k, u), *x = &nd[nn++];
    if (o) *x = *o; /* a renderer seen before keeps its state */
    else {
      memset(x, 0, sizeof *x); x->state = -6; x->vol = 50;
      ev[ne].kind = k[2] == 'r' ? "dmr" : "dms"; ev[ne].act = "add";
      snprintf(ev[ne].uuid, 128, "%s", u); snprintf(ev[ne++].name, 128, "%s", nm);
    }
    snprintf(x->kind, 4, "%s", k); snprintf(x->uuid, 128, "%s", u);
    snprintf(x->name, 128, "%s", nm); snprintf(x->dir, 256, "%s", d ? d : "");
  }
  fclose(f);
  for (int i = 0; i < ndev; i++) {
    int kept = 0;
    for (int j = 0; j < nn; j++) kept |= !strcmp(dev[i].kind, nd[j].kind) && !strcmp(dev[i].uuid, nd[j].uuid);
    if (kept) continue;
    int lost = !strcmp(dev[i].kind, "dmr") && !strcmp(dev[i].uuid, dmr);
    for (int k = 0; k <= lost; k++) {
      ev[ne].kind = dev[i].kind[2] == 'r' ? "dmr" : "dms"; ev[ne].act = k ? "lost" : "remove";
      strcpy(ev[ne].uuid, dev[i].uuid); strcpy(ev[ne++].name, dev[i].name);
    }
    if (lost) dmr[0] = 0;
    if (!strcmp(dev[i].kind, "dms") && !strcmp(dev[i].uuid, dms)) dms[0] = 0;
  }
  memcpy(dev, nd, sizeof nd); ndev = nn;
  strcpy(root, r);
  jobject o = self && post ? (*e)->NewLocalRef(e, self) : 0;
  pthread_mutex_unlock(&mu);
  for (int i = 0; o && i < ne; i++) { /* posted after unlocking: postEvent takes the CtrlPt class lock */
    jstring a = (*e)->NewStringUTF(e, ev[i].kind), b = (*e)->NewStringUTF(e, ev[i].act),
            u = (*e)->NewStringUTF(e, ev[i].uuid), n = (*e)->NewStringUTF(e, ev[i].name);
    (*e)->CallStaticVoidMethod(e, c, post, o, a, b, u, n, (jstring)0);
    if ((*e)->ExceptionCheck(e)) (*e)->ExceptionClear(e);
    (*e)->DeleteLocalRef(e, a); (*e)->DeleteLocalRef(e, b); (*e)->DeleteLocalRef(e, u); (*e)->DeleteLocalRef(e, n);
  }
  if (o) (*e)->DeleteLocalRef(e, o);
  return 0;
}

static void *watch(void *unused) {
  JNIEnv *e;
  int up = !(*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&e, 0);
  for (;;) {
    if (up) sleep(1);
    pthread_mutex_lock(&mu);
    int on = up && watching;
    if (!on) watcherUp = 0;
    pthread_mutex_unlock(&mu);
    if (!on) break;
    if ((*e)->PushLocalFrame(e, 32)) continue;
    readList(e, cls, 1);
    if ((*e)->ExceptionCheck(e)) (*e)->ExceptionClear(e);
    (*e)->PopLocalFrame(e, 0);
  }
  if (up) (*vm)->DetachCurrentThread(vm);
  return 0;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_deviceInit(JNIEnv *e, jclass c) {
  pthread_t t;
  pthread_mutex_lock(&mu);
  if (!vm) (*e)->GetJavaVM(e, &vm);
  watching = 1;
  if (cls && !watcherUp) watcherUp = pthread_create(&t, 0, watch, 0) ? 0 : !pthread_detach(t);
  pthread_mutex_unlock(&mu);
  return readList(e, c, 0);
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_deviceStop(JNIEnv *e, jclass c) {
  pthread_mutex_lock(&mu);
  ndev = 0; dmr[0] = dms[0] = cur[0] = 0; listResult = -20402; watching = 0;
  pthread_mutex_unlock(&mu);
  return 0;
}

static jobjectArray discovery(JNIEnv *e, jclass c, const char *kind) {
  char s[260];
  int n = 0;
  readList(e, c, 0); /* a search finds what the list holds now */
  pthread_mutex_lock(&mu);
  for (int i = 0; i < ndev; i++) n += !strcmp(dev[i].kind, kind);
  jobjectArray a = strings(e, n);
  for (int i = 0, k = 0; i < ndev; i++)
    if (!strcmp(dev[i].kind, kind)) { snprintf(s, sizeof s, "%s\n%s", dev[i].name, dev[i].uuid); put(e, a, k++, s); }
  pthread_mutex_unlock(&mu);
  return a;
}

JNIEXPORT jobjectArray JNICALL Java_com_ixlavik_dlna_CtrlPt_discoveryDMR(JNIEnv *e, jclass c) { return discovery(e, c, "dmr"); }

JNIEXPORT jobjectArray JNICALL Java_com_ixlavik_dlna_CtrlPt_discoveryDMS(JNIEnv *e, jclass c) { return discovery(e, c, "dms"); }

static jboolean choose(JNIEnv *e, jstring j, const char *kind, char *chosen) {
  char u[128];
  str(e, j, u, sizeof u);
  pthread_mutex_lock(&mu);
  int ok = find(kind, u) != 0;
  if (ok) { strcpy(chosen, u); if (chosen == dms) cur[0] = 0; }
  pthread_mutex_unlock(&mu);
  return ok;
}

JNIEXPORT jboolean JNICALL Java_com_ixlavik_dlna_CtrlPt_chooseDMR(JNIEnv *e, jclass c, jstring u) { return choose(e, u, "dmr", dmr); }

JNIEXPORT jboolean JNICALL Java_com_ixlavik_dlna_CtrlPt_chooseDMS(JNIEnv *e, jclass c, jstring u) { return choose(e, u, "dms", dms); }

JNIEXPORT void JNICALL Java_com_ixlavik_dlna_CtrlPt_cleanDMRListRecord(JNIEnv *e, jclass c) {
  pthread_mutex_lock(&mu);
  int k = 0;
  for (int i = 0; i < ndev; i++) if (strcmp(dev[i].kind, "dmr")) dev[k++] = dev[i];
  ndev = k; dmr[0] = 0;
  pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_cddown(JNIEnv *e, jclass c, jstring j) {
  char id[512], p[1400];
  struct stat st;
  str(e, j, id, sizeof id);
  pthread_mutex_lock(&mu);
  int ok = served(id, p, sizeof p) && !stat(p, &st) && S_ISDIR(st.st_mode);
  if (ok) strcpy(cur, id);
  pthread_mutex_unlock(&mu);
  return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_cdup(JNIEnv *e, jclass c) {
  pthread_mutex_lock(&mu);
  int r = cur[0] ? 0 : -1;
  char *s = strrchr(cur, '/');
  if (s) *s = 0; else cur[0] = 0;
  pthread_mutex_unlock(&mu);
  return r;
}

/* folders first, then files; counts only when a is 0 */
static int listing(JNIEnv *e, jobjectArray a, Dev *d, const char *dir, struct dirent **l, int n) {
  char p[1400], id[800], s[2400];
  struct stat st;
  Tag g;
  int k = 0;
  for (int pass = 0; pass < 2; pass++)
    for (int i = 0; i < n; i++) {
      snprintf(p, sizeof p, "%s/%s", dir, l[i]->d_name);
      if (l[i]->d_name[0] == '.' || stat(p, &st) || S_ISDIR(st.st_mode) == pass || (pass && !S_ISREG(st.st_mode))) continue;
      if (a) {
        snprintf(id, sizeof id, "%s%s%s", cur, *cur ? "/" : "", l[i]->d_name);
        if (!pass) snprintf(s, sizeof s, "Container:Title: %s\nID: %s", l[i]->d_name, id);
        else {
          readTag(p, &g);
          snprintf(s, sizeof s, "Item:Title: %s\nID: %s\nURL: http://127.0.0.1/%s/%s\nType: %s\nArtists: %s\nDuration: %lld",
                   g.title, id, d->uuid, id, mime(p), g.artist, g.ms);
        }
        put(e, a, k, s);
      }
      k++;
    }
  return k;
}

JNIEXPORT jobjectArray JNICALL Java_com_ixlavik_dlna_CtrlPt_ContentList(JNIEnv *e, jclass c) {
  char p[1400];
  struct dirent **l = 0;
  pthread_mutex_lock(&mu);
  Dev *d = served(cur, p, sizeof p);
  int n = d ? scandir(p, &l, 0, alphasort) : -1, k = n < 0 ? 0 : listing(e, 0, d, p, l, n);
  jobjectArray a = strings(e, k);
  if (k) listing(e, a, d, p, l, n);
  listResult = !d ? -20402 : n < 0 ? -20014 : k ? 0 : -1;
  for (int i = 0; i < n; i++) free(l[i]);
  free(l);
  pthread_mutex_unlock(&mu);
  return a;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_ContentListResult(JNIEnv *e, jclass c) {
  pthread_mutex_lock(&mu);
  int r = listResult;
  pthread_mutex_unlock(&mu);
  return r;
}

JNIEXPORT jstring JNICALL Java_com_ixlavik_dlna_CtrlPt_getFileDetails(JNIEnv *e, jclass c, jstring j) {
  char id[512], p[1400], s[1200] = "", t[32];
  Tag g;
  str(e, j, id, sizeof id);
  pthread_mutex_lock(&mu);
  if (served(id, p, sizeof p) && !readTag(p, &g))
    snprintf(s, sizeof s, "Title: %s\nSize: %lld\nType: %s\nDuration: %s\nAlbumArtURI: \n", g.title, g.size, mime(p), hms(g.ms, t));
  pthread_mutex_unlock(&mu);
  return (*e)->NewStringUTF(e, s);
}

/* loads media on the chosen renderer, stopped at 0 */
static int load(Dev *r, const char *url, long long ms, int live) {
  snprintf(r->url, sizeof r->url, "%s", url);
  r->loaded = 1; r->live = live; r->dur = ms; r->state = -6; r->pos = 0;
  save(r);
  return 0;
}

/* whether the server of an http(s) URL accepts a connection */
static int answers(const char *u) {
  char host[256] = "", port[8];
  const char *h = !strncmp(u, "http://", 7) ? u + 7 : !strncmp(u, "https://", 8) ? u + 8 : 0;
  if (!h) return 0;
  size_t n = strcspn(h, ":/?#");
  snprintf(host, sizeof host, "%.*s", (int)n, h);
  snprintf(port, sizeof port, "%d", h[n] == ':' ? atoi(h + n + 1) : h == u + 8 ? 443 : 80);
  struct addrinfo hints = {0}, *a;
  hints.ai_socktype = SOCK_STREAM;
  if (getaddrinfo(host, port, &hints, &a)) return 0;
  int s = socket(a->ai_family, SOCK_STREAM, 0), ok = 0;
  struct timeval tv = {3, 0};
  if (s >= 0) {
    setsockopt(s, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
    ok = !connect(s, a->ai_addr, a->ai_addrlen);
    close(s);
  }
  freeaddrinfo(a);
  return ok;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_openFile(JNIEnv *e, jclass c, jstring j) {
  char u[512], p[1400], url[700];
  Tag g;
  str(e, j, u, sizeof u);
  size_t n = strlen(u);
  int radio = n > 15 && !strcmp(u + n - 15, ".ispeaker-radio"), live = 0;
  if (radio) { u[n - 15] = 0; live = answers(u); u[n - 15] = '.'; } /* outside the lock: it may take a while */
  pthread_mutex_lock(&mu);
  Dev *r = renderer(), *d;
  int res = -1;
  if (r) r->loaded = 0; /* a refused URL leaves nothing to play */
  if (r && radio && live) res = load(r, u, LIVE_MS, 1);
  else if (r && (d = served(u, p, sizeof p)) && !readTag(p, &g)) {
    snprintf(url, sizeof url, "http://127.0.0.1/%s/%s", d->uuid, u);
    res = load(r, url, g.ms, 0);
  }
  pthread_mutex_unlock(&mu);
  return res;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_openLocalFile(JNIEnv *e, jclass c, jint port, jstring j) {
  char p[512], url[700];
  Tag g;
  str(e, j, p, sizeof p);
  pthread_mutex_lock(&mu);
  Dev *r = renderer();
  int res = -1;
  if (r && port > 0 && !readTag(p, &g)) {
    snprintf(url, sizeof url, "http://127.0.0.1:%d%s%s", port, *p == '/' ? "" : "/", p);
    res = load(r, url, g.ms, 0);
  }
  pthread_mutex_unlock(&mu);
  return res;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_play(JNIEnv *e, jclass c) {
  long long t = now(e);
  pthread_mutex_lock(&mu);
  Dev *r = renderer();
  int res = r && r->loaded ? 0 : -1;
  if (!res) { tick(r, t); if (r->state != 1) { r->state = 1; r->t0 = t; save(r); } }
  pthread_mutex_unlock(&mu);
  return res;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_pause(JNIEnv *e, jclass c) {
  long long t = now(e);
  pthread_mutex_lock(&mu);
  Dev *r = renderer();
  if (r) tick(r, t);
  int res = r && r->state == 1 ? 0 : -1;
  if (!res) { r->state = -4; save(r); }
  pthread_mutex_unlock(&mu);
  return res;
}

JNIEXPORT void JNICALL Java_com_ixlavik_dlna_CtrlPt_stop(JNIEnv *e, jclass c) {
  pthread_mutex_lock(&mu);
  Dev *r = renderer();
  if (r) { r->state = -6; r->pos = 0; save(r); }
  pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_seek(JNIEnv *e, jclass c, jstring j) {
  char s[64], *sp;
  long long t = now(e), ms = 0;
  str(e, j, s, sizeof s);
  for (char *f = strtok_r(s, ":", &sp); f; f = strtok_r(0, ":", &sp)) ms = ms * 60 + atoll(f); /* H:MM:SS */
  ms *= 1000;
  pthread_mutex_lock(&mu);
  Dev *r = renderer();
  int res = r && r->loaded && ms >= 0 && ms <= r->dur ? 0 : -1;
  if (!res) { tick(r, t); r->pos = ms; r->t0 = t; save(r); }
  pthread_mutex_unlock(&mu);
  return res;
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_getTransportState(JNIEnv *e, jclass c) {
  long long t = now(e);
  pthread_mutex_lock(&mu);
  Dev *r = renderer();
  if (r) tick(r, t);
  int s = r ? r->state : 0;
  pthread_mutex_unlock(&mu);
  return s;
}

static jstring clockText(JNIEnv *e, int position) {
  char b[32] = "00:00:00";
  long long t = now(e);
  pthread_mutex_lock(&mu);
  Dev *r = renderer();
  if (r && r->loaded) { tick(r, t); hms(position ? r->pos : r->dur, b); }
  pthread_mutex_unlock(&mu);
  return (*e)->NewStringUTF(e, b);
}

JNIEXPORT jstring JNICALL Java_com_ixlavik_dlna_CtrlPt_getPosition(JNIEnv *e, jclass c) { return clockText(e, 1); }

JNIEXPORT jstring JNICALL Java_com_ixlavik_dlna_CtrlPt_getDuration(JNIEnv *e, jclass c) { return clockText(e, 0); }

JNIEXPORT void JNICALL Java_com_ixlavik_dlna_CtrlPt_setVolume(JNIEnv *e, jclass c, jint v) {
  long long t = now(e);
  pthread_mutex_lock(&mu);
  Dev *r = renderer();
  if (r) { tick(r, t); r->vol = v < 0 ? 0 : v > 100 ? 100 : v; save(r); }
  pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_com_ixlavik_dlna_CtrlPt_getVolume(JNIEnv *e, jclass c) {
  pthread_mutex_lock(&mu);
  Dev *r = renderer();
  int v = r ? r->vol : -1;
  pthread_mutex_unlock(&mu);
  return v;
}
