/*
 * libnawt: the native side of the toolkit (JNI and Xlib). What the parts of the library share.
 *
 * One Display connection for the whole process, opened by NToolkit.init. Every use of Xlib takes
 * nawt_lock() first and nawt_unlock() after; no call into Java is made while it is held. Every
 * native that sends requests flushes before it returns.
 */
#ifndef NAWT_H
#define NAWT_H

#include <jni.h>
#include <X11/Xlib.h>
#include <X11/Xutil.h>

extern Display *nawt_dpy;
extern int nawt_screen;
extern Window nawt_root;
extern JavaVM *nawt_jvm;

void nawt_lock(void);
void nawt_unlock(void);

/* The JNIEnv of the calling thread (attached when needed). */
JNIEnv *nawt_env(void);

/* An RGB value (0xRRGGBB, alpha ignored) as a pixel of the default visual. */
unsigned long nawt_pixel(int rgb);
/* java.awt.Color to a pixel; a null colour gives black. */
unsigned long nawt_color_pixel(JNIEnv *env, jobject color);

/* The X font for a java.awt.Font (null: Dialog PLAIN 12). Cached; never freed; never NULL.
 * Drawing (NGraphics) and measuring (NFontMetrics) both go through it. Call with nawt_lock held. */
XFontStruct *nawt_font(JNIEnv *env, jobject font);

/* The NWidget registry: X window to a global reference of its NWidget. */
void nawt_register(Window w, jobject widget);     /* widget: a global ref, owned by the registry */
void nawt_unregister(JNIEnv *env, Window w);      /* deletes the global ref */
jobject nawt_lookup(JNIEnv *env, Window w);       /* a new local ref, or NULL */

/* Wakes the event loop (NEventThread.run) from its poll. */
void nawt_wakeup(void);

/* X errors: the handler records, never exits. Trap around calls on windows of other clients. */
void nawt_trap_errors(void);          /* lock held: XSync, then start recording */
int nawt_untrap_errors(void);         /* lock held: XSync, returns the error code seen or 0 */

/* Throws a Java exception of the named class. */
void nawt_throw(JNIEnv *env, const char *cls, const char *msg);

#endif
