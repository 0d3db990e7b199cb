/*
 * The display connection, the lock, pixels, the window registry, the wake-up pipe, X errors and
 * the NToolkit natives.
 */
#include <stdio.h>
#include <stdlib.h>
#include <errno.h>
#include <fcntl.h>
#include <unistd.h>
#include <pthread.h>
#include <X11/XKBlib.h>
#include "toolkit.h"

Display *nawt_dpy;
int nawt_screen;
Window nawt_root;
JavaVM *nawt_jvm;

Atom nawt_atom[A_COUNT];
jfieldID nawt_fid_xid, nawt_fid_parent;
int nawt_mc_interval = 300, nawt_mc_pixels = 8;
int nawt_wake_fd = -1;

static char *atom_names[A_COUNT] = {
	"WM_PROTOCOLS", "WM_DELETE_WINDOW", "_NET_WM_NAME", "UTF8_STRING",
	"_NAWT_TASKBAR_WINDOW", "_NAWT_TASKBAR_EVENT", "_NAWT_TASKBAR_ENTRY", "_NAWT_REAL_FRAME",
	"_NAWT_STAY_ON_TOP", "_NAWT_ICONIC", "_NAWT_TASKBAR_BOUNDS",
};

static pthread_mutex_t lock;
static __thread int depth;              /* how often this thread holds lock */
static int wake_wfd = -1;
static jfieldID fid_color_value;        /* java.awt.Color.value */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	pthread_mutexattr_t a;

	nawt_jvm = vm;
	pthread_mutexattr_init(&a);
	pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
	pthread_mutex_init(&lock, &a);
	pthread_mutexattr_destroy(&a);
	return JNI_VERSION_1_6;
}

void nawt_lock(void)
{
	pthread_mutex_lock(&lock);
	depth++;
}

/* Events that another thread's round trip read into Xlib's queue would wait unseen while the
 * event loop sleeps in poll, so the last unlock wakes it up. */
void nawt_unlock(void)
{
	if (--depth == 0 && nawt_dpy && XQLength(nawt_dpy) > 0)
		nawt_wakeup();
	pthread_mutex_unlock(&lock);
}

JNIEnv *nawt_env(void)
{
	JNIEnv *env;

	if ((*nawt_jvm)->GetEnv(nawt_jvm, (void **)&env, JNI_VERSION_1_6) == JNI_OK)
		return env;
	if ((*nawt_jvm)->AttachCurrentThreadAsDaemon(nawt_jvm, (void **)&env, NULL) != JNI_OK)
		return NULL;
	return env;
}

void nawt_throw(JNIEnv *env, const char *cls, const char *msg)
{
	jclass c = (*env)->FindClass(env, cls);

	if (c)
		(*env)->ThrowNew(env, c, msg);
}

/* Pixels */

static Visual *visual;
static int rshift, rbits, gshift, gbits, bshift, bbits;

static void mask_bits(unsigned long mask, int *shift, int *bits)
{
	*shift = *bits = 0;
	if (!mask)
		return;
	while (!(mask & 1)) {
		mask >>= 1;
		(*shift)++;
	}
	while (mask & 1) {
		mask >>= 1;
		(*bits)++;
	}
}

static unsigned long scale(int v, int shift, int bits)
{
	return ((unsigned long)v * ((1UL << bits) - 1) / 255) << shift;
}

unsigned long nawt_pixel(int rgb)
{
	static struct { int rgb; unsigned long pixel; int used; } cache[256];
	int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
	int h = (r * 7 + g * 3 + b) & 255;
	XColor c;

	if (visual->class == TrueColor || visual->class == DirectColor)
		return scale(r, rshift, rbits) | scale(g, gshift, gbits) | scale(b, bshift, bbits);
	rgb &= 0xffffff;
	nawt_lock();
	if (!cache[h].used || cache[h].rgb != rgb) {
		c.red = r * 257;
		c.green = g * 257;
		c.blue = b * 257;
		if (!XAllocColor(nawt_dpy, DefaultColormap(nawt_dpy, nawt_screen), &c))
			c.pixel = (r + g + b) / 3 >= 128 ? WhitePixel(nawt_dpy, nawt_screen)
							 : BlackPixel(nawt_dpy, nawt_screen);
		cache[h].rgb = rgb;
		cache[h].pixel = c.pixel;
		cache[h].used = 1;
	}
	c.pixel = cache[h].pixel;
	nawt_unlock();
	return c.pixel;
}

unsigned long nawt_color_pixel(JNIEnv *env, jobject color)
{
	return nawt_pixel(color ? (*env)->GetIntField(env, color, fid_color_value) : 0);
}

/* Registry */

typedef struct Entry {
	Window w;
	jobject widget;
	int flags;
	struct Entry *next;
} Entry;

static Entry *table[256];
static pthread_mutex_t reg_lock = PTHREAD_MUTEX_INITIALIZER;

static Entry **find(Window w)
{
	Entry **p = &table[w & 255];

	while (*p && (*p)->w != w)
		p = &(*p)->next;
	return p;
}

void nawt_register(Window w, jobject widget)
{
	Entry *e = malloc(sizeof *e);

	e->w = w;
	e->widget = widget;
	e->flags = 0;
	pthread_mutex_lock(&reg_lock);
	e->next = table[w & 255];
	table[w & 255] = e;
	pthread_mutex_unlock(&reg_lock);
}

void nawt_unregister(JNIEnv *env, Window w)
{
	Entry **p, *e;

	pthread_mutex_lock(&reg_lock);
	p = find(w);
	e = *p;
	if (e)
		*p = e->next;
	pthread_mutex_unlock(&reg_lock);
	if (e) {
		(*env)->DeleteGlobalRef(env, e->widget);
		free(e);
	}
}

jobject nawt_lookup(JNIEnv *env, Window w)
{
	jobject r = NULL;
	Entry *e;

	pthread_mutex_lock(&reg_lock);
	e = *find(w);
	if (e)
		r = (*env)->NewLocalRef(env, e->widget);
	pthread_mutex_unlock(&reg_lock);
	return r;
}

int nawt_flags(Window w, int set, int clear)
{
	int r = -1;
	Entry *e;

	pthread_mutex_lock(&reg_lock);
	e = *find(w);
	if (e)
		r = e->flags = (e->flags | set) & ~clear;
	pthread_mutex_unlock(&reg_lock);
	return r;
}

void nawt_wakeup(void)
{
	char c = 0;

	if (write(wake_wfd, &c, 1) < 0 && errno != EAGAIN)
		perror("nawt: wake-up pipe");
}

/* X errors */

static int trapping, trapped;
static XErrorHandler untrapped;   /* the handler in place before the trap: libawt's sets its own */

static int on_error(Display *dpy, XErrorEvent *e)
{
	char text[128];

	if (trapping) {
		if (!trapped)
			trapped = e->error_code;
	} else if (getenv("NAWT_DEBUG")) {
		XGetErrorText(dpy, e->error_code, text, sizeof text);
		fprintf(stderr, "nawt: X error: %s (request %d.%d, resource 0x%lx)\n", text,
			e->request_code, e->minor_code, e->resourceid);
	}
	return 0;
}

static int on_io_error(Display *dpy)
{
	fprintf(stderr, "nawt: lost the connection to the X server %s\n", DisplayString(dpy));
	exit(1);
}

void nawt_trap_errors(void)
{
	XSync(nawt_dpy, False);
	trapped = 0;
	trapping = 1;
	untrapped = XSetErrorHandler(on_error);
}

int nawt_untrap_errors(void)
{
	XSync(nawt_dpy, False);
	trapping = 0;
	XSetErrorHandler(untrapped);
	return trapped;
}

/* NToolkit and NComponentPeer natives */

static int init_ids(JNIEnv *env)
{
	jclass c;

	if (nawt_fid_xid)
		return 1;
	if (!(c = (*env)->FindClass(env, "java/awt/Color")) ||
	    !(fid_color_value = (*env)->GetFieldID(env, c, "value", "I")) ||
	    !(c = (*env)->FindClass(env, "com/novell/awt/nawt/NWidget")) ||
	    !(nawt_fid_parent = (*env)->GetFieldID(env, c, "parent",
						   "Lcom/novell/awt/nawt/NWidget;")))
		return 0;
	nawt_fid_xid = (*env)->GetFieldID(env, c, "xid", "I");
	return nawt_fid_xid != NULL;
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NComponentPeer_initIDs(JNIEnv *env, jclass cls)
{
	init_ids(env);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NToolkit_init(JNIEnv *env, jobject self)
{
	char msg[256];
	int p[2];

	if (nawt_dpy || !init_ids(env))
		return;
	XInitThreads();
	if (!(nawt_dpy = XOpenDisplay(NULL))) {
		snprintf(msg, sizeof msg, "NAWT: cannot open display %s", XDisplayName(NULL));
		nawt_throw(env, "java/awt/AWTError", msg);
		return;
	}
	if (pipe(p) < 0) {
		nawt_throw(env, "java/awt/AWTError", "NAWT: cannot create the wake-up pipe");
		return;
	}
	fcntl(p[0], F_SETFD, FD_CLOEXEC);
	fcntl(p[1], F_SETFD, FD_CLOEXEC);
	fcntl(p[0], F_SETFL, O_NONBLOCK);
	fcntl(p[1], F_SETFL, O_NONBLOCK);
	nawt_wake_fd = p[0];
	wake_wfd = p[1];
	fcntl(ConnectionNumber(nawt_dpy), F_SETFD, FD_CLOEXEC);
	XSetErrorHandler(on_error);
	XSetIOErrorHandler(on_io_error);

	nawt_lock();
	nawt_screen = DefaultScreen(nawt_dpy);
	nawt_root = RootWindow(nawt_dpy, nawt_screen);
	visual = DefaultVisual(nawt_dpy, nawt_screen);
	mask_bits(visual->red_mask, &rshift, &rbits);
	mask_bits(visual->green_mask, &gshift, &gbits);
	mask_bits(visual->blue_mask, &bshift, &bbits);
	XInternAtoms(nawt_dpy, atom_names, A_COUNT, False, nawt_atom);
	XkbSetDetectableAutoRepeat(nawt_dpy, True, NULL);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NToolkit_setMultiClick(JNIEnv *env, jobject self,
								      jint interval, jint pixels)
{
	nawt_mc_interval = interval;
	nawt_mc_pixels = pixels;
}

JNIEXPORT jobject JNICALL Java_com_novell_awt_nawt_NToolkit_makeColorModel(JNIEnv *env, jclass cls)
{
	int depth = DefaultDepth(nawt_dpy, nawt_screen), i, n;
	jbyteArray rgb[3];
	jbyte *v[3];
	XColor *c;
	jclass k;

	if (visual->class == TrueColor || visual->class == DirectColor) {
		k = (*env)->FindClass(env, "java/awt/image/DirectColorModel");
		return k ? (*env)->NewObject(env, k, (*env)->GetMethodID(env, k, "<init>", "(IIII)V"),
					     depth, (jint)visual->red_mask, (jint)visual->green_mask,
					     (jint)visual->blue_mask) : NULL;
	}
	n = visual->map_entries > 256 ? 256 : visual->map_entries;
	c = malloc(n * sizeof *c);
	for (i = 0; i < n; i++)
		c[i].pixel = i;
	nawt_lock();
	XQueryColors(nawt_dpy, DefaultColormap(nawt_dpy, nawt_screen), c, n);
	nawt_unlock();
	for (i = 0; i < 3; i++) {
		rgb[i] = (*env)->NewByteArray(env, n);
		v[i] = (*env)->GetByteArrayElements(env, rgb[i], NULL);
	}
	for (i = 0; i < n; i++) {
		v[0][i] = c[i].red >> 8;
		v[1][i] = c[i].green >> 8;
		v[2][i] = c[i].blue >> 8;
	}
	for (i = 0; i < 3; i++)
		(*env)->ReleaseByteArrayElements(env, rgb[i], v[i], 0);
	free(c);
	k = (*env)->FindClass(env, "java/awt/image/IndexColorModel");
	return k ? (*env)->NewObject(env, k, (*env)->GetMethodID(env, k, "<init>", "(II[B[B[B)V"),
				     depth > 8 ? 8 : depth, n, rgb[0], rgb[1], rgb[2]) : NULL;
}

JNIEXPORT jint JNICALL Java_com_novell_awt_nawt_NToolkit_getScreenResolution(JNIEnv *env,
									    jobject self)
{
	int mm = DisplayWidthMM(nawt_dpy, nawt_screen);

	return mm > 0 ? (DisplayWidth(nawt_dpy, nawt_screen) * 254 + mm * 5) / (mm * 10) : 96;
}

JNIEXPORT jint JNICALL Java_com_novell_awt_nawt_NToolkit_getScreenWidth(JNIEnv *env, jobject self)
{
	return DisplayWidth(nawt_dpy, nawt_screen);
}

JNIEXPORT jint JNICALL Java_com_novell_awt_nawt_NToolkit_getScreenHeight(JNIEnv *env, jobject self)
{
	return DisplayHeight(nawt_dpy, nawt_screen);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NToolkit_sync(JNIEnv *env, jobject self)
{
	nawt_lock();
	XSync(nawt_dpy, False);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NToolkit_beep(JNIEnv *env, jobject self)
{
	nawt_lock();
	XBell(nawt_dpy, 0);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT jobjectArray JNICALL Java_com_novell_awt_nawt_NToolkit_listRoots(JNIEnv *env, jclass cls)
{
	jclass k = (*env)->FindClass(env, "java/lang/String");
	jobjectArray a;

	if (!k || !(a = (*env)->NewObjectArray(env, 1, k, NULL)))
		return NULL;
	(*env)->SetObjectArrayElement(env, a, 0, (*env)->NewStringUTF(env, "/"));
	return a;
}
