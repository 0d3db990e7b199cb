/*
 * Metal look and feel natives: the stipple (bumps) of NMetal, and the frame decorations of
 * NMetalFrame (border, title bar, title icons, hit test, minimum width). They draw through the
 * NGraphics passed in (drawable, origin, clip), with the colours passed in.
 *
 * Layout, in frame coordinates (W x H frame, B border, T title height): the title bar is
 * (B, B, W-2B, T); icons are S x S at y = B + (21-S)/2, the system menu at x = B+G, close at
 * the right (x = W-B-G-S), then maximize or restore, then iconize, each S+G further left.
 */
#include <string.h>
#include "gfx.h"

#define S 16    /* icon size */
#define G 2     /* gap between icons */
#define C 14    /* reach of a resize corner along each edge */
#define IY(b) ((b) + (21 - S) / 2)

/* Icon bits in layout order: close, restore, maximize, iconize (right to left), system menu. */
static const int bits[5] = {0x01, 0x02, 0x04, 0x08, 0x10};

/* The x of each icon present (-1 if absent); returns the right end of the title text area. */
static int layout(int w, int b, int which, int *x)
{
	int i, right = w - b - G, any = 0;

	for (i = 0; i < 4; i++) {
		x[i] = -1;
		if (which & bits[i]) {
			right -= S;
			x[i] = right;
			right -= G;
			any = 1;
		}
	}
	x[4] = which & 0x10 ? b + G : -1;
	return any ? right + G - 4 : right;
}

static int title_left(int b, int which)
{
	return b + G + (which & 0x10 ? S + 4 : 3);
}

JNIEXPORT jint JNICALL Java_com_novell_awt_nawt_nlookandfeel_nmetal_NMetalFrame_frameLocation(
	JNIEnv *env, jobject self, jint x, jint y, jint w, jint h, jint b, jint which, jint t)
{
	int xs[5], i;

	if (x < 0 || y < 0 || x >= w || y >= h)
		return 0;
	if (x < b || y < b || x >= w - b || y >= h - b) {
		int top = y < b, bottom = y >= h - b, left = x < b, right = x >= w - b;

		if ((top && x < C) || (left && y < C))
			return 6 << 8;          /* NW */
		if ((top && x >= w - C) || (right && y < C))
			return 7 << 8;          /* NE */
		if ((bottom && x < C) || (left && y >= h - C))
			return 4 << 8;          /* SW */
		if ((bottom && x >= w - C) || (right && y >= h - C))
			return 5 << 8;          /* SE */
		return (top ? 8 : bottom ? 9 : left ? 10 : 11) << 8;
	}
	if (y >= b + t)
		return 0;
	layout(w, b, which, xs);
	for (i = 0; i < 5; i++)
		if (xs[i] >= 0 && x >= xs[i] && x < xs[i] + S && y >= IY(b) && y < IY(b) + S)
			return bits[i];
	return 32;
}

/* Without the two borders. */
JNIEXPORT jint JNICALL Java_com_novell_awt_nawt_nlookandfeel_nmetal_NMetalFrame_minFrameWidth(
	JNIEnv *env, jobject self, jobject fm, jint which)
{
	int dots = 0, n = (which & 1 ? 1 : 0) + (which & 6 ? 1 : 0) + (which & 8 ? 1 : 0);
	jmethodID m;

	if (fm) {
		m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, fm), "stringWidth",
					"(Ljava/lang/String;)I");
		dots = (*env)->CallIntMethod(env, fm, m, (*env)->NewStringUTF(env, "..."));
	}
	return G + (which & 0x10 ? S + G : 0) + (dots > 24 ? dots : 24) + n * (S + G) + G;
}

/* Segments given relative to (x,y). */
static void segs(GState *s, GC gc, int x, int y, const short (*p)[4], int n)
{
	XSegment l[8];
	int i;

	for (i = 0; i < n; i++)
		l[i] = (XSegment){x + p[i][0], y + p[i][1], x + p[i][2], y + p[i][3]};
	XDrawSegments(nawt_dpy, s->d, gc, l, n);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_nlookandfeel_nmetal_NMetalFrame_drawFrameBorder(
	JNIEnv *env, jobject self, jobject g, jint w, jint h, jint b, jboolean resizable,
	jobject dark, jobject med, jobject light)
{
	/* the outline, without its corner pixels */
	const short edge[][4] = {{1, 0, w - 2, 0}, {0, 1, 0, h - 2}, {w - 1, 1, w - 1, h - 2},
				 {1, h - 1, w - 2, h - 1}};
	/* grooves along the edges, stopping short of the corners */
	const short hi[][4] = {{C + 1, 3, w - C, 3}, {3, C + 1, 3, h - C},
			       {w - 2, C + 1, w - 2, h - C}, {C + 1, h - 2, w - C, h - 2}};
	const short lo[][4] = {{C, 2, w - C - 1, 2}, {2, C, 2, h - C - 1},
			       {w - 3, C, w - 3, h - C - 1}, {C, h - 3, w - C - 1, h - 3}};
	GState s;
	unsigned long pd, pm, pl;
	GC gc;
	int i;

	if (!gfx_state(env, g, &s))
		return;
	pd = nawt_color_pixel(env, dark);
	pm = nawt_color_pixel(env, med);
	pl = nawt_color_pixel(env, light);
	nawt_lock();
	gc = gfx_gc(&s);
	XSetForeground(nawt_dpy, gc, pd);
	segs(&s, gc, s.ox, s.oy, edge, 4);
	for (i = 1; i < b; i++)
		XDrawRectangle(nawt_dpy, s.d, gc, s.ox + i, s.oy + i, w - 2 * i - 1, h - 2 * i - 1);
	if (resizable) {
		XSetForeground(nawt_dpy, gc, pm);
		segs(&s, gc, s.ox, s.oy, hi, 4);
		XSetForeground(nawt_dpy, gc, pl);
		segs(&s, gc, s.ox, s.oy, lo, 4);
	}
	XFlush(nawt_dpy);
	nawt_unlock();
}

typedef struct {
	unsigned long light, med, dark, white, black;
} Colors;

/* The frame's own icon (its WM_HINTS icon) centred in the box at x, y; 0 if it has none. Lock
 * held. */
static int frame_icon(GState *s, int x, int y)
{
	XWMHints *h = XGetWMHints(nawt_dpy, s->d);
	Window root;
	int ix, iy;
	unsigned int w, hh, bw, depth;
	GC gc;

	if (!h)
		return 0;
	if (!(h->flags & IconPixmapHint)
	    || !XGetGeometry(nawt_dpy, h->icon_pixmap, &root, &ix, &iy, &w, &hh, &bw, &depth)) {
		XFree(h);
		return 0;
	}
	ix = x + ((int)S - (int)w) / 2;
	iy = y + ((int)S - (int)hh) / 2;
	gc = XCreateGC(nawt_dpy, s->d, 0, NULL);
	if (h->flags & IconMaskHint) {
		XSetClipMask(nawt_dpy, gc, h->icon_mask);
		XSetClipOrigin(nawt_dpy, gc, ix, iy);
	}
	XCopyArea(nawt_dpy, h->icon_pixmap, s->d, gc, 0, 0, w, hh, ix, iy);
	XFreeGC(nawt_dpy, gc);
	XFree(h);
	return 1;
}

/* The title bar buttons. Lock held. */
static void icons(GState *s, GC gc, int w, int b, int which, int down, const Colors *c, int novellN)
{
	static const short close[][4] = {{4, 4, 11, 11}, {5, 4, 11, 10}, {4, 11, 11, 4}, {4, 10, 10, 4}};
	static const short maxi[][4] = {{4, 4, 11, 4}};
	static const short back[][4] = {{6, 4, 11, 4}};
	static const short front[][4] = {{4, 7, 9, 7}};
	static const short n[][4] = {{4, 3, 4, 12}, {5, 3, 5, 12}, {10, 3, 10, 12}, {11, 3, 11, 12},
				    {5, 3, 10, 12}, {5, 4, 10, 11}};
	int xs[5], i, x, y, p;

	layout(w, b, which, xs);
	for (i = 0; i < 5; i++) {
		if (xs[i] < 0)
			continue;
		x = s->ox + xs[i];
		y = s->oy + IY(b);
		p = (down & bits[i]) != 0;
		XSetForeground(nawt_dpy, gc, p ? c->med : c->light);
		XFillRectangle(nawt_dpy, s->d, gc, x, y, S, S);
		XSetForeground(nawt_dpy, gc, p ? c->dark : c->white);
		XDrawLine(nawt_dpy, s->d, gc, x, y, x + S - 1, y);
		XDrawLine(nawt_dpy, s->d, gc, x, y, x, y + S - 1);
		XSetForeground(nawt_dpy, gc, p ? c->white : c->dark);
		XDrawLine(nawt_dpy, s->d, gc, x + 1, y + S - 1, x + S - 1, y + S - 1);
		XDrawLine(nawt_dpy, s->d, gc, x + S - 1, y + 1, x + S - 1, y + S - 1);
		x += p;
		y += p;
		XSetForeground(nawt_dpy, gc, c->black);
		switch (bits[i]) {
		case 0x01:
			segs(s, gc, x, y, close, 4);
			break;
		case 0x02:
			XDrawRectangle(nawt_dpy, s->d, gc, x + 5, y + 3, 7, 6);
			segs(s, gc, x, y, back, 1);
			XSetForeground(nawt_dpy, gc, p ? c->med : c->light);
			XFillRectangle(nawt_dpy, s->d, gc, x + 3, y + 6, 8, 7);
			XSetForeground(nawt_dpy, gc, c->black);
			XDrawRectangle(nawt_dpy, s->d, gc, x + 3, y + 6, 7, 6);
			segs(s, gc, x, y, front, 1);
			break;
		case 0x04:
			XDrawRectangle(nawt_dpy, s->d, gc, x + 3, y + 3, 9, 9);
			segs(s, gc, x, y, maxi, 1);
			break;
		case 0x08:
			XFillRectangle(nawt_dpy, s->d, gc, x + 4, y + 10, 8, 2);
			break;
		case 0x10:
			if (novellN) {
				segs(s, gc, x, y, n, 6);
			} else if (!frame_icon(s, x, y)) {
				XDrawRectangle(nawt_dpy, s->d, gc, x + 3, y + 3, 9, 9);
				XFillRectangle(nawt_dpy, s->d, gc, x + 3, y + 3, 10, 3);
			}
			break;
		}
	}
}

static int novell_n(JNIEnv *env, jobject self)
{
	jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "sysmenuNovellN", "Z");

	return f && (*env)->GetBooleanField(env, self, f);
}

/* The colours arrive light, medium, dark, whatever the parameter names say. */
static void colors(JNIEnv *env, Colors *c, jobject light, jobject med, jobject dark)
{
	c->light = nawt_color_pixel(env, light);
	c->med = nawt_color_pixel(env, med);
	c->dark = nawt_color_pixel(env, dark);
	c->white = nawt_pixel(0xffffff);
	c->black = nawt_pixel(0);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_nlookandfeel_nmetal_NMetalFrame_drawFrameIcons(
	JNIEnv *env, jobject self, jobject g, jint w, jint h, jint b, jint which, jint down,
	jobject c1, jobject c2, jobject c3)
{
	GState s;
	Colors c;
	int nn = novell_n(env, self);

	if (!gfx_state(env, g, &s))
		return;
	colors(env, &c, c1, c2, c3);
	nawt_lock();
	icons(&s, gfx_gc(&s), w, b, which, down, &c, nn);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_nlookandfeel_nmetal_NMetalFrame_drawFrameTitle(
	JNIEnv *env, jobject self, jobject g, jint w, jint h, jint b, jint t, jobject fm,
	jstring title, jint which, jint down, jobject c1, jobject c2, jobject c3, jobject text)
{
	GState s;
	Colors c;
	jclass fmc;
	jobject font;
	char buf[260];
	int xs[5], n = 0, i, len, ascent, height, left, right, tw, x;
	unsigned long tp;
	XFontStruct *fs;
	GC gc;
	int nn = novell_n(env, self);

	if (!fm || !gfx_state(env, g, &s))
		return;
	colors(env, &c, c1, c2, c3);
	tp = nawt_color_pixel(env, text);
	fmc = (*env)->GetObjectClass(env, fm);
	font = (*env)->CallObjectMethod(env, fm,
					(*env)->GetMethodID(env, fmc, "getFont", "()Ljava/awt/Font;"));
	ascent = (*env)->CallIntMethod(env, fm, (*env)->GetMethodID(env, fmc, "getAscent", "()I"));
	height = (*env)->CallIntMethod(env, fm, (*env)->GetMethodID(env, fmc, "getHeight", "()I"));
	if ((*env)->ExceptionCheck(env))
		return;
	if (title) {
		const jchar *u = (*env)->GetStringChars(env, title, NULL);

		if (!u)
			return;
		len = (*env)->GetStringLength(env, title);
		for (i = 0; i < len && n < 256; i++)
			if (!GFX_CONTROL(u[i]))
				buf[n++] = u[i] > 255 ? '?' : (char)u[i];
		(*env)->ReleaseStringChars(env, title, u);
	}
	left = title_left(b, which);
	right = layout(w, b, which, xs);

	nawt_lock();
	fs = nawt_font(env, font);
	gc = gfx_gc(&s);
	XSetForeground(nawt_dpy, gc, c.light);
	XFillRectangle(nawt_dpy, s.d, gc, s.ox + b, s.oy + b, w - 2 * b, t);
	XSetForeground(nawt_dpy, gc, c.dark);
	XDrawLine(nawt_dpy, s.d, gc, s.ox + b, s.oy + b + t - 1, s.ox + w - b - 1, s.oy + b + t - 1);
	/* the longest prefix that fits, with "..." when cut; nothing if not even that fits */
	tw = XTextWidth(fs, buf, n);
	if (tw > right - left) {
		int dots = XTextWidth(fs, "...", 3);

		while (n > 0 && XTextWidth(fs, buf, n) + dots > right - left)
			n--;
		if (dots <= right - left) {
			memcpy(buf + n, "...", 3);
			n += 3;
		}
		tw = XTextWidth(fs, buf, n);
	}
	if (n > 0) {
		XSetFont(nawt_dpy, gc, fs->fid);
		XSetForeground(nawt_dpy, gc, tp);
		XDrawString(nawt_dpy, s.d, gc, s.ox + left, s.oy + b + (t - height) / 2 + ascent, buf, n);
	}
	x = left + tw + 4;
	if (right - x >= 4)
		gfx_bumps(&s, gc, s.ox + x, s.oy + b + 3, right - x, t - 6, c.light, c.white, c.dark);
	icons(&s, gc, w, b, which, down, &c, nn);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_nlookandfeel_nmetal_NMetal_drawStipple(
	JNIEnv *env, jclass cls, jobject g, jint x, jint y, jint w, jint h,
	jobject bg, jobject white, jobject gray)
{
	GState s;
	unsigned long pb, pw, pg;

	if (w <= 0 || h <= 0 || !gfx_state(env, g, &s))
		return;
	pb = nawt_color_pixel(env, bg);
	pw = nawt_color_pixel(env, white);
	pg = nawt_color_pixel(env, gray);
	nawt_lock();
	gfx_bumps(&s, gfx_gc(&s), s.ox + x, s.oy + y, w, h, pb, pw, pg);
	XFlush(nawt_dpy);
	nawt_unlock();
}
