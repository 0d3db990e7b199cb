/*
 * X selections: the X11Selection natives and NToolkit.imeWriteClipboard. A small unmapped window
 * of our own owns the selections we claim and receives the text of other clients' selections.
 * The event loop answers SelectionRequest from the copy kept here, hands SelectionNotify to the
 * thread waiting for it, and tells the X11Selection of a SelectionClear (selection.h).
 */
#include <stdlib.h>
#include <errno.h>
#include <time.h>
#include <pthread.h>
#include <X11/Xatom.h>
#include "toolkit.h"
#include "selection.h"

#define WAIT 5                          /* seconds to wait for the owner's answer */

/* A selection we own: the X11Selection to tell when it is lost (NULL for imeWriteClipboard), and
 * its text as a String, in UTF-8 and in ISO 8859-1. */
typedef struct {
	Atom atom;                      /* None: a free slot */
	jobject sel, text;              /* global refs */
	char *utf8, *latin1;
	int nutf8, nlatin1;
} Owned;

static Owned owned[4];
static Window win;
static Atom a_targets, a_text, a_clipboard, a_property;
static jmethodID m_lost;

/* The answer to our XConvertSelection, from the event loop. */
static pthread_mutex_t notify_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t notify_cond = PTHREAD_COND_INITIALIZER;
static XSelectionEvent notified;
static int notified_set;
/* One fetch at a time. */
static pthread_mutex_t fetch_lock = PTHREAD_MUTEX_INITIALIZER;

/* Our window, created on first use. Lock held. */
static Window window(void)
{
	static char *names[] = { "TARGETS", "TEXT", "CLIPBOARD", "_NAWT_SELECTION" };
	Atom a[4];
	XSetWindowAttributes at;

	if (!win) {
		XInternAtoms(nawt_dpy, names, 4, False, a);
		a_targets = a[0];
		a_text = a[1];
		a_clipboard = a[2];
		a_property = a[3];
		at.override_redirect = True;
		win = XCreateWindow(nawt_dpy, nawt_root, -1, -1, 1, 1, 0, 0, InputOnly, CopyFromParent,
				    CWOverrideRedirect, &at);
	}
	return win;
}

static Atom intern(JNIEnv *env, jstring name)
{
	const char *s = (*env)->GetStringUTFChars(env, name, NULL);
	Atom a;

	if (!s)
		return None;
	nawt_lock();
	a = XInternAtom(nawt_dpy, s, False);
	nawt_unlock();
	(*env)->ReleaseStringUTFChars(env, name, s);
	return a;
}

static Owned *find(Atom a)
{
	int i;

	for (i = 0; i < (int)(sizeof owned / sizeof owned[0]); i++)
		if (owned[i].atom == a)
			return &owned[i];
	return NULL;
}

/* The text of s into o: a global ref, UTF-8, and ISO 8859-1 with '?' for what it lacks. */
static void encode(JNIEnv *env, jstring s, Owned *o)
{
	int n = (*env)->GetStringLength(env, s), i, k = 0, l = 0;
	jchar *u = malloc((n + 1) * sizeof *u);
	unsigned c;

	o->text = (*env)->NewGlobalRef(env, s);
	o->utf8 = malloc(3 * n + 1);
	o->latin1 = malloc(n + 1);
	(*env)->GetStringRegion(env, s, 0, n, u);
	for (i = 0; i < n; i++) {
		c = u[i];
		if (c >= 0xd800 && c < 0xdc00 && i + 1 < n && u[i + 1] >= 0xdc00 && u[i + 1] < 0xe000)
			c = 0x10000 + ((c - 0xd800) << 10) + (u[++i] - 0xdc00);
		o->latin1[l++] = c < 256 ? c : '?';
		if (c < 0x80)
			o->utf8[k++] = c;
		else if (c < 0x800) {
			o->utf8[k++] = 0xc0 | c >> 6;
			o->utf8[k++] = 0x80 | (c & 0x3f);
		} else if (c < 0x10000) {
			o->utf8[k++] = 0xe0 | c >> 12;
			o->utf8[k++] = 0x80 | (c >> 6 & 0x3f);
			o->utf8[k++] = 0x80 | (c & 0x3f);
		} else {
			o->utf8[k++] = 0xf0 | c >> 18;
			o->utf8[k++] = 0x80 | (c >> 12 & 0x3f);
			o->utf8[k++] = 0x80 | (c >> 6 & 0x3f);
			o->utf8[k++] = 0x80 | (c & 0x3f);
		}
	}
	o->nutf8 = k;
	o->nlatin1 = l;
	free(u);
}

static void release(JNIEnv *env, Owned *o)
{
	(*env)->DeleteGlobalRef(env, o->text);
	free(o->utf8);
	free(o->latin1);
}

/* Makes our window the owner of selection a, with text s, for sel (NULL: none). *old is the
 * X11Selection that held it before when it is another one (a global ref to tell), else NULL.
 * Returns whether the X server made us the owner. Lock held. */
static int own(JNIEnv *env, Atom a, jobject sel, jstring s, jobject *old)
{
	Owned *o;

	*old = NULL;
	if (!(o = find(a)) && !(o = find(None)))
		return 0;
	XSetSelectionOwner(nawt_dpy, a, window(), CurrentTime);
	if (XGetSelectionOwner(nawt_dpy, a) != win)
		return 0;
	if (o->atom) {
		if (o->sel && !(sel && (*env)->IsSameObject(env, o->sel, sel)))
			*old = o->sel;
		else if (o->sel)
			(*env)->DeleteGlobalRef(env, o->sel);
		release(env, o);
	}
	o->atom = a;
	o->sel = sel ? (*env)->NewGlobalRef(env, sel) : NULL;
	encode(env, s, o);
	return 1;
}

/* Event loop hooks */

static void answer(XSelectionRequestEvent *r)
{
	Owned *o = find(r->selection);
	Atom targets[4];
	XSelectionEvent n;

	n.type = SelectionNotify;
	n.display = r->display;
	n.requestor = r->requestor;
	n.selection = r->selection;
	n.target = r->target;
	n.time = r->time;
	/* A requestor of ICCCM's first version may name no property: the target then serves. */
	n.property = r->property != None ? r->property : r->target;
	if (!o)
		n.property = None;
	else if (r->target == a_targets) {
		targets[0] = a_targets;
		targets[1] = nawt_atom[A_UTF8_STRING];
		targets[2] = XA_STRING;
		targets[3] = a_text;
		XChangeProperty(nawt_dpy, r->requestor, n.property, XA_ATOM, 32, PropModeReplace,
				(unsigned char *)targets, 4);
	} else if (r->target == nawt_atom[A_UTF8_STRING])
		XChangeProperty(nawt_dpy, r->requestor, n.property, r->target, 8, PropModeReplace,
				(unsigned char *)o->utf8, o->nutf8);
	else if (r->target == XA_STRING || r->target == a_text)
		XChangeProperty(nawt_dpy, r->requestor, n.property, XA_STRING, 8, PropModeReplace,
				(unsigned char *)o->latin1, o->nlatin1);
	else
		n.property = None;
	XSendEvent(nawt_dpy, r->requestor, False, 0, (XEvent *)&n);
	XFlush(nawt_dpy);
}

void nawt_selection_event(XEvent *ev)
{
	if (ev->type == SelectionRequest)
		answer(&ev->xselectionrequest);
	else if (ev->type == SelectionNotify && ev->xselection.requestor == win) {
		pthread_mutex_lock(&notify_lock);
		notified = ev->xselection;
		notified_set = 1;
		pthread_cond_broadcast(&notify_cond);
		pthread_mutex_unlock(&notify_lock);
	}
}

jobject nawt_selection_clear(JNIEnv *env, XSelectionClearEvent *e)
{
	Owned *o = find(e->selection);
	jobject sel;

	if (!o)
		return NULL;
	sel = o->sel;
	release(env, o);
	o->atom = None;
	return sel;
}

void nawt_selection_lost(JNIEnv *env, jobject sel)
{
	if (!sel)
		return;
	if (!m_lost)
		m_lost = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, sel), "lostSelection",
					     "()V");
	if (m_lost)
		(*env)->CallVoidMethod(env, sel, m_lost);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteGlobalRef(env, sel);
}

/* Fetching */

/* Asks the owner of a for its text as target and waits for the answer, which the event loop
 * reads. Returns the property's bytes (XFree them) and their number, or NULL when the owner
 * refused, there is none, or it did not answer. No lock held; fetch_lock held. */
static unsigned char *fetch(Atom a, Atom target, int *n)
{
	struct timespec t;
	unsigned long items, left;
	unsigned char *data = NULL;
	Atom type, prop;
	int format, got;

	pthread_mutex_lock(&notify_lock);
	notified_set = 0;
	pthread_mutex_unlock(&notify_lock);
	nawt_lock();
	window();
	XConvertSelection(nawt_dpy, a, target, a_property, win, CurrentTime);
	XFlush(nawt_dpy);
	nawt_unlock();
	clock_gettime(CLOCK_REALTIME, &t);
	t.tv_sec += WAIT;
	pthread_mutex_lock(&notify_lock);
	while (!(got = notified_set && notified.selection == a && notified.target == target) &&
	       pthread_cond_timedwait(&notify_cond, &notify_lock, &t) != ETIMEDOUT)
		;
	prop = got ? notified.property : None;
	pthread_mutex_unlock(&notify_lock);
	if (prop == None)
		return NULL;
	nawt_lock();
	if (XGetWindowProperty(nawt_dpy, win, prop, 0, 0x1fffffff, True, AnyPropertyType, &type,
			       &format, &items, &left, &data) != Success || type != target ||
	    format != 8) {
		if (data)
			XFree(data);
		data = NULL;
	}
	nawt_unlock();
	if (data)
		*n = items;
	return data;
}

/* The bytes as a String in the named charset. */
static jstring string(JNIEnv *env, unsigned char *data, int n, const char *charset)
{
	jclass k = (*env)->FindClass(env, "java/lang/String");
	jbyteArray b = (*env)->NewByteArray(env, n);

	if (!k || !b)
		return NULL;
	(*env)->SetByteArrayRegion(env, b, 0, n, (jbyte *)data);
	return (*env)->NewObject(env, k, (*env)->GetMethodID(env, k, "<init>",
							     "([BLjava/lang/String;)V"),
				 b, (*env)->NewStringUTF(env, charset));
}

/* X11Selection and NToolkit natives */

JNIEXPORT jboolean JNICALL Java_com_novell_awt_nawt_X11Selection_ownSelection(JNIEnv *env,
		jobject self, jstring name, jstring text)
{
	Atom a = intern(env, name);
	jobject old;
	int ok;

	nawt_lock();
	ok = own(env, a, self, text, &old);
	XFlush(nawt_dpy);
	nawt_unlock();
	nawt_selection_lost(env, old);
	return ok;
}

/* Our own copy when we own the selection; otherwise the owner's, as UTF8_STRING or STRING. */
JNIEXPORT jstring JNICALL Java_com_novell_awt_nawt_X11Selection_getSelectionText(JNIEnv *env,
		jobject self, jstring name)
{
	Atom a = intern(env, name);
	unsigned char *data;
	jstring r = NULL;
	Owned *o;
	int n;

	nawt_lock();
	if ((o = find(a)))
		r = (*env)->NewLocalRef(env, o->text);
	nawt_unlock();
	if (o)
		return r;
	pthread_mutex_lock(&fetch_lock);
	if ((data = fetch(a, nawt_atom[A_UTF8_STRING], &n)))
		r = string(env, data, n, "UTF-8");
	else if ((data = fetch(a, XA_STRING, &n)))
		r = string(env, data, n, "ISO-8859-1");
	pthread_mutex_unlock(&fetch_lock);
	if (data)
		XFree(data);
	return r;
}

/* s on CLIPBOARD and PRIMARY, and in cut buffer 0. */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NToolkit_imeWriteClipboard(JNIEnv *env,
		jobject self, jstring s)
{
	jobject old[2];
	Owned t;

	if (!s) {
		nawt_throw(env, "java/lang/NullPointerException", "null string");
		return;
	}
	encode(env, s, &t);
	nawt_lock();
	window();
	own(env, a_clipboard, NULL, s, &old[0]);
	own(env, XA_PRIMARY, NULL, s, &old[1]);
	XStoreBytes(nawt_dpy, t.latin1, t.nlatin1);
	XFlush(nawt_dpy);
	nawt_unlock();
	release(env, &t);
	nawt_selection_lost(env, old[0]);
	nawt_selection_lost(env, old[1]);
}
