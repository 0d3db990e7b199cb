/*
 * The X event loop (NEventThread.run): X events become NEventThread.dispatchX* calls on the
 * widget registered for the event's window. Only this thread calls them, in X order.
 */
#include <stdio.h>
#include <stdlib.h>
#include <poll.h>
#include <unistd.h>
#include <sys/time.h>
#include <X11/keysym.h>
#include "toolkit.h"
#include "selection.h"

/* java.awt.event ids and JDK 1.1 modifier masks */
#define MOUSE_CLICKED 500
#define MOUSE_PRESSED 501
#define MOUSE_RELEASED 502
#define MOUSE_MOVED 503
#define MOUSE_ENTERED 504
#define MOUSE_EXITED 505
#define MOUSE_DRAGGED 506
#define KEY_TYPED 400
#define KEY_PRESSED 401
#define KEY_RELEASED 402
#define FOCUS_GAINED 1004
#define FOCUS_LOST 1005
#define SHIFT_MASK 1
#define CTRL_MASK 2
#define META_MASK 4
#define ALT_MASK 8
#define BUTTON1_MASK 16
#define BUTTON2_MASK 8
#define BUTTON3_MASK 4
#define CHAR_UNDEFINED 0xffff

enum { EXPOSE, CONFIGURE, MOUSE, KEY, FOCUS, WINDOW, CLIENT };

/* One upcall: kind, window, and the arguments in Java order. */
typedef struct {
	int kind;
	Window w;
	int id;
	jlong when;
	int a[5];
} Call;

static jmethodID m_expose, m_configure, m_mouse, m_key, m_focus, m_window, m_client;

/* X server time (ms, 32 bits) to epoch ms. */
static jlong when(Time t)
{
	static jlong base;
	static Time tbase;
	struct timeval tv;

	if (!base) {
		gettimeofday(&tv, NULL);
		base = (jlong)tv.tv_sec * 1000 + tv.tv_usec / 1000;
		tbase = t;
	}
	return base + (int)(unsigned)(t - tbase);
}

static int modifiers(unsigned state)
{
	return (state & ShiftMask ? SHIFT_MASK : 0) | (state & ControlMask ? CTRL_MASK : 0) |
	       (state & Mod1Mask ? ALT_MASK : 0) | (state & Mod4Mask ? META_MASK : 0);
}

static int buttons(unsigned state)
{
	return (state & Button1Mask ? BUTTON1_MASK : 0) | (state & Button2Mask ? BUTTON2_MASK : 0) |
	       (state & Button3Mask ? BUTTON3_MASK : 0);
}

/* The AWT virtual key of a key event. */
static int vkey(XKeyEvent *e, KeySym typed)
{
	static const struct { KeySym sym; int vk; } map[] = {
		{XK_Return, 10}, {XK_KP_Enter, 10}, {XK_BackSpace, 8}, {XK_Tab, 9},
		{XK_ISO_Left_Tab, 9}, {XK_Escape, 27}, {XK_Delete, 127}, {XK_KP_Delete, 127},
		{XK_Insert, 155}, {XK_KP_Insert, 155}, {XK_Home, 36}, {XK_KP_Home, 36},
		{XK_End, 35}, {XK_KP_End, 35}, {XK_Prior, 33}, {XK_KP_Prior, 33},
		{XK_Next, 34}, {XK_KP_Next, 34}, {XK_Left, 37}, {XK_KP_Left, 37}, {XK_Up, 38},
		{XK_KP_Up, 38}, {XK_Right, 39}, {XK_KP_Right, 39}, {XK_Down, 40},
		{XK_KP_Down, 40}, {XK_space, 32}, {XK_Shift_L, 16}, {XK_Shift_R, 16},
		{XK_Control_L, 17}, {XK_Control_R, 17}, {XK_Alt_L, 18}, {XK_Alt_R, 18},
		{XK_Meta_L, 157}, {XK_Meta_R, 157}, {XK_Super_L, 157}, {XK_Super_R, 157},
		{XK_Caps_Lock, 20}, {XK_Num_Lock, 144}, {XK_Scroll_Lock, 145}, {XK_Pause, 19},
		{XK_Print, 154}, {XK_comma, 44}, {XK_minus, 45}, {XK_period, 46}, {XK_slash, 47},
		{XK_semicolon, 59}, {XK_equal, 61}, {XK_bracketleft, 91}, {XK_backslash, 92},
		{XK_bracketright, 93}, {XK_apostrophe, 222}, {XK_grave, 192},
		{XK_KP_Multiply, 106}, {XK_KP_Add, 107}, {XK_KP_Subtract, 109},
		{XK_KP_Decimal, 110}, {XK_KP_Divide, 111},
	};
	KeySym k = XLookupKeysym(e, 0);
	size_t i;

	if (typed >= XK_KP_0 && typed <= XK_KP_9)
		return 96 + (typed - XK_KP_0);
	if (k >= XK_a && k <= XK_z)
		return 'A' + (k - XK_a);
	if ((k >= XK_A && k <= XK_Z) || (k >= XK_0 && k <= XK_9))
		return k;
	if (k >= XK_F1 && k <= XK_F12)
		return 112 + (k - XK_F1);
	for (i = 0; i < sizeof map / sizeof map[0]; i++)
		if (map[i].sym == k)
			return map[i].vk;
	return 0;
}

/* Click counting: the last press, and whether the pointer left its neighbourhood since. */
static struct {
	Window w;
	unsigned button;
	Time time;
	int x, y, count, moved;
} press;

static int far(int x, int y)
{
	return abs(x - press.x) > nawt_mc_pixels || abs(y - press.y) > nawt_mc_pixels;
}

static int mouse(Call *c, int id, Window w, Time t, int mods, int x, int y, int count, int popup)
{
	c->kind = MOUSE;
	c->w = w;
	c->id = id;
	c->when = when(t);
	c->a[0] = mods;
	c->a[1] = x;
	c->a[2] = y;
	c->a[3] = count;
	c->a[4] = popup;
	return 1;
}

static int key(Call *c, int id, XKeyEvent *e, int vk, int ch)
{
	c->kind = KEY;
	c->w = e->window;
	c->id = id;
	c->when = when(e->time);
	c->a[0] = modifiers(e->state);
	c->a[1] = vk;
	c->a[2] = ch;
	return 1;
}

static int keys(Call *c, XKeyEvent *e)
{
	char buf[8];
	KeySym sym;
	int n = XLookupString(e, buf, sizeof buf, &sym, NULL);
	int ch = n == 1 ? (unsigned char)buf[0] : CHAR_UNDEFINED, vk = vkey(e, sym);

	if (ch == '\r')
		ch = '\n';
	if (e->type == KeyRelease)
		return key(c, KEY_RELEASED, e, vk, ch);
	key(c, KEY_PRESSED, e, vk, ch);
	return ch == CHAR_UNDEFINED ? 1 : 1 + key(c + 1, KEY_TYPED, e, 0, ch);
}

static int simple(Call *c, int kind, Window w, int id, int a0, int a1, int a2, int a3)
{
	c->kind = kind;
	c->w = w;
	c->id = id;
	c->a[0] = a0;
	c->a[1] = a1;
	c->a[2] = a2;
	c->a[3] = a3;
	return 1;
}

/* Turns one X event into at most two upcalls. Lock held; no Java. */
static int translate(XEvent *ev, Call *c)
{
	static XRectangle box;          /* the bounding box of an Expose run so far */
	static Window boxw;
	XEvent next;
	Window child;
	int x, y, x2, y2, f;

	switch (ev->type) {
	case Expose:
	case GraphicsExpose:
		/* XExposeEvent and XGraphicsExposeEvent share the layout of these fields. */
		x = ev->xexpose.x;
		y = ev->xexpose.y;
		x2 = x + ev->xexpose.width;
		y2 = y + ev->xexpose.height;
		if (boxw == ev->xexpose.window && box.width) {
			x = x < box.x ? x : box.x;
			y = y < box.y ? y : box.y;
			x2 = x2 > box.x + box.width ? x2 : box.x + box.width;
			y2 = y2 > box.y + box.height ? y2 : box.y + box.height;
		}
		boxw = ev->xexpose.window;
		box.x = x;
		box.y = y;
		box.width = x2 - x;
		box.height = y2 - y;
		if (ev->xexpose.count > 0)
			return 0;
		box.width = 0;
		return simple(c, EXPOSE, boxw, 0, x, y, x2 - x, y2 - y);
	case ConfigureNotify:
		f = nawt_flags(ev->xconfigure.window, 0, 0);
		if (f < 0 || !(f & NAWT_TOP))
			return 0;
		while (XCheckTypedWindowEvent(nawt_dpy, ev->xconfigure.window, ConfigureNotify, ev))
			;
		x = ev->xconfigure.x;
		y = ev->xconfigure.y;
		if (!ev->xconfigure.send_event)
			XTranslateCoordinates(nawt_dpy, ev->xconfigure.window, nawt_root, 0, 0, &x, &y,
					      &child);
		return simple(c, CONFIGURE, ev->xconfigure.window, 0, x, y, ev->xconfigure.width,
			      ev->xconfigure.height);
	case ButtonPress:
		if (ev->xbutton.button > 3)
			return 0;
		if (press.w == ev->xbutton.window && press.button == ev->xbutton.button &&
		    ev->xbutton.time - press.time <= (Time)nawt_mc_interval &&
		    !far(ev->xbutton.x_root, ev->xbutton.y_root))
			press.count++;
		else
			press.count = 1;
		press.w = ev->xbutton.window;
		press.button = ev->xbutton.button;
		press.time = ev->xbutton.time;
		press.x = ev->xbutton.x_root;
		press.y = ev->xbutton.y_root;
		press.moved = 0;
		/* fall through */
	case ButtonRelease:
		if (ev->xbutton.button > 3)
			return 0;
		f = modifiers(ev->xbutton.state) | buttons(ev->xbutton.state) |
		    buttons(Button1Mask << (ev->xbutton.button - 1));
		x = ev->xbutton.x;
		y = ev->xbutton.y;
		if (ev->type == ButtonPress)
			return mouse(c, MOUSE_PRESSED, ev->xbutton.window, ev->xbutton.time, f, x, y,
				     press.count, ev->xbutton.button == 3);
		mouse(c, MOUSE_RELEASED, ev->xbutton.window, ev->xbutton.time, f, x, y, press.count, 0);
		if (press.w != ev->xbutton.window || press.moved ||
		    far(ev->xbutton.x_root, ev->xbutton.y_root))
			return 1;
		return 1 + mouse(c + 1, MOUSE_CLICKED, ev->xbutton.window, ev->xbutton.time, f, x, y,
				 press.count, 0);
	case MotionNotify:
		while (XEventsQueued(nawt_dpy, QueuedAlready)) {
			XPeekEvent(nawt_dpy, &next);
			if (next.type != MotionNotify || next.xmotion.window != ev->xmotion.window)
				break;
			XNextEvent(nawt_dpy, ev);
		}
		if (far(ev->xmotion.x_root, ev->xmotion.y_root))
			press.moved = 1;
		f = buttons(ev->xmotion.state);
		return mouse(c, f ? MOUSE_DRAGGED : MOUSE_MOVED, ev->xmotion.window, ev->xmotion.time,
			     modifiers(ev->xmotion.state) | f, ev->xmotion.x, ev->xmotion.y, 0, 0);
	case EnterNotify:
	case LeaveNotify:
		if (ev->xcrossing.mode != NotifyNormal || ev->xcrossing.detail == NotifyInferior)
			return 0;
		return mouse(c, ev->type == EnterNotify ? MOUSE_ENTERED : MOUSE_EXITED,
			     ev->xcrossing.window, ev->xcrossing.time,
			     modifiers(ev->xcrossing.state) | buttons(ev->xcrossing.state),
			     ev->xcrossing.x, ev->xcrossing.y, 0, 0);
	case KeyPress:
	case KeyRelease:
		return keys(c, &ev->xkey);
	case FocusIn:
	case FocusOut:
		/* Child windows only hear about focus on themselves, not virtual or pointer focus. */
		f = nawt_flags(ev->xfocus.window, 0, 0);
		if (f < 0 || (!(f & NAWT_TOP) && ev->xfocus.detail != NotifyAncestor &&
			      ev->xfocus.detail != NotifyInferior && ev->xfocus.detail != NotifyNonlinear))
			return 0;
		return simple(c, FOCUS, ev->xfocus.window, ev->type == FocusIn ? FOCUS_GAINED : FOCUS_LOST,
			      ev->xfocus.detail, ev->xfocus.mode != NotifyNormal, 0, 0);
	case MapNotify:
		return simple(c, WINDOW, ev->xmap.window, 0, 0, 0, 0, 0);
	case UnmapNotify:
		return simple(c, WINDOW, ev->xunmap.window, 1, 0, 0, 0, 0);
	case ReparentNotify:
		return simple(c, WINDOW, ev->xreparent.window, 3, 0, 0, 0, 0);
	case ClientMessage:
		if (ev->xclient.message_type == nawt_atom[A_WM_PROTOCOLS] &&
		    (Atom)ev->xclient.data.l[0] == nawt_atom[A_WM_DELETE_WINDOW])
			return simple(c, WINDOW, ev->xclient.window, 2, 0, 0, 0, 0);
		if (ev->xclient.message_type == nawt_atom[A_TASKBAR_EVENT])
			return simple(c, CLIENT, ev->xclient.window, 0, ev->xclient.data.l[0],
				      ev->xclient.data.l[1], ev->xclient.data.l[2],
				      ev->xclient.data.l[3]);
		return 0;
	case MappingNotify:
		XRefreshKeyboardMapping(&ev->xmapping);
		return 0;
	case SelectionRequest:
	case SelectionNotify:
		nawt_selection_event(ev);
		return 0;
	}
	return 0;
}

/* Makes the upcall. No lock held. */
static void deliver(JNIEnv *env, jobject self, Call *c)
{
	jobject w = nawt_lookup(env, c->w);
	int *a = c->a;

	if (!w)
		return;
	switch (c->kind) {
	case EXPOSE:
		(*env)->CallVoidMethod(env, self, m_expose, w, a[0], a[1], a[2], a[3]);
		break;
	case CONFIGURE:
		(*env)->CallVoidMethod(env, self, m_configure, w, a[0], a[1], a[2], a[3]);
		break;
	case MOUSE:
		(*env)->CallVoidMethod(env, self, m_mouse, w, c->id, c->when, a[0], a[1], a[2], a[3],
				       (jboolean)a[4]);
		break;
	case KEY:
		(*env)->CallVoidMethod(env, self, m_key, w, c->id, c->when, a[0], a[1], (jchar)a[2]);
		break;
	case FOCUS:
		(*env)->CallVoidMethod(env, self, m_focus, w, c->id, a[0], (jboolean)a[1]);
		break;
	case WINDOW:
		(*env)->CallVoidMethod(env, self, m_window, w, c->id);
		break;
	case CLIENT:
		(*env)->CallVoidMethod(env, self, m_client, w, a[0], a[1], a[2], a[3]);
		break;
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, w);
}

/* Sleeps until the connection or the wake-up pipe has something to read. No lock held. */
static void wait_input(void)
{
	struct pollfd p[2] = {
		{ConnectionNumber(nawt_dpy), POLLIN, 0}, {nawt_wake_fd, POLLIN, 0},
	};
	char buf[64];

	poll(p, 2, -1);
	while (read(nawt_wake_fd, buf, sizeof buf) > 0)
		;
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NEventThread_run(JNIEnv *env, jobject self)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	const char *W = "(Lcom/novell/awt/nawt/NWidget;";
	char sig[64];
	XEvent ev;
	Call c[2];
	jobject sel;
	int i, n;

#define METHOD(m, name, args) \
	(snprintf(sig, sizeof sig, "%s%s", W, args), m = (*env)->GetMethodID(env, cls, name, sig))
	if (!METHOD(m_expose, "dispatchXExpose", "IIII)V") ||
	    !METHOD(m_configure, "dispatchXConfigureNotify", "IIII)V") ||
	    !METHOD(m_mouse, "dispatchXMouseEvent", "IJIIIIZ)V") ||
	    !METHOD(m_key, "dispatchXKeyEvent", "IJIIC)V") ||
	    !METHOD(m_focus, "dispatchXFocusEvent", "IIZ)V") ||
	    !METHOD(m_window, "dispatchXWindowEvent", "I)V") ||
	    !METHOD(m_client, "dispatchXClientMessageEvent", "IIII)V"))
		return;
#undef METHOD
	for (;;) {
		nawt_lock();
		if (!XPending(nawt_dpy)) {
			nawt_unlock();
			wait_input();
			continue;
		}
		XNextEvent(nawt_dpy, &ev);
		if (ev.xany.window == nawt_root) {
			/* Only the taskbar watches the root's children (SysMenu.setTaskbarWidgetID): a
			 * top-level of any program that is destroyed, also by its program's end, gets the
			 * notice of a disposed frame (2), so that its button goes. */
			n = ev.type == DestroyNotify &&
			    simple(c, CLIENT, nawt_get_long(nawt_root, nawt_atom[A_TASKBAR_WINDOW]), 0, 2,
				   ev.xdestroywindow.window, 0, 0);
			nawt_unlock();
			for (i = 0; i < n; i++)
				deliver(env, self, &c[i]);
			continue;
		}
		if (ev.type == DestroyNotify) {
			nawt_unlock();
			nawt_wm_forget(env, ev.xdestroywindow.window);
			nawt_unregister(env, ev.xdestroywindow.window);
			continue;
		}
		if (ev.type == SelectionClear) {
			sel = nawt_selection_clear(env, &ev.xselectionclear);
			nawt_unlock();
			nawt_selection_lost(env, sel);
			continue;
		}
		if (nawt_wm_event(&ev)) {
			nawt_unlock();
			continue;
		}
		n = translate(&ev, c);
		nawt_unlock();
		for (i = 0; i < n; i++)
			deliver(env, self, &c[i]);
	}
}

/* X input arrives on the display connection, which the event thread reads, so the input thread
 * has nothing to pump: it waits for the life of the toolkit. */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NInputThread_run(JNIEnv *env, jobject self)
{
	for (;;)
		pause();
}
