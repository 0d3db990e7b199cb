/*
 * The toolkit as its own window manager: moving and resizing a frame by its decoration (a pointer
 * grab whose motion the event loop turns into new geometry), the maximized size, iconifying, and
 * modal dialogs (the event loop drops input to the program's other windows).
 */
#include <X11/Xatom.h>
#include <X11/cursorfont.h>
#include "toolkit.h"

#define BUTTON1_MASK 16
#define BUTTON2_MASK 8
#define BUTTON3_MASK 4
#define MOVE 13                         /* Cursor.MOVE_CURSOR: a title-bar drag */

/* The edges that a drag of each cursor type moves (SW 4 ... E 11, MOVE 13). */
#define W_ 1
#define E_ 2
#define N_ 4
#define S_ 8
static const int edges[] = {0, 0, 0, 0, W_ | S_, E_ | S_, W_ | N_, E_ | N_, N_, S_, W_, E_};

/* The drag in progress: the frame window, what moves, the button that holds it, the press
 * point in root coordinates, the start geometry and the minimum size. */
static struct {
	Window w;
	int type;
	unsigned button;
	int px, py, x, y, width, height, minw, minh;
} drag;

/* Natives of widget.c used here. */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetVisible(JNIEnv *env, jobject self,
		jboolean visible);
JNIEXPORT jboolean JNICALL Java_com_novell_awt_nawt_NFrameWidget_isTaskbarRunning(JNIEnv *env,
		jobject self);

static int press_x, press_y;            /* root position of the last ButtonPress */

/* The modal dialogs, innermost last, each with a global ref of its widget. */
static struct {
	Window w;
	jobject widget;
} modal[16];
static int nmodal;

static Window xid_of(JNIEnv *env, jobject widget)
{
	return (Window)(unsigned)(*env)->GetIntField(env, widget, nawt_fid_xid);
}

/* The X cursor of a java.awt.Cursor type, as XwinSetCursor has it. Lock held. */
static Cursor cursor(int type)
{
	static const unsigned shapes[] = {
		XC_left_ptr, XC_crosshair, XC_xterm, XC_watch, XC_bottom_left_corner,
		XC_bottom_right_corner, XC_top_left_corner, XC_top_right_corner, XC_top_side,
		XC_bottom_side, XC_left_side, XC_right_side, XC_hand2, XC_fleur,
	};
	static Cursor cursors[sizeof shapes / sizeof shapes[0]];

	if (type < 0 || type >= (int)(sizeof shapes / sizeof shapes[0]))
		type = 0;
	if (!cursors[type])
		cursors[type] = XCreateFontCursor(nawt_dpy, shapes[type]);
	return cursors[type];
}

/* Puts the dragged frame where the pointer at root (rx, ry) takes it. Lock held. */
static void drag_to(int rx, int ry)
{
	int dx = rx - drag.px, dy = ry - drag.py, e = drag.type == MOVE ? 0 : edges[drag.type];
	int x = drag.x, y = drag.y, w = drag.width, h = drag.height;

	if (drag.type == MOVE) {
		x += dx;
		y += dy;
	}
	if (e & E_)
		w += dx;
	if (e & W_)
		w -= dx;
	if (e & S_)
		h += dy;
	if (e & N_)
		h -= dy;
	w = w < drag.minw ? drag.minw : w;
	h = h < drag.minh ? drag.minh : h;
	if (e & W_)
		x += drag.width - w;
	if (e & N_)
		y += drag.height - h;
	XMoveResizeWindow(nawt_dpy, drag.w, x, y, w, h);
}

/* The top-level window that w is in, or 0. Lock held. */
static Window top_of(Window w)
{
	Window r, p, *kids;
	unsigned n;

	while (XQueryTree(nawt_dpy, w, &r, &p, &kids, &n)) {
		if (kids)
			XFree(kids);
		if (p == r)
			return w;
		w = p;
	}
	return 0;
}

/* Whether input to the top-level t may pass while the dialog d is modal: d itself, a window
 * transient for d (at any depth), or an override-redirect window (menus, lists, popups). Lock
 * held. */
static int passes(Window t, Window d)
{
	XWindowAttributes a;
	int i;

	if (!t || t == d)
		return 1;
	if (XGetWindowAttributes(nawt_dpy, t, &a) && a.override_redirect)
		return 1;
	for (i = 0; i < 8 && XGetTransientForHint(nawt_dpy, t, &t); i++)
		if (t == d)
			return 1;
	return 0;
}

int nawt_wm_event(XEvent *ev)
{
	Window d;

	switch (ev->type) {
	case ButtonPress:
		press_x = ev->xbutton.x_root;
		press_y = ev->xbutton.y_root;
		break;
	case MotionNotify:
		if (drag.w && ev->xmotion.window == drag.w) {
			while (XCheckTypedWindowEvent(nawt_dpy, drag.w, MotionNotify, ev))
				;
			drag_to(ev->xmotion.x_root, ev->xmotion.y_root);
			XFlush(nawt_dpy);
			return 1;
		}
		break;
	case ButtonRelease:
		/* The release ends the drag and then goes on to Java as usual. */
		if (drag.w && ev->xbutton.window == drag.w &&
		    (Button1Mask << (ev->xbutton.button - 1)) == drag.button) {
			drag_to(ev->xbutton.x_root, ev->xbutton.y_root);
			XUngrabPointer(nawt_dpy, ev->xbutton.time);
			XFlush(nawt_dpy);
			drag.w = 0;
			return 0;
		}
		break;
	}
	switch (ev->type) {
	case ButtonPress:
	case ButtonRelease:
	case MotionNotify:
	case KeyPress:
	case KeyRelease:
	case EnterNotify:
	case LeaveNotify:
		if (!nmodal || passes(top_of(ev->xany.window), d = modal[nmodal - 1].w))
			return 0;
		if (ev->type == ButtonPress) {
			XBell(nawt_dpy, 0);
			XRaiseWindow(nawt_dpy, d);
			XFlush(nawt_dpy);
		}
		return 1;
	}
	return 0;
}

void nawt_wm_forget(JNIEnv *env, Window w)
{
	jobject widget = NULL;
	jmethodID m;
	int i;

	nawt_lock();
	if (drag.w == w) {
		XUngrabPointer(nawt_dpy, CurrentTime);
		XFlush(nawt_dpy);
		drag.w = 0;
	}
	for (i = nmodal - 1; i >= 0 && modal[i].w != w; i--)
		;
	if (i >= 0) {
		widget = modal[i].widget;
		for (nmodal--; i < nmodal; i++)
			modal[i] = modal[i + 1];
	}
	nawt_unlock();
	if (!widget)
		return;
	/* An NDialogWidget hears that its modality ended; other widgets (XwinShowModal) do not. */
	m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, widget), "unsetModal", "()V");
	if (m)
		(*env)->CallVoidMethod(env, widget, m);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteGlobalRef(env, widget);
}

/* Makes the widget's window modal: raised, focused, and the only window of the program that
 * gets input until it is hidden, disposed or destroyed. */
static void make_modal(JNIEnv *env, jobject self)
{
	Window w = xid_of(env, self);
	XWindowAttributes a;

	if (!w)
		return;
	nawt_lock();
	if (nmodal < (int)(sizeof modal / sizeof modal[0])) {
		modal[nmodal].w = w;
		modal[nmodal++].widget = (*env)->NewGlobalRef(env, self);
	}
	XRaiseWindow(nawt_dpy, w);
	if (XGetWindowAttributes(nawt_dpy, w, &a) && a.map_state == IsViewable)
		XSetInputFocus(nawt_dpy, w, RevertToParent, CurrentTime);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NDialogWidget_setModal(JNIEnv *env, jobject self)
{
	make_modal(env, self);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinShowModal(JNIEnv *env, jobject self)
{
	Java_com_novell_awt_nawt_NWidget_XwinSetVisible(env, self, JNI_TRUE);
	make_modal(env, self);
}

/* NFrameWidget */

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NFrameWidget_moveOrResize(JNIEnv *env,
		jobject self, jint type, jint flags)
{
	Window w = xid_of(env, self), r, c;
	jclass cls = (*env)->GetObjectClass(env, self);
	jobject min = (*env)->CallObjectMethod(env, self, (*env)->GetMethodID(env, cls,
					       "getMinimumSize", "()Ljava/awt/Dimension;"));
	unsigned button = flags & BUTTON1_MASK ? Button1Mask : flags & BUTTON2_MASK ? Button2Mask :
			  flags & BUTTON3_MASK ? Button3Mask : 0, state, width, height, bw, depth;
	int rx, ry, wx, wy, x, y, minw, minh;

	if ((*env)->ExceptionCheck(env) || !w)
		return;
	cls = (*env)->GetObjectClass(env, min);
	minw = (*env)->GetIntField(env, min, (*env)->GetFieldID(env, cls, "width", "I"));
	minh = (*env)->GetIntField(env, min, (*env)->GetFieldID(env, cls, "height", "I"));
	nawt_lock();
	/* The press may be over already: then there is nothing to drag. Otherwise the grab takes
	 * over from the press's own, and a button released before it is seen right after it. */
	if (!drag.w && XQueryPointer(nawt_dpy, w, &r, &c, &rx, &ry, &wx, &wy, &state) &&
	    (state & button) && XGetGeometry(nawt_dpy, w, &r, &x, &y, &width, &height, &bw, &depth) &&
	    XGrabPointer(nawt_dpy, w, False, ButtonReleaseMask | PointerMotionMask, GrabModeAsync,
			 GrabModeAsync, None, cursor(type), CurrentTime) == GrabSuccess) {
		if (XQueryPointer(nawt_dpy, w, &r, &c, &rx, &ry, &wx, &wy, &state) && (state & button)) {
			drag.w = w;
			drag.type = type;
			drag.button = button;
			drag.px = press_x;
			drag.py = press_y;
			drag.x = x;
			drag.y = y;
			drag.width = width;
			drag.height = height;
			drag.minw = minw;
			drag.minh = minh;
		} else
			XUngrabPointer(nawt_dpy, CurrentTime);
	}
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NFrameWidget_changeActivePointerGrab(JNIEnv *env,
		jobject self, jint type)
{
	nawt_lock();
	if (drag.w) {
		XChangeActivePointerGrab(nawt_dpy, ButtonReleaseMask | PointerMotionMask, cursor(type),
					 CurrentTime);
		XFlush(nawt_dpy);
	}
	nawt_unlock();
}

/* The size of a frame maximized at (0,0): the screen, less a taskbar strip along the bottom or
 * the right edge as the running taskbar publishes it (_NAWT_TASKBAR_BOUNDS: x, y, w, h). */
JNIEXPORT jint JNICALL Java_com_novell_awt_nawt_NFrameWidget_getMaxedSize(JNIEnv *env,
		jobject self, jboolean horiz)
{
	int w = DisplayWidth(nawt_dpy, nawt_screen), h = DisplayHeight(nawt_dpy, nawt_screen);
	unsigned long n, left;
	unsigned char *data = NULL;
	long *b;
	Atom type;
	int format;

	if (!Java_com_novell_awt_nawt_NFrameWidget_isTaskbarRunning(env, self))
		return horiz ? w : h;
	nawt_lock();
	if (XGetWindowProperty(nawt_dpy, nawt_root, nawt_atom[A_TASKBAR_BOUNDS], 0, 4, False,
			       XA_CARDINAL, &type, &format, &n, &left, &data) == Success && data) {
		b = (long *)data;
		if (format == 32 && n == 4) {
			if (b[0] <= 0 && b[0] + b[2] >= w && b[1] > 0 && b[1] + b[3] >= h)
				h = b[1];
			else if (b[1] <= 0 && b[1] + b[3] >= h && b[0] > 0 && b[0] + b[2] >= w)
				w = b[0];
		}
		XFree(data);
	}
	nawt_unlock();
	return horiz ? w : h;
}

/* Without a window manager an iconified frame is simply unmapped, marked _NAWT_ICONIC so that
 * the taskbar knows to map it again (SysMenu.sendWindowFocus). */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NFrameWidget_Xiconify(JNIEnv *env, jobject self)
{
	Window w = xid_of(env, self);
	long one = 1;

	if (!w)
		return;
	nawt_lock();
	XChangeProperty(nawt_dpy, w, nawt_atom[A_ICONIC], XA_CARDINAL, 32, PropModeReplace,
			(unsigned char *)&one, 1);
	XUnmapWindow(nawt_dpy, w);
	XFlush(nawt_dpy);
	nawt_unlock();
}
