/*
 * Images. An offscreen NImage (Component.createImage(w, h)) is a pixmap, kept in its
 * ImageRepresentation's pData; NGraphics draws into it as into a window and copies it onto other
 * drawables. Any other image reaches the drawable as ARGB pixels, scaled by Java. A frame's icon
 * is a pixmap and mask in its WM_HINTS, which the title bar shows.
 */
#include <stdlib.h>
#include "gfx.h"
#include "toolkit.h"

static jfieldID fIrData, fIrImage, fSurface, fDrawable, fTouched;
static jmethodID mWidth, mHeight, mBackground;

static int ids(JNIEnv *env)
{
	jclass c;

	if (fIrData)
		return 1;
	c = (*env)->FindClass(env, "sun/awt/image/ImageRepresentation");
	fIrImage = (*env)->GetFieldID(env, c, "image", "Lsun/awt/image/ToolkitImage;");
	c = (*env)->FindClass(env, "sun/awt/image/ToolkitImage");
	mWidth = (*env)->GetMethodID(env, c, "getWidth", "()I");
	mHeight = (*env)->GetMethodID(env, c, "getHeight", "()I");
	c = (*env)->FindClass(env, "com/novell/awt/nawt/NImage");
	fSurface = (*env)->GetFieldID(env, c, "surface", "Ljava/awt/Component;");
	c = (*env)->FindClass(env, "java/awt/Component");
	mBackground = (*env)->GetMethodID(env, c, "getBackground", "()Ljava/awt/Color;");
	c = (*env)->FindClass(env, "com/novell/awt/nawt/NGraphics");
	fDrawable = (*env)->GetFieldID(env, c, "pDrawable", "I");
	fTouched = (*env)->GetFieldID(env, c, "touched", "I");
	c = (*env)->FindClass(env, "sun/awt/image/ImageRepresentation");
	fIrData = (*env)->GetFieldID(env, c, "pData", "J");
	return fIrData != NULL;
}

/* The pixmap of an offscreen image, made on first use in the size of its image and filled with
 * its component's background. */
static Pixmap pixmap(JNIEnv *env, jobject ir)
{
	Pixmap p;
	jobject img, surface, bg = NULL;
	int w, h;
	unsigned long pixel;

	if (!ir || !ids(env))
		return None;
	if ((p = (Pixmap)(*env)->GetLongField(env, ir, fIrData)))
		return p;
	img = (*env)->GetObjectField(env, ir, fIrImage);
	if (!img)
		return None;
	w = (*env)->CallIntMethod(env, img, mWidth);
	h = (*env)->CallIntMethod(env, img, mHeight);
	if ((surface = (*env)->GetObjectField(env, img, fSurface)))
		bg = (*env)->CallObjectMethod(env, surface, mBackground);
	if ((*env)->ExceptionCheck(env))
		return None;
	pixel = nawt_color_pixel(env, bg);
	nawt_lock();
	if (!(p = (Pixmap)(*env)->GetLongField(env, ir, fIrData))) {
		GC gc;

		p = XCreatePixmap(nawt_dpy, nawt_root, w > 0 ? w : 1, h > 0 ? h : 1,
				  DefaultDepth(nawt_dpy, nawt_screen));
		gc = XCreateGC(nawt_dpy, p, 0, NULL);
		XSetForeground(nawt_dpy, gc, pixel);
		XFillRectangle(nawt_dpy, p, gc, 0, 0, w > 0 ? w : 1, h > 0 ? h : 1);
		XFreeGC(nawt_dpy, gc);
		XFlush(nawt_dpy);
		(*env)->SetLongField(env, ir, fIrData, (jlong)p);
	}
	nawt_unlock();
	return p;
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_imageCreate(JNIEnv *env, jobject g,
								      jobject ir)
{
	Pixmap p = pixmap(env, ir);

	if (!p)
		return;
	(*env)->SetIntField(env, g, fDrawable, (jint)p);
	(*env)->SetIntField(env, g, fTouched, 0xF);
}

JNIEXPORT jint JNICALL Java_com_novell_awt_nawt_NToolkit_getNativePixmapFromIR(JNIEnv *env,
									       jobject tk,
									       jobject ir)
{
	return (jint)pixmap(env, ir);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawPixmap(JNIEnv *env, jobject g,
									   jobject ir, jint sx,
									   jint sy, jint w, jint h,
									   jint dx, jint dy)
{
	GState s;
	Pixmap p;

	if (w <= 0 || h <= 0 || !(p = pixmap(env, ir)) || !gfx_state(env, g, &s))
		return;
	nawt_lock();
	XCopyArea(nawt_dpy, p, s.d, gfx_gc(&s), sx, sy, w, h, dx + s.ox, dy + s.oy);
	XFlush(nawt_dpy);
	nawt_unlock();
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NGraphics_nativeDrawPixels(JNIEnv *env, jobject g,
									   jintArray argb, jint w,
									   jint h, jint dx, jint dy)
{
	GState s;
	XImage *im;
	Visual *v;
	jint *px;
	int x, y, opaque = 1;
	GC gc;

	if (!argb || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, argb) < w * h
	    || !gfx_state(env, g, &s))
		return;
	px = (*env)->GetIntArrayElements(env, argb, NULL);
	v = DefaultVisual(nawt_dpy, nawt_screen);
	im = XCreateImage(nawt_dpy, v, DefaultDepth(nawt_dpy, nawt_screen), ZPixmap, 0,
			  malloc((size_t)w * h * 4), w, h, 32, 0);
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			jint p = px[y * w + x];

			if ((p >> 24 & 0xff) < 128)
				opaque = 0;
			XPutPixel(im, x, y, nawt_pixel(p));
		}
	nawt_lock();
	gc = gfx_gc(&s);
	XSetFunction(nawt_dpy, gc, GXcopy);
	if (opaque)
		XPutImage(nawt_dpy, s.d, gc, im, 0, 0, dx + s.ox, dy + s.oy, w, h);
	else	/* transparent pixels stay as they were: put the opaque runs of each row */
		for (y = 0; y < h; y++)
			for (x = 0; x < w; ) {
				int x0;

				while (x < w && (px[y * w + x] >> 24 & 0xff) < 128)
					x++;
				for (x0 = x; x < w && (px[y * w + x] >> 24 & 0xff) >= 128; x++)
					;
				if (x > x0)
					XPutImage(nawt_dpy, s.d, gc, im, x0, y, dx + s.ox + x0,
						  dy + s.oy + y, x - x0, 1);
			}
	XFlush(nawt_dpy);
	nawt_unlock();
	XDestroyImage(im);
	(*env)->ReleaseIntArrayElements(env, argb, px, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetIconImage(JNIEnv *env, jobject w,
									 jobject ir)
{
	static jmethodID mBuffered, mBiWidth, mBiHeight, mRGB;
	jobject img, bi;
	jintArray argb;
	jint *px;
	Window win = (Window)(unsigned)(*env)->GetIntField(env, w, nawt_fid_xid);
	int iw, ih, x, y;
	Pixmap pix, mask;
	XImage *im, *mim;
	XWMHints *old, hints;
	GC gc;

	if (!ir || !win || !ids(env) || !(img = (*env)->GetObjectField(env, ir, fIrImage)))
		return;
	if (!mBuffered) {
		jclass c = (*env)->FindClass(env, "sun/awt/image/ToolkitImage");

		mBuffered = (*env)->GetMethodID(env, c, "getBufferedImage",
						"()Ljava/awt/image/BufferedImage;");
		c = (*env)->FindClass(env, "java/awt/image/BufferedImage");
		mBiWidth = (*env)->GetMethodID(env, c, "getWidth", "()I");
		mBiHeight = (*env)->GetMethodID(env, c, "getHeight", "()I");
		mRGB = (*env)->GetMethodID(env, c, "getRGB", "(IIII[III)[I");
	}
	/* Java has built the image (reconstruct) before the call. */
	if (!(bi = (*env)->CallObjectMethod(env, img, mBuffered)))
		return;
	iw = (*env)->CallIntMethod(env, bi, mBiWidth);
	ih = (*env)->CallIntMethod(env, bi, mBiHeight);
	if (iw <= 0 || ih <= 0 || !(argb = (*env)->CallObjectMethod(env, bi, mRGB, 0, 0, iw, ih,
								    NULL, 0, iw)))
		return;
	px = (*env)->GetIntArrayElements(env, argb, NULL);
	im = XCreateImage(nawt_dpy, DefaultVisual(nawt_dpy, nawt_screen),
			  DefaultDepth(nawt_dpy, nawt_screen), ZPixmap, 0,
			  malloc((size_t)iw * ih * 4), iw, ih, 32, 0);
	mim = XCreateImage(nawt_dpy, DefaultVisual(nawt_dpy, nawt_screen), 1, XYBitmap, 0,
			   calloc((size_t)(iw + 7) / 8 * ih, 1), iw, ih, 8, 0);
	for (y = 0; y < ih; y++)
		for (x = 0; x < iw; x++) {
			XPutPixel(im, x, y, nawt_pixel(px[y * iw + x]));
			XPutPixel(mim, x, y, (px[y * iw + x] >> 24 & 0xff) >= 128);
		}
	(*env)->ReleaseIntArrayElements(env, argb, px, JNI_ABORT);
	nawt_lock();
	pix = XCreatePixmap(nawt_dpy, win, iw, ih, DefaultDepth(nawt_dpy, nawt_screen));
	mask = XCreatePixmap(nawt_dpy, win, iw, ih, 1);
	gc = XCreateGC(nawt_dpy, pix, 0, NULL);
	XPutImage(nawt_dpy, pix, gc, im, 0, 0, 0, 0, iw, ih);
	XFreeGC(nawt_dpy, gc);
	gc = XCreateGC(nawt_dpy, mask, 0, NULL);
	XSetForeground(nawt_dpy, gc, 1);
	XSetBackground(nawt_dpy, gc, 0);
	XPutImage(nawt_dpy, mask, gc, mim, 0, 0, 0, 0, iw, ih);
	XFreeGC(nawt_dpy, gc);
	if ((old = XGetWMHints(nawt_dpy, win))) {
		hints = *old;
		if (old->flags & IconPixmapHint)
			XFreePixmap(nawt_dpy, old->icon_pixmap);
		if (old->flags & IconMaskHint)
			XFreePixmap(nawt_dpy, old->icon_mask);
		XFree(old);
	} else {
		hints.flags = 0;
	}
	hints.flags |= IconPixmapHint | IconMaskHint;
	hints.icon_pixmap = pix;
	hints.icon_mask = mask;
	XSetWMHints(nawt_dpy, win, &hints);
	/* The title bar shows the icon: have the frame drawn again. */
	XClearArea(nawt_dpy, win, 0, 0, 0, 0, True);
	XFlush(nawt_dpy);
	nawt_unlock();
	XDestroyImage(im);
	XDestroyImage(mim);
}
