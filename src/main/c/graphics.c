/*
 * NGraphics natives. All state lives in the Java fields (pDrawable, color, xorColor, font, origin,
 * clip); each native reads it, sets up one shared GC under the lock, draws and flushes. The clip
 * is already in device coordinates; every other coordinate gets the origin added here.
 */
#include <stdlib.h>
#include <string.h>
#include "gfx.h"

static jclass cNGraphics;
static jfieldID fDrawable, fColor, fXor, fFont, fOx, fOy, fClip, fTouched;
static jfieldID fRx, fRy, fRw, fRh;

static GC gc;                   /* the drawing GC, used under the lock */
static int gcClipped;           /* the clip last set on gc */
static XRectangle gcClip;
static GC plain;                /* no clip, no exposures: carets and tiles */

static int c16(jlong v)
{
	return v < -32768 ? -32768 : v > 32767 ? 32767 : v;
}

/* [a, a+len) clamped to X's 16-bit coordinates: start and length. */
static void span(jlong a, jlong len, int *start, int *n)
{
	*start = c16(a);
	*n = c16(a + len) - *start;
}

static int ids(JNIEnv *env)
{
	jclass c, r;

	if (__atomic_load_n(&cNGraphics, __ATOMIC_ACQUIRE))
		return 1;
	if (!(c = (*env)->FindClass(env, "com/novell/awt/nawt/NGraphics")))
		return 0;
	fDrawable = (*env)->GetFieldID(env, c, "pDrawable", "I");
	fColor = (*env)->GetFieldID(env, c, "color", "Ljava/awt/Color;");
	fXor = (*env)->GetFieldID(env, c, "xorColor", "Ljava/awt/Color;");
	fFont = (*env)->GetFieldID(env, c, "font", "Ljava/awt/Font;");
	fOx = (*env)->GetFieldID(env, c, "originX", "I");
	fOy = (*env)->GetFieldID(env, c, "originY", "I");
	fClip = (*env)->GetFieldID(env, c, "clip", "Ljava/awt/Rectangle;");
	fTouched = (*env)->GetFieldID(env, c, "touched", "I");
	if (!(r = (*env)->FindClass(env, "java/awt/Rectangle")))
		return 0;
	fRx = (*env)->GetFieldID(env, r, "x", "I");
	fRy = (*env)->GetFieldID(env, r, "y", "I");
	fRw = (*env)->GetFieldID(env, r, "width", "I");
	fRh = (*env)->GetFieldID(env, r, "height", "I");
	__atomic_store_n(&cNGraphics, (*env)->NewGlobalRef(env, c), __ATOMIC_RELEASE);
	return 1;
}

/* The drawable and origin only (the caret ignores the clip). */
static int base(JNIEnv *env, jobject g, GState *s)
{
	if (!nawt_dpy || !g || !ids(env) || !(*env)->IsInstanceOf(env, g, cNGraphics))
		return 0;
	s->d = (Drawable)(unsigned)(*env)->GetIntField(env, g, fDrawable);
	s->ox = (*env)->GetIntField(env, g, fOx);
	s->oy = (*env)->GetIntField(env, g, fOy);
	return s->d != 0;
}

int gfx_state(JNIEnv *env, jobject g, GState *s)
{
	jobject clip, color, xor;

	if (!base(env, g, s))
		return 0;
	clip = (*env)->GetObjectField(env, g, fClip);
	if ((s->clipped = clip != NULL)) {
		int x = (*env)->GetIntField(env, clip, fRx), y = (*env)->GetIntField(env, clip, fRy);
		int w = (*env)->GetIntField(env, clip, fRw), h = (*env)->GetIntField(env, clip, fRh);

		(*env)->DeleteLocalRef(env, clip);
		if (w <= 0 || h <= 0)
			return 0;
		span(x, w, &x, &w);
		span(y, h, &y, &h);
		s->clip.x = x;
		s->clip.y = y;
		s->clip.width = w;
		s->clip.height = h;
	}
	color = (*env)->GetObjectField(env, g, fColor);
	xor = (*env)->GetObjectField(env, g, fXor);
	s->fg = nawt_color_pixel(env, color);
	if ((s->xor = xor != NULL))
		s->fg ^= nawt_color_pixel(env, xor);
	(*env)->DeleteLocalRef(env, color);
	(*env)->DeleteLocalRef(env, xor);
	s->font = (*env)->GetObjectField(env, g, fFont);
	(*env)->SetIntField(env, g, fTouched, 0);
	return 1;
}

GC gfx_gc(GState *s)
{
	if (!gc) {
		XGCValues v;

		v.fill_rule = EvenOddRule;
		v.arc_mode = ArcPieSlice;
		gc = XCreateGC(nawt_dpy, nawt_root, GCFillRule | GCArcMode, &v);
	}
	XSetFunction(nawt_dpy, gc, s->xor ? GXxor : GXcopy);
	XSetForeground(nawt_dpy, gc, s->fg);
	if (!s->clipped) {
		if (gcClipped)
			XSetClipMask(nawt_dpy, gc, None);
		gcClipped = 0;
	} else if (!gcClipped || memcmp(&gcClip, &s->clip, sizeof gcClip) != 0) {
		XSetClipRectangles(nawt_dpy, gc, 0, 0, &s->clip, 1, Unsorted);
		gcClip = s->clip;
		gcClipped = 1;
	}
	return gc;
}

static GC plain_gc(void)
{
	if (!plain) {
		XGCValues v;

		v.graphics_exposures = False;
		plain = XCreateGC(nawt_dpy, nawt_root, GCGraphicsExposures, &v);
	}
	return plain;
}

void gfx_bumps(GState *s, GC g, int x, int y, int w, int h,
	       unsigned long bg, unsigned long light, unsigned long dark)
{
	Pixmap tile;
	GC p = plain_gc();

	if (w <= 0 || h <= 0)
		return;
	tile = XCreatePixmap(nawt_dpy, nawt_root, 4, 4, DefaultDepth(nawt_dpy, nawt_screen));
	XSetForeground(nawt_dpy, p, bg);
	XFillRectangle(nawt_dpy, tile, p, 0, 0, 4, 4);
	XSetForeground(nawt_dpy, p, light);
	XDrawPoint(nawt_dpy, tile, p, 0, 0);
	XDrawPoint(nawt_dpy, tile, p, 2, 2);
	XSetForeground(nawt_dpy, p, dark);
	XDrawPoint(nawt_dpy, tile, p, 1, 1);
	XDrawPoint(nawt_dpy, tile, p, 3, 3);
	XSetTile(nawt_dpy, g, tile);
	XSetTSOrigin(nawt_dpy, g, x, y);
	XSetFillStyle(nawt_dpy, g, FillTiled);
	XFillRectangle(nawt_dpy, s->d, g, x, y, w, h);
	XSetFillStyle(nawt_dpy, g, FillSolid);
	XFreePixmap(nawt_dpy, tile);
}

/* Lines, rectangles, arcs. */

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawLine(JNIEnv *env, jobject g,
	jint x1, jint y1, jint x2, jint y2)
{
	GState s;

	if (!gfx_state(env, g, &s))
		return;
	nawt_lock();
	XDrawLine(nawt_dpy, s.d, gfx_gc(&s), x1 + s.ox, y1 + s.oy, x2 + s.ox, y2 + s.oy);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawRect(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h)
{
	GState s;

	if (w < 0 || h < 0 || !gfx_state(env, g, &s))
		return;
	nawt_lock();
	XDrawRectangle(nawt_dpy, s.d, gfx_gc(&s), x + s.ox, y + s.oy, w, h);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeFillRect(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h)
{
	GState s;

	if (w <= 0 || h <= 0 || !gfx_state(env, g, &s))
		return;
	span((jlong)x + s.ox, w, &x, &w);
	span((jlong)y + s.oy, h, &y, &h);
	nawt_lock();
	XFillRectangle(nawt_dpy, s.d, gfx_gc(&s), x, y, w, h);
	XFlush(nawt_dpy);
	nawt_unlock();
}

/* java.awt.Color.brighter() and darker() of an RGB value. */
static int brighter(int rgb)
{
	int c[3] = {(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255}, i;

	if (!c[0] && !c[1] && !c[2])
		return 0x030303;
	for (i = 0; i < 3; i++) {
		if (c[i] > 0 && c[i] < 3)
			c[i] = 3;
		c[i] = (int)(c[i] / 0.7) > 255 ? 255 : (int)(c[i] / 0.7);
	}
	return c[0] << 16 | c[1] << 8 | c[2];
}

static int darker(int rgb)
{
	return (int)(((rgb >> 16) & 255) * 0.7) << 16 | (int)(((rgb >> 8) & 255) * 0.7) << 8
		| (int)((rgb & 255) * 0.7);
}

/* Graphics.draw3DRect (fill 0) and fill3DRect (fill 1) with base colour rgb. */
static void rect3d(JNIEnv *env, jobject g, int x, int y, int w, int h, int raised, int rgb,
		   int fill)
{
	GState s;
	unsigned long hi, lo, mask;
	XSegment a[2], b[2];
	GC c;

	if (!gfx_state(env, g, &s))
		return;
	/* In XOR mode fg is pixel(color) ^ pixel(xorColor), and rgb is color's. */
	mask = s.xor ? s.fg ^ nawt_pixel(rgb) : 0;
	hi = nawt_pixel(raised ? brighter(rgb) : darker(rgb)) ^ mask;
	lo = nawt_pixel(raised ? darker(rgb) : brighter(rgb)) ^ mask;
	x += s.ox;
	y += s.oy;
	if (fill) {
		w--;
		h--;
	}
	a[0].x1 = x; a[0].y1 = y; a[0].x2 = x; a[0].y2 = y + h;
	a[1].x1 = x + 1; a[1].y1 = y; a[1].x2 = x + w - 1; a[1].y2 = y;
	b[0].x1 = x + 1; b[0].y1 = y + h; b[0].x2 = x + w; b[0].y2 = y + h;
	b[1].x1 = x + w; b[1].y1 = y; b[1].x2 = x + w; b[1].y2 = y + h - 1;
	nawt_lock();
	c = gfx_gc(&s);
	if (fill) {
		if (!raised)
			XSetForeground(nawt_dpy, c, nawt_pixel(darker(rgb)) ^ mask);
		if (w > 1 && h > 1)
			XFillRectangle(nawt_dpy, s.d, c, x + 1, y + 1, w - 1, h - 1);
	}
	XSetForeground(nawt_dpy, c, hi);
	XDrawSegments(nawt_dpy, s.d, c, a, 2);
	XSetForeground(nawt_dpy, c, lo);
	XDrawSegments(nawt_dpy, s.d, c, b, 2);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDraw3DRect(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h, jboolean raised, jint rgb)
{
	rect3d(env, g, x, y, w, h, raised, rgb, 0);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeFill3DRect(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h, jboolean raised, jint rgb)
{
	rect3d(env, g, x, y, w, h, raised, rgb, 1);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeCopyArea(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h, jint dx, jint dy)
{
	GState s;

	if (w <= 0 || h <= 0 || !gfx_state(env, g, &s))
		return;
	x += s.ox;
	y += s.oy;
	nawt_lock();
	XCopyArea(nawt_dpy, s.d, s.d, gfx_gc(&s), x, y, w, h, x + dx, y + dy);
	XFlush(nawt_dpy);
	nawt_unlock();
}

/* The four corner arcs of a round rectangle (pie slices when filled). */
static void corners(XArc *a, int x, int y, int w, int h, int aw, int ah)
{
	int i;

	for (i = 0; i < 4; i++) {
		a[i].x = i == 0 || i == 2 ? x : x + w - aw;
		a[i].y = i < 2 ? y : y + h - ah;
		a[i].width = aw;
		a[i].height = ah;
		a[i].angle1 = (i == 0 ? 90 : i == 1 ? 0 : i == 2 ? 180 : 270) * 64;
		a[i].angle2 = 90 * 64;
	}
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawRoundRect(JNIEnv *env,
	jobject g, jint x, jint y, jint w, jint h, jint aw, jint ah)
{
	GState s;
	XArc a[4];
	XSegment l[4];
	GC c;

	if (w < 0 || h < 0 || !gfx_state(env, g, &s))
		return;
	x += s.ox;
	y += s.oy;
	aw = abs(aw) > w ? w : abs(aw);
	ah = abs(ah) > h ? h : abs(ah);
	corners(a, x, y, w, h, aw, ah);
	l[0].x1 = l[1].x1 = x + aw / 2; l[0].x2 = l[1].x2 = x + w - aw / 2;
	l[0].y1 = l[0].y2 = y; l[1].y1 = l[1].y2 = y + h;
	l[2].y1 = l[3].y1 = y + ah / 2; l[2].y2 = l[3].y2 = y + h - ah / 2;
	l[2].x1 = l[2].x2 = x; l[3].x1 = l[3].x2 = x + w;
	nawt_lock();
	c = gfx_gc(&s);
	XDrawSegments(nawt_dpy, s.d, c, l, 4);
	if (aw > 0 && ah > 0)
		XDrawArcs(nawt_dpy, s.d, c, a, 4);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeFillRoundRect(JNIEnv *env,
	jobject g, jint x, jint y, jint w, jint h, jint aw, jint ah)
{
	GState s;
	XArc a[4];
	XRectangle r[2];
	GC c;

	if (w <= 0 || h <= 0 || !gfx_state(env, g, &s))
		return;
	x += s.ox;
	y += s.oy;
	aw = abs(aw) > w ? w : abs(aw);
	ah = abs(ah) > h ? h : abs(ah);
	corners(a, x, y, w, h, aw, ah);
	r[0].x = x + aw / 2; r[0].y = y; r[0].width = w - aw; r[0].height = h;
	r[1].x = x; r[1].y = y + ah / 2; r[1].width = w; r[1].height = h - ah;
	nawt_lock();
	c = gfx_gc(&s);
	if (aw > 0 && ah > 0)
		XFillArcs(nawt_dpy, s.d, c, a, 4);
	XFillRectangles(nawt_dpy, s.d, c, r, 2);
	XFlush(nawt_dpy);
	nawt_unlock();
}

/* Arcs: mode 0 outline, 1 pie slice. */
static void arc(JNIEnv *env, jobject g, int x, int y, int w, int h, int start, int ext, int fill)
{
	GState s;

	if (w < 0 || h < 0 || !gfx_state(env, g, &s))
		return;
	nawt_lock();
	if (fill)
		XFillArc(nawt_dpy, s.d, gfx_gc(&s), x + s.ox, y + s.oy, w, h, start * 64, ext * 64);
	else
		XDrawArc(nawt_dpy, s.d, gfx_gc(&s), x + s.ox, y + s.oy, w, h, start * 64, ext * 64);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeFillOval(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h)
{
	arc(env, g, x, y, w, h, 0, 360, 1);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawArc(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h, jint start, jint ext)
{
	arc(env, g, x, y, w, h, start, ext, 0);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeFillArc(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h, jint start, jint ext)
{
	arc(env, g, x, y, w, h, start, ext, 1);
}

/* Polygons: mode 0 polyline, 1 closed outline, 2 filled (even-odd). */
static void poly(JNIEnv *env, jobject g, jintArray xa, jintArray ya, jint n, int mode)
{
	GState s;
	XPoint *p;
	jint *xs, *ys;
	int i, m;

	if (!xa || !ya) {
		nawt_throw(env, "java/lang/NullPointerException", "null coordinate array");
		return;
	}
	if (n > (*env)->GetArrayLength(env, xa) || n > (*env)->GetArrayLength(env, ya)) {
		nawt_throw(env, "java/lang/ArrayIndexOutOfBoundsException", "nPoints too large");
		return;
	}
	if (n <= 0 || !gfx_state(env, g, &s))
		return;
	p = malloc((n + 1) * sizeof *p);
	xs = (*env)->GetIntArrayElements(env, xa, NULL);
	ys = (*env)->GetIntArrayElements(env, ya, NULL);
	for (i = 0; i < n; i++) {
		p[i].x = c16((jlong)xs[i] + s.ox);
		p[i].y = c16((jlong)ys[i] + s.oy);
	}
	(*env)->ReleaseIntArrayElements(env, xa, xs, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, ya, ys, JNI_ABORT);
	m = n;
	if (mode == 1 && (p[0].x != p[n - 1].x || p[0].y != p[n - 1].y))
		p[m++] = p[0];
	nawt_lock();
	if (mode == 2)
		XFillPolygon(nawt_dpy, s.d, gfx_gc(&s), p, m, Complex, CoordModeOrigin);
	else
		XDrawLines(nawt_dpy, s.d, gfx_gc(&s), p, m, CoordModeOrigin);
	XFlush(nawt_dpy);
	nawt_unlock();
	free(p);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawPolygon(JNIEnv *env, jobject g,
	jintArray x, jintArray y, jint n)
{
	poly(env, g, x, y, n, 1);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawPolyline(JNIEnv *env, jobject g,
	jintArray x, jintArray y, jint n)
{
	poly(env, g, x, y, n, 0);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeFillPolygon(JNIEnv *env, jobject g,
	jintArray x, jintArray y, jint n)
{
	poly(env, g, x, y, n, 2);
}

/* Text: Latin-1 without control characters, in the X font of g's font, baseline at (x,y). */

static void draw_text(JNIEnv *env, jobject g, char *t, int n, int x, int y)
{
	GState s;
	XFontStruct *fs;
	GC c;
	int i, m;

	for (i = m = 0; i < n; i++)
		if (!GFX_CONTROL((unsigned char)t[i]))
			t[m++] = t[i];
	n = m;
	if (n <= 0 || !gfx_state(env, g, &s))
		return;
	nawt_lock();
	fs = nawt_font(env, s.font);
	c = gfx_gc(&s);
	XSetFont(nawt_dpy, c, fs->fid);
	XDrawString(nawt_dpy, s.d, c, x + s.ox, y + s.oy, t, n);
	XFlush(nawt_dpy);
	nawt_unlock();
}

/* Chars above 255 draw as '?', as NFontMetrics measures them. */
static void draw_chars(JNIEnv *env, jobject g, const jchar *u, int n, int x, int y)
{
	char buf[256], *t = n <= (int)sizeof buf ? buf : malloc(n);
	int i;

	if (n <= 0)
		return;
	for (i = 0; i < n; i++)
		t[i] = u[i] > 255 ? '?' : (char)u[i];
	draw_text(env, g, t, n, x, y);
	if (t != buf)
		free(t);
}

static int bad_range(JNIEnv *env, jarray a, jint off, jint len)
{
	if (!a) {
		nawt_throw(env, "java/lang/NullPointerException", "null array");
		return 1;
	}
	if (off < 0 || len < 0 || (jlong)off + len > (*env)->GetArrayLength(env, a)) {
		nawt_throw(env, "java/lang/ArrayIndexOutOfBoundsException", "offset or length");
		return 1;
	}
	return 0;
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawString(JNIEnv *env, jobject g,
	jstring str, jint x, jint y)
{
	const jchar *u;

	if (!str) {
		nawt_throw(env, "java/lang/NullPointerException", "null string");
		return;
	}
	if (!(u = (*env)->GetStringChars(env, str, NULL)))
		return;
	draw_chars(env, g, u, (*env)->GetStringLength(env, str), x, y);
	(*env)->ReleaseStringChars(env, str, u);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawChars(JNIEnv *env, jobject g,
	jcharArray a, jint off, jint len, jint x, jint y)
{
	jchar buf[256], *u;

	if (bad_range(env, a, off, len) || len == 0)
		return;
	u = len <= 256 ? buf : malloc(len * sizeof *u);
	(*env)->GetCharArrayRegion(env, a, off, len, u);
	draw_chars(env, g, u, len, x, y);
	if (u != buf)
		free(u);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawBytes(JNIEnv *env, jobject g,
	jbyteArray a, jint off, jint len, jint x, jint y)
{
	char buf[256], *t;

	if (bad_range(env, a, off, len) || len == 0)
		return;
	t = len <= 256 ? buf : malloc(len);
	(*env)->GetByteArrayRegion(env, a, off, len, (jbyte *)t);
	draw_text(env, g, t, len, x, y);
	if (t != buf)
		free(t);
}

/* Nothing native belongs to an NGraphics: its drawable is shared with its copies. */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_dispose(JNIEnv *env, jobject g)
{
}

/*
 * The caret: a black bar whose background is saved in a pixmap while it shows, so that hiding
 * restores exactly what was under it. One record per drawable; the clip is ignored.
 */
typedef struct {
	Drawable d;
	Pixmap save;
	int sw, sh;             /* size of save */
	int saved, x, y, w, h;  /* the area under a showing caret */
} Caret;

static Caret *carets;
static int ncarets, capcarets;

static Caret *caret(Drawable d, int create)
{
	int i;

	for (i = 0; i < ncarets; i++)
		if (carets[i].d == d)
			return &carets[i];
	if (!create)
		return NULL;
	if (ncarets == capcarets) {
		capcarets = capcarets ? 2 * capcarets : 8;
		carets = realloc(carets, capcarets * sizeof *carets);
	}
	memset(&carets[ncarets], 0, sizeof *carets);
	carets[ncarets].d = d;
	return &carets[ncarets++];
}

/* Lock held. */
static void caret_restore(Caret *c)
{
	if (c->saved)
		XCopyArea(nawt_dpy, c->save, c->d, plain_gc(), 0, 0, c->w, c->h, c->x, c->y);
	c->saved = 0;
}

static void caret_size(Caret *c, int w, int h)
{
	if (w <= c->sw && h <= c->sh)
		return;
	if (c->save)
		XFreePixmap(nawt_dpy, c->save);
	c->sw = w > c->sw ? w : c->sw;
	c->sh = h > c->sh ? h : c->sh;
	c->save = XCreatePixmap(nawt_dpy, nawt_root, c->sw, c->sh, DefaultDepth(nawt_dpy, nawt_screen));
}

/* Called as initCaret(width, height). */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_initCaret(JNIEnv *env, jobject g,
	jint w, jint h)
{
	GState s;
	Caret *c;

	if (!base(env, g, &s))
		return;
	nawt_lock();
	c = caret(s.d, 1);
	caret_restore(c);
	caret_size(c, w > 1 ? w : 1, h > 1 ? h : 1);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_showCaret(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h)
{
	GState s;
	Caret *c;
	unsigned long black;

	if (w <= 0 || h <= 0 || !base(env, g, &s))
		return;
	black = nawt_pixel(0);
	nawt_lock();
	c = caret(s.d, 1);
	caret_restore(c);
	caret_size(c, w, h);
	c->x = x + s.ox;
	c->y = y + s.oy;
	c->w = w;
	c->h = h;
	c->saved = 1;
	XCopyArea(nawt_dpy, s.d, c->save, plain_gc(), c->x, c->y, w, h, 0, 0);
	XSetForeground(nawt_dpy, plain, black);
	XFillRectangle(nawt_dpy, s.d, plain, c->x, c->y, w, h);
	XFlush(nawt_dpy);
	nawt_unlock();
}

/* Puts back what the caret covered; the saved position counts, not the arguments. */
JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_hideCaret(JNIEnv *env, jobject g,
	jint x, jint y, jint w, jint h)
{
	GState s;
	Caret *c;

	if (!base(env, g, &s))
		return;
	nawt_lock();
	if ((c = caret(s.d, 0)) && c->saved) {
		caret_restore(c);
		XFlush(nawt_dpy);
	}
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_freeCaret(JNIEnv *env, jobject g)
{
	GState s;
	Caret *c;

	if (!base(env, g, &s))
		return;
	nawt_lock();
	if ((c = caret(s.d, 0))) {
		caret_restore(c);
		if (c->save)
			XFreePixmap(nawt_dpy, c->save);
		*c = carets[--ncarets];
		XFlush(nawt_dpy);
	}
	nawt_unlock();
}
