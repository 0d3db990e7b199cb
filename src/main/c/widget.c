/*
 * One X window per NWidget: the NWidget natives, the window-manager hints of NWindowManager and
 * the taskbar notices (SysMenu.sendTaskbarEvent, isTaskbarRunning).
 */
#include <stdlib.h>
#include <sys/time.h>
#include <X11/Xatom.h>
#include <X11/cursorfont.h>
#include "toolkit.h"

#define EVENTS (ExposureMask | ButtonPressMask | ButtonReleaseMask | PointerMotionMask | \
		EnterWindowMask | LeaveWindowMask | KeyPressMask | KeyReleaseMask | \
		FocusChangeMask | StructureNotifyMask)

static Window xid_of(JNIEnv *env, jobject widget)
{
	return widget ? (Window)(unsigned)(*env)->GetIntField(env, widget, nawt_fid_xid) : 0;
}

static void set_cardinal(Window w, Atom a, long v)
{
	XChangeProperty(nawt_dpy, w, a, XA_CARDINAL, 32, PropModeReplace, (unsigned char *)&v, 1);
}

/* The 32-bit value of a property, or 0 when it is missing. Lock held. */
long nawt_get_long(Window w, Atom a)
{
	unsigned long n, left;
	unsigned char *data = NULL;
	long v = 0;
	Atom type;
	int format;

	if (XGetWindowProperty(nawt_dpy, w, a, 0, 1, False, AnyPropertyType, &type, &format, &n,
			       &left, &data) == Success && data) {
		if (format == 32 && n == 1)
			v = *(long *)data;
		XFree(data);
	}
	return v;
}

/* Raises the windows transient for a newly raised or mapped top-level w (its dialogs and owned
 * windows) above it, and the stay-on-top windows above all. Lock held. */
static void restack(Window w)
{
	Window r, p, *kids, t;
	unsigned i, n;

	if (nawt_get_long(w, nawt_atom[A_STAY_ON_TOP]))
		return;
	nawt_trap_errors();
	if (XQueryTree(nawt_dpy, nawt_root, &r, &p, &kids, &n)) {
		for (i = 0; i < n; i++)
			if (XGetTransientForHint(nawt_dpy, kids[i], &t) && t == w)
				XRaiseWindow(nawt_dpy, kids[i]);
		for (i = 0; i < n; i++)
			if (kids[i] != w && nawt_get_long(kids[i], nawt_atom[A_STAY_ON_TOP]))
				XRaiseWindow(nawt_dpy, kids[i]);
		XFree(kids);
	}
	nawt_untrap_errors();
}

/* NWidget */

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinCreate(JNIEnv *env, jobject self,
		jobject parent, jint depth, jint x, jint y, jint width, jint height, jboolean popup)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jmethodID mid = (*env)->GetMethodID(env, cls, "getBackground", "()Ljava/awt/Color;");
	jobject bg = (*env)->CallObjectMethod(env, self, mid);
	unsigned long mask = CWBitGravity | CWEventMask;
	XSetWindowAttributes a;
	XWMHints hints;
	Window pw, w;

	if ((*env)->ExceptionCheck(env))
		return;
	(*env)->SetObjectField(env, self, nawt_fid_parent, parent);
	if (!(pw = parent ? xid_of(env, parent) : nawt_root))
		return;
	/* A resize exposes the whole window: widgets draw to their size (borders, title bars). */
	a.bit_gravity = ForgetGravity;
	a.event_mask = EVENTS;
	if (bg) {
		a.background_pixel = nawt_color_pixel(env, bg);
		mask |= CWBackPixel;
	}
	if (!parent) {
		a.override_redirect = True;
		mask |= CWOverrideRedirect;
	}
	if (popup) {
		a.save_under = True;
		a.backing_store = WhenMapped;
		mask |= CWSaveUnder | CWBackingStore;
	}
	nawt_lock();
	w = XCreateWindow(nawt_dpy, pw, x, y, width > 0 ? width : 1, height > 0 ? height : 1, 0,
			  CopyFromParent, InputOutput, CopyFromParent, mask, &a);
	if (!parent) {
		XSetWMProtocols(nawt_dpy, w, &nawt_atom[A_WM_DELETE_WINDOW], 1);
		hints.flags = InputHint | StateHint;
		hints.input = True;
		hints.initial_state = NormalState;
		XSetWMHints(nawt_dpy, w, &hints);
	}
	XFlush(nawt_dpy);
	nawt_unlock();
	nawt_register(w, (*env)->NewGlobalRef(env, self));
	nawt_flags(w, (parent ? 0 : NAWT_TOP) | (width > 0 && height > 0 ? 0 : NAWT_ZERO), 0);
	(*env)->SetIntField(env, self, nawt_fid_xid, (jint)w);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetBounds(JNIEnv *env, jobject self,
		jint x, jint y, jint width, jint height)
{
	Window w = xid_of(env, self);
	int zero = width <= 0 || height <= 0, f;

	if (!w || (f = nawt_flags(w, 0, 0)) < 0)
		return;
	nawt_flags(w, zero ? NAWT_ZERO : 0, zero ? 0 : NAWT_ZERO);
	nawt_lock();
	if (zero)
		XUnmapWindow(nawt_dpy, w);
	XMoveResizeWindow(nawt_dpy, w, x, y, width > 0 ? width : 1, height > 0 ? height : 1);
	if (!zero && (f & NAWT_ZERO) && (f & NAWT_SHOWN))
		XMapWindow(nawt_dpy, w);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinDispose(JNIEnv *env, jobject self)
{
	Window w = xid_of(env, self);

	if (!w)
		return;
	(*env)->SetIntField(env, self, nawt_fid_xid, 0);
	/* A window missing from the registry was destroyed with its parent already. */
	if (nawt_flags(w, 0, 0) < 0)
		return;
	nawt_wm_forget(env, w);
	nawt_lock();
	XDestroyWindow(nawt_dpy, w);
	XFlush(nawt_dpy);
	nawt_unlock();
	nawt_unregister(env, w);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetVisible(JNIEnv *env, jobject self,
		jboolean visible)
{
	Window w = xid_of(env, self);
	int f;

	if (!w || (f = nawt_flags(w, visible ? NAWT_SHOWN : 0, visible ? 0 : NAWT_SHOWN)) < 0)
		return;
	nawt_lock();
	if (!visible)
		XUnmapWindow(nawt_dpy, w);
	else if ((f & (NAWT_ZERO | NAWT_TOP)) == NAWT_TOP) {
		XMapRaised(nawt_dpy, w);
		restack(w);
	} else if (!(f & NAWT_ZERO))
		XMapWindow(nawt_dpy, w);
	XFlush(nawt_dpy);
	nawt_unlock();
	if (!visible)
		nawt_wm_forget(env, w);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinFront(JNIEnv *env, jobject self,
		jboolean top)
{
	Window w = xid_of(env, self);

	if (!w)
		return;
	nawt_lock();
	if (!top)
		XLowerWindow(nawt_dpy, w);
	else {
		XRaiseWindow(nawt_dpy, w);
		if (nawt_flags(w, 0, 0) & NAWT_TOP)
			restack(w);
	}
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinBackground(JNIEnv *env, jobject self,
		jobject color)
{
	Window w = xid_of(env, self);

	if (!w || !color)
		return;
	nawt_lock();
	XSetWindowBackground(nawt_dpy, w, nawt_color_pixel(env, color));
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinFocus(JNIEnv *env, jobject self)
{
	Window w = xid_of(env, self);
	XWindowAttributes a;

	if (!w)
		return;
	nawt_lock();
	if (XGetWindowAttributes(nawt_dpy, w, &a) && a.map_state == IsViewable) {
		XSetInputFocus(nawt_dpy, w, RevertToParent, CurrentTime);
		XFlush(nawt_dpy);
	}
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetCursor(JNIEnv *env, jobject self,
		jint type)
{
	static const unsigned shapes[] = {
		XC_left_ptr, XC_crosshair, XC_xterm, XC_watch, XC_bottom_left_corner,
		XC_bottom_right_corner, XC_top_left_corner, XC_top_right_corner, XC_top_side,
		XC_bottom_side, XC_left_side, XC_right_side, XC_hand2, XC_fleur,
	};
	static Cursor cursors[sizeof shapes / sizeof shapes[0]];
	Window w = xid_of(env, self);

	if (!w)
		return;
	nawt_lock();
	if (type == -1)
		XUndefineCursor(nawt_dpy, w);
	else {
		if (type < 0 || type >= (int)(sizeof shapes / sizeof shapes[0]))
			type = 0;
		if (!cursors[type])
			cursors[type] = XCreateFontCursor(nawt_dpy, shapes[type]);
		XDefineCursor(nawt_dpy, w, cursors[type]);
	}
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetTitle(JNIEnv *env, jobject self,
		jstring title, jboolean real)
{
	Window w = xid_of(env, self);
	int n, i, k = 0;
	jchar *s;
	char *latin, *utf;

	if (!w)
		return;
	n = title ? (*env)->GetStringLength(env, title) : 0;
	s = malloc((n + 1) * sizeof *s);
	latin = malloc(n + 1);
	utf = malloc(3 * n + 1);
	if (n)
		(*env)->GetStringRegion(env, title, 0, n, s);
	for (i = 0; i < n; i++) {
		latin[i] = s[i] < 256 ? s[i] : '?';
		if (s[i] < 0x80)
			utf[k++] = s[i];
		else if (s[i] < 0x800) {
			utf[k++] = 0xc0 | s[i] >> 6;
			utf[k++] = 0x80 | (s[i] & 0x3f);
		} else {
			utf[k++] = 0xe0 | s[i] >> 12;
			utf[k++] = 0x80 | (s[i] >> 6 & 0x3f);
			utf[k++] = 0x80 | (s[i] & 0x3f);
		}
	}
	latin[n] = 0;
	nawt_lock();
	XStoreName(nawt_dpy, w, latin);
	XSetIconName(nawt_dpy, w, latin);
	XChangeProperty(nawt_dpy, w, nawt_atom[A_NET_WM_NAME], nawt_atom[A_UTF8_STRING], 8,
			PropModeReplace, (unsigned char *)utf, k);
	set_cardinal(w, nawt_atom[A_REAL_FRAME], real != 0);
	XFlush(nawt_dpy);
	nawt_unlock();
	free(s);
	free(latin);
	free(utf);
}

/* NWindowManager */

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWindowManager_stayOnTop(JNIEnv *env, jclass cls,
		jint xid, jboolean on)
{
	if (!xid)
		return;
	nawt_lock();
	if (on) {
		set_cardinal(xid, nawt_atom[A_STAY_ON_TOP], 1);
		XRaiseWindow(nawt_dpy, xid);
	} else
		XDeleteProperty(nawt_dpy, xid, nawt_atom[A_STAY_ON_TOP]);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWindowManager_transientWindow(JNIEnv *env,
		jclass cls, jint xid, jint parent)
{
	if (!xid || !parent)
		return;
	nawt_lock();
	XSetTransientForHint(nawt_dpy, xid, parent);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWindowManager_overrideRedirect(JNIEnv *env,
		jclass cls, jint xid, jboolean on)
{
	XSetWindowAttributes a;

	if (!xid)
		return;
	a.override_redirect = on ? True : False;
	nawt_lock();
	XChangeWindowAttributes(nawt_dpy, xid, CWOverrideRedirect, &a);
	XFlush(nawt_dpy);
	nawt_unlock();
}

/* Taskbar: the root property _NAWT_TASKBAR_WINDOW names the running taskbar's window, which
 * receives the notices as _NAWT_TASKBAR_EVENT client messages. */

/* The taskbar's window if a taskbar is running, else 0. Lock held. */
static Window taskbar(void)
{
	Window w = nawt_get_long(nawt_root, nawt_atom[A_TASKBAR_WINDOW]);
	XWindowAttributes a;

	if (!w)
		return 0;
	nawt_trap_errors();
	XGetWindowAttributes(nawt_dpy, w, &a);
	return nawt_untrap_errors() ? 0 : w;
}

/* A frame's taskbar entry (_NAWT_TASKBAR_ENTRY) lives on the frame, so that a taskbar started
 * later finds it; a dead taskbar window only costs a trapped BadWindow. */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_sendTaskbarEvent(JNIEnv *env,
		jclass cls, jint event, jint hwnd)
{
	XEvent m = {0};
	struct timeval tv;

	if (!hwnd)
		return;
	gettimeofday(&tv, NULL);
	nawt_lock();
	nawt_trap_errors();
	if (event == 1)
		set_cardinal(hwnd, nawt_atom[A_TASKBAR_ENTRY], 1);
	else if (event == 2)
		XDeleteProperty(nawt_dpy, hwnd, nawt_atom[A_TASKBAR_ENTRY]);
	if ((m.xclient.window = nawt_get_long(nawt_root, nawt_atom[A_TASKBAR_WINDOW]))) {
		m.xclient.type = ClientMessage;
		m.xclient.message_type = nawt_atom[A_TASKBAR_EVENT];
		m.xclient.format = 32;
		m.xclient.data.l[0] = event;
		m.xclient.data.l[1] = hwnd;
		m.xclient.data.l[2] = (long)(int)(tv.tv_sec * 1000 + tv.tv_usec / 1000);
		XSendEvent(nawt_dpy, m.xclient.window, False, NoEventMask, &m);
	}
	nawt_untrap_errors();
	nawt_unlock();
}

static jboolean taskbar_running(void)
{
	Window w;

	nawt_lock();
	w = taskbar();
	nawt_unlock();
	return w != 0;
}

JNIEXPORT jboolean JNICALL Java_com_novell_awt_nawt_taskbar_SysMenu_isTaskbarRunning(JNIEnv *env,
		jclass cls)
{
	return taskbar_running();
}

JNIEXPORT jboolean JNICALL Java_com_novell_awt_nawt_NFrameWidget_isTaskbarRunning(JNIEnv *env,
		jobject self)
{
	return taskbar_running();
}
