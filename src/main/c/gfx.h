/*
 * The drawing state of an NGraphics, shared by graphics.c and metal.c.
 */
#ifndef GFX_H
#define GFX_H

#include "nawt.h"

typedef struct {
	Drawable d;             /* pDrawable */
	int ox, oy;             /* originX, originY: added to every coordinate */
	int clipped;            /* clip != null */
	XRectangle clip;        /* in device coordinates */
	int xor;                /* xorColor != null */
	unsigned long fg;       /* pixel of color, or color ^ xorColor in XOR mode */
	jobject font;           /* a local ref, or NULL */
} GState;

/* The ISO 8859-1 control characters: the X fonts have boxes there, so they measure 0 and are
 * left out when drawing. */
#define GFX_CONTROL(c) ((c) < 0x20 || ((c) >= 0x7f && (c) < 0xa0))

/* Reads the state of an NGraphics (no lock held; may call into Java for the colours) and clears
 * its touched bits. Returns 0 when there is nothing to draw on: not an NGraphics, no drawable,
 * or an empty clip. */
int gfx_state(JNIEnv *env, jobject g, GState *s);

/* The shared drawing GC set up for s: function, foreground, clip. Lock held. */
GC gfx_gc(GState *s);

/* Fills (x,y,w,h), device coordinates, with the 4x4 bumps pattern, tiled from (x,y). Lock held,
 * gc from gfx_gc. */
void gfx_bumps(GState *s, GC gc, int x, int y, int w, int h,
	       unsigned long bg, unsigned long light, unsigned long dark);

#endif
