/*
 * Implements AWT Graphics over a native drawable handle. The setters for font, colour, XOR colour
 * and clip store the new value and set a bit in touched, while the drawing primitives pass their
 * arguments unchanged to native methods. An instance is built for a window widget, a raw handle,
 * another NGraphics, or an image representation; the image case creates its target through the
 * native imageCreate. The clip is stored in device space (origin added) and turned back into user
 * space when read. Image drawing goes either to the image representation's drawToBufImage or to
 * drawOther, which copies a native pixmap or scales into an ARGB buffer.
 */
package com.novell.awt.nawt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import sun.awt.image.ImageRepresentation;
import sun.awt.image.ToolkitImage;

public class NGraphics extends Graphics implements Cloneable {
    Color  color;
    Color  xorColor;
    Font   font;
    /**
     * Accumulated by translate; in this class it is applied only to clip coordinates, never to
     * coordinates passed to the native draw calls.
     */
    int    originX;
    int    originY;
    /**
     * Device-space clip with the origin already added; null means unclipped.
     */
    Rectangle clip;

    /**
     * Native handle of the drawing target; for a window it is the widget's xid, and toString
     * prints it in hex.
     */
    int  pDrawable;

    /**
     * Bits of touched; each setter ORs in its bit only when the stored value actually changes, and
     * ALL_TOUCHED_MASK is the OR of all four bits.
     */
    int  FONT_TOUCHED_MASK = 0x1;
    int  COLOR_TOUCHED_MASK = 0x2;
    int  XOR_COLOR_TOUCHED_MASK = 0x4;
    int  CLIP_TOUCHED_MASK = 0x8;
    int  ALL_TOUCHED_MASK = 0xF;



    /**
     * Set to ALL_TOUCHED_MASK by the copy, handle and window construction paths, so a fresh
     * graphics reports all state as changed; no Java code here clears a bit.
     */
    int  touched;

    static final boolean TRACE_FONT = false;
    static final boolean TRACE_COLOR = false;
    static final boolean TRACE_RENDER = false;

    /**
     * Colour that clearArea fills with; while it is null, window clears draw nothing.
     */
    Color backColor;

    /**
     * Shares only the source's drawable and background colour; font, colour, clip and origin start
     * unset, and every state bit is flagged.
     */
    private void createFromGraphics (NGraphics g) {
	pDrawable = g.pDrawable;
	touched = ALL_TOUCHED_MASK;

	backColor = g.backColor;
    }

    private void createFromWindow(NWidget w) {
	// A null widget, or one whose xid is still 0, leaves pDrawable and touched at 0.
	if (w==null) {
	    return;
	}

	int xid = w.xid;
	if (xid==0) return;

	setBackColor(w.getBackground());

	pDrawable = xid;

	touched = ALL_TOUCHED_MASK;
    }

    NGraphics (NGraphics g) {
	createFromGraphics (g);
    }

    NGraphics(int xid) {
	pDrawable = xid;
	touched = ALL_TOUCHED_MASK;
    }

    NGraphics(NWidget w) {
	createFromWindow(w);
    }


    /**************************************************************************
     **  Image GC
     **************************************************************************/

    private native void imageCreate(ImageRepresentation ir);

    /**
     * Leaving image null makes clearRect treat this surface like a window, so it clears with
     * backColor rather than white.
     */
    public NGraphics (ImageRepresentation ir) {
        // No NImage backs this surface; it lives on the native side
        imageCreate(ir);
        image = null;
    }

    /**
     * Set only by the NImage constructor; clearRect tests it to choose a white fill over the
     * background colour.
     */
    ToolkitImage image;

    /**
     * Used by NImage.getGraphics, which then copies the component's font and colours into this
     * graphics.
     */
    public NGraphics (NImage i) {
        imageCreate(i.getImageRep());
        image = i;
    }

    /**
     * Shallow clone, so the copy shares the same Color, Font and clip Rectangle objects.
     * changeClip always assigns a new Rectangle instead of changing the old one, so narrowing the
     * copy's clip leaves the original's clip intact. The class is Cloneable, so the catch branch
     * is not reached.
     */
    public Graphics create () {
	NGraphics ngNew = null;

	try {
	    ngNew = (NGraphics) clone ();
	} catch (CloneNotSupportedException cnse) {
	    cnse.printStackTrace ();
	}
  	return ngNew;
    }

    public NGraphics copy () {
	return (NGraphics) create ();
    }

    /**
     * Cumulative: calling translate(10,5) twice gives an origin of (20,10).
     */
    public void translate (int x, int y) {
	originX += x;
	originY += y;
    }

    public native void dispose ();

    public native void initCaret (int color, int flags);
    public native void showCaret (int x, int y, int width, int height);
    public native void hideCaret (int x, int y, int width, int height);
    public native void freeCaret ();

    public Font getFont () {
	return font;
    }

    public void setFont (Font font) {
	// A null font is ignored. The test compares references, so a distinct but equal Font still
	// sets the touched bit.
	if (font != null && this.font != font) {
	    touched |= FONT_TOUCHED_MASK;
	    this.font = font;
	}
    }

    public FontMetrics getFontMetrics (Font f) {
	return Toolkit.getDefaultToolkit().getFontMetrics(f);
    }

    public Color getColor () {
	return color;
    }

    public void setColor (Color color) {
	// A null colour is ignored, and reference comparison decides whether the bit is set.
	if (color != null && color != this.color) {
	    touched |= COLOR_TOUCHED_MASK;
	    this.color = color;
	}
    }

    public void setPaintMode () {
	// Paint mode is recorded as a null xorColor; calling this while already in paint mode changes
	// nothing.
	if (xorColor != null) {
	    touched |= XOR_COLOR_TOUCHED_MASK;
	    xorColor = null;
	}
    }

    public void setXORMode (Color color) {
	// A null colour is ignored and leaves the current mode as it is.
	if (color != null && color != xorColor) {
	    touched |= XOR_COLOR_TOUCHED_MASK;
	    xorColor = color;
	}
    }

    public Rectangle getClipBounds () {
	if (clip == null) {
	    return null;
	}
	// Returns a new Rectangle in user space on each call; for example, a stored clip at (30,20)
	// with origin (10,10) reads back as (20,10).
	return new Rectangle (clip.x - originX, clip.y - originY, clip.width, clip.height);
    }

    /**
     * Offsets (x,y) by the origin. When clear is false and a clip exists, the result is
     * intersected with it, so clipRect can only shrink the clip.
     */
    private void changeClip (int x, int y, int width, int height, boolean clear) {
	// The bit is set even when the new clip equals the old one.
	touched |= CLIP_TOUCHED_MASK;
	if (clear || clip == null) {
	    clip = new Rectangle (originX + x, originY + y, width, height);
	} else {
	    // Example: origin (10,10) and stored clip (10,10,100,100); clipRect(50,50,100,100) gives
	    // device rectangle (60,60,100,100), which intersects to (60,60,50,50). Disjoint rectangles
	    // give an empty rectangle with non-positive size, not null.
	    clip = clip.intersection (new Rectangle (originX + x, originY + y, width, height));
	}
    }

    public void clipRect (int x, int y, int width, int height) {
	changeClip (x, y, width, height, false);
    }

    public void setClip (int x, int y, int width, int height) {
	changeClip (x, y, width, height, true);
    }

    public Shape getClip() {
	// Only rectangles are ever stored, so the bounds are the whole clip.
	return getClipBounds ();
    }

    public void setClip (Shape shape) {
	// Null removes the clip. Any non-Rectangle shape, such as a Polygon, throws
	// IllegalArgumentException.
	if (shape == null) {
	    touched |= CLIP_TOUCHED_MASK;
	    clip = null;
	    return;
	} else if (shape instanceof Rectangle) {
	    Rectangle rect = (Rectangle) shape;
	    changeClip (rect.x, rect.y, rect.width, rect.height, true);
	    return;
	} else {
	    throw new IllegalArgumentException ("setClip(Shape) only supports Rectangle objects");
	}
    }

    public native void nativeDrawLine (int x1, int y1, int x2, int y2);
    public void drawLine (int x1, int y1, int x2, int y2) {
	nativeDrawLine (x1, y1, x2, y2);
    }

    public native void nativeDrawRect (int x, int y, int width, int height);
    public void drawRect (int x, int y, int width, int height) {
	nativeDrawRect (x, y, width, height);
    }
    
    public native void nativeDraw3DRect (int x, int y, int width, int height, boolean raised, int color);

    public void draw3DRect (int x, int y, int width, int height, boolean raised) {
	// Sends the current colour as packed ARGB, so a colour must be set first because color starts
	// null.
	nativeDraw3DRect (x, y, width, height, raised, color.getRGB());
    }

    public native void nativeFill3DRect (int x, int y, int width, int height, boolean raised, int color);

    public void fill3DRect (int x, int y, int width, int height, boolean raised) {
	// Needs a current colour for the same reason as draw3DRect.
	nativeFill3DRect (x, y, width, height, raised, color.getRGB());
    }

    public native void nativeFillRect (int x, int y, int width, int height);
    public void fillRect (int x, int y, int width, int height) {
	nativeFillRect (x, y, width, height);
    }

    public void setBackColor(Color c) {	backColor = c; }

    public void clearRect(int x, int y, int w, int h) {
	// intersect with current clip, taken back to user coordinates
	if (clip!=null) {
	    // Clip converted back to user space so it can be compared with the requested rectangle.
	    int cx=clip.x-originX;
	    int cy=clip.y-originY;
	    int ch=clip.height;
	    int cw=clip.width;
	    // Trims each side to the clip. Example: origin (0,0), clip (10,10,20,20),
	    // clearRect(0,0,50,50): the left and top cuts give (10,10,40,40), then the right and
	    // bottom limits shrink width and height to 20.
	    if (x<cx) {
		w-=cx-x;
		x=cx;
	    }
	    if (y<cy) {
		h-=cy-y;
		y=cy;
	    }
	    if (x+w>cx+cw) w=cx+cw-x;
	    if (y+h>cy+ch) h=cy+ch-y;
	}
	// Nothing to do when the request had no area or lay wholly outside the clip, since trimming
	// leaves w or h at or below zero.
	if (w<=0 || h<=0) return;

        // No 'image' then assume we're a window so clear it
        if (image == null) {
          clearArea(x, y, w, h);
        }
        else {
          // Image surfaces clear to white whatever backColor is. If the saved colour was null,
          // setColor ignores it and the colour stays white.
          Color c= color;
          setColor(Color.white);
          fillRect(x, y, w, h);
          setColor(c);
        }
    }

    void clearArea(int x, int y, int w, int h) {
	// Fills through the ordinary fill path and then restores the colour; a null previous colour is
	// ignored, so the colour is left as backColor.
	if (backColor!=null) {
	    Color c= color;
	    setColor(backColor);
	    fillRect(x, y, w, h);
	    setColor(c);
	}
    }

    public native void nativeDrawString (String str, int x, int y);
    public void drawString (String str, int x, int y) {
	nativeDrawString (str, x, y);
    }

    /**
     * Draws the characters of the iterator as plain text; attributes are not used.
     */
    public void drawString (java.text.AttributedCharacterIterator iterator, int x, int y) {
	StringBuffer str = new StringBuffer();
	for (char c = iterator.first(); c != java.text.CharacterIterator.DONE; c = iterator.next())
	    str.append(c);
	drawString (str.toString(), x, y);
    }

    public native void nativeDrawChars (char[] str, int offset, int len, int x, int y);
    public void drawChars (char[] str, int offset, int len, int x, int y) {
	nativeDrawChars (str, offset, len, x, y);
    }

    public native void nativeDrawBytes (byte[] str, int offset, int len, int x, int y);
    public void drawBytes (byte[] str, int offset, int len, int x, int y) {
	nativeDrawBytes (str, offset, len, x, y);
    }

    /**
     * Images that NImage's representation does not draw: an offscreen NImage is a native pixmap,
     * copied unscaled; any other image (the representation's own pixels among them) is scaled
     * here and its pixels put on the drawable, leaving transparent ones as they were. Negative
     * sizes mean the whole image at its natural size.
     */
    private boolean drawOther(java.awt.Image img, int dx, int dy, int dw, int dh,
			      int sx, int sy, int sw, int sh, Color bg, ImageObserver observer) {
	// Offscreen path: copies from (sx,sy) at the destination size, or at the image's full size
	// when that size is negative. The source size and bg are not used here, and the result is
	// always true.
	if (img instanceof NImage) {
	    ImageRepresentation ir = ((NImage) img).getImageRep();
	    nativeDrawPixmap(ir, sx, sy, dw < 0 ? img.getWidth(null) : dw,
			     dh < 0 ? img.getHeight(null) : dh, dx, dy);
	    return true;
	}
	int iw = img.getWidth(observer), ih = img.getHeight(observer);
	// Image size not known yet, so report the image as incomplete.
	if (iw < 0 || ih < 0)
	    return false;
	// Defaults cascade: the source falls back to the whole image and the destination to the source
	// size. Example: for a 40x30 image with sw, sh, dw and dh all -1, it draws 40x30 unscaled.
	if (sw < 0 || sh < 0) {
	    sw = iw;
	    sh = ih;
	}
	if (dw < 0 || dh < 0) {
	    dw = sw;
	    dh = sh;
	}
	// A zero-size destination draws nothing and counts as finished.
	if (dw == 0 || dh == 0)
	    return true;
	// A new ARGB buffer starts fully transparent, so pixels the image leaves transparent stay
	// untouched on the drawable unless bg fills them.
	java.awt.image.BufferedImage bi =
	    new java.awt.image.BufferedImage(dw, dh, java.awt.image.BufferedImage.TYPE_INT_ARGB);
	Graphics g = bi.createGraphics();
	boolean done = g.drawImage(img, 0, 0, dw, dh, sx, sy, sx + sw, sy + sh, bg, observer);
	g.dispose();
	// Pixels are pushed as dw-wide rows of packed ARGB even when the scaled draw was incomplete;
	// done tells the caller whether it finished.
	nativeDrawPixels(bi.getRGB(0, 0, dw, dh, null, 0, dw), dw, dh, dx, dy);
	return done;
    }

    private native void nativeDrawPixmap(ImageRepresentation ir, int sx, int sy, int w, int h,
					 int dx, int dy);
    private native void nativeDrawPixels(int[] argb, int w, int h, int dx, int dy);

    public boolean drawImage(java.awt.Image img, int dstx, int dsty, ImageObserver observer) {
	// Offscreen NImages and non-NImage images go through drawOther. A produced NImage draws
	// through its representation, and if it has errored the observer gets ERROR|ABORT and the
	// method returns false. The other drawImage overloads follow the same split.
	if (!(img instanceof NImage) || ((NImage) img).surface != null)
	    return drawOther(img, dstx, dsty, -1, -1, 0, 0, -1, -1, null, observer);
	NImage nimg = (NImage)img;
	if (nimg.hasError()) {
	    if (observer!=null) {
		observer.imageUpdate(img, ImageObserver.ERROR | ImageObserver.ABORT, -1, -1, -1, -1);
	    }
	    return false;
	}
	return nimg.getImageRep().drawToBufImage(this, nimg, dstx, dsty, null, observer);
    }

    public boolean drawImage(java.awt.Image img,
			     int dstx, int dsty, int dstw, int dsth,
			     ImageObserver observer) {
	// An empty destination draws nothing and reports completion.
	if (dstw==0 || dsth==0) {
	    return true;
	}
	if (!(img instanceof NImage) || ((NImage) img).surface != null)
	    return drawOther(img, dstx, dsty, dstw, dsth, 0, 0, -1, -1, null, observer);
	NImage nimg = (NImage)img;
	if (nimg.hasError()) {
	    if (observer!=null) {
		observer.imageUpdate(img, ImageObserver.ERROR | ImageObserver.ABORT, -1, -1, -1, -1);
	    }
	    return false;
	}
	ImageRepresentation ir = nimg.getImageRep();
	// A negative dimension is derived from the other to keep the aspect ratio. Example: for a
	// 200x100 image, dstw=-1 and dsth=50 give dstw=200*50/100=100; if both are negative, the
	// natural size is used.
	if (dstw<0) {
	    if (dsth<0) {
		dstw = ir.getWidth();
		dsth = ir.getHeight();
	    } else {
		dstw = ir.getWidth() * dsth / ir.getHeight();
	    }
	} else if (dsth<0) {
	    dsth = ir.getHeight() * dstw / ir.getWidth();
	}
	return ir.drawToBufImage(this, nimg,
				   dstx, dsty, dstx+dstw, dsty+dsth,
				   0, 0, ir.getWidth(), ir.getHeight(),
				   null, observer);
    }

    public boolean drawImage(java.awt.Image img,
			     int dstx, int dsty,
			     Color bgcolor,
			     ImageObserver observer)
    {
	// Same as the first overload, with bgcolor passed on to either path.
	if (!(img instanceof NImage) || ((NImage) img).surface != null)
	    return drawOther(img, dstx, dsty, -1, -1, 0, 0, -1, -1, bgcolor, observer);
	NImage nimg = (NImage)img;
	if (nimg.hasError()) {
	    if (observer!=null) {
		observer.imageUpdate(img, ImageObserver.ERROR | ImageObserver.ABORT, -1, -1, -1, -1);
	    }
	    return false;
	}
	return nimg.getImageRep().drawToBufImage(this, nimg, dstx, dsty, bgcolor, observer);
    }

    public boolean drawImage(java.awt.Image img,
			     int dstx, int dsty, int dstw, int dsth,
			     Color bgcolor, ImageObserver observer) {
	// Same sizing rules as the scaled overload without a background colour.
	if (dstw==0 || dsth==0) {
	    return true;
	}
	if (!(img instanceof NImage) || ((NImage) img).surface != null)
	    return drawOther(img, dstx, dsty, dstw, dsth, 0, 0, -1, -1, bgcolor, observer);
	NImage nimg = (NImage)img;
	if (nimg.hasError()) {
	    if (observer!=null) {
		observer.imageUpdate(img, ImageObserver.ERROR | ImageObserver.ABORT, -1, -1, -1, -1);
	    }
	    return false;
	}
	ImageRepresentation ir = nimg.getImageRep();
	if (dstw<0) {
	    if (dsth<0) {
		dstw = ir.getWidth();
		dsth = ir.getHeight();
	    } else {
		dstw = ir.getWidth() * dsth / ir.getHeight();
	    }
	} else if (dsth<0) {
	    dsth = ir.getHeight() * dstw / ir.getWidth();
	}
	return ir.drawToBufImage(this, nimg,
				   dstx, dsty, dstx+dstw, dsty+dsth,
				   0, 0, ir.getWidth(), ir.getHeight(),
				   bgcolor, observer);
    }
    
    public boolean drawImage(java.awt.Image img,
			     int dstx1, int dsty1, int dstx2, int dsty2,
			     int srcx1, int srcy1, int srcx2, int srcy2,
			     ImageObserver observer) {
	// A zero-width or zero-height destination span draws nothing.
	if (dstx1==dstx2 || dsty1==dsty2) {
	    return true;
	}
	// Corner pairs become an origin plus a size for drawOther, while the representation path takes
	// the corners directly.
	if (!(img instanceof NImage) || ((NImage) img).surface != null)
	    return drawOther(img, dstx1, dsty1, dstx2 - dstx1, dsty2 - dsty1,
			     srcx1, srcy1, srcx2 - srcx1, srcy2 - srcy1, null, observer);
	NImage nimg = (NImage)img;
	if (nimg.hasError()) {
	    if (observer!=null) {
		observer.imageUpdate(img, ImageObserver.ERROR | ImageObserver.ABORT, -1, -1, -1, -1);
	    }
	    return false;
	}
	ImageRepresentation ir = nimg.getImageRep();
	return ir.drawToBufImage(this, nimg,
				   dstx1, dsty1, dstx2, dsty2,
				   srcx1, srcy1, srcx2, srcy2,
				   null, observer);
    }
    
    public boolean drawImage(java.awt.Image img,
			     int dstx1, int dsty1, int dstx2, int dsty2,
			     int srcx1, int srcy1, int srcx2, int srcy2,
			     Color bgcolor, ImageObserver observer) {
	// Same as the corner overload above, with bgcolor passed on.
	if (dstx1==dstx2 || dsty1==dsty2) {
	    return true;
	}
	if (!(img instanceof NImage) || ((NImage) img).surface != null)
	    return drawOther(img, dstx1, dsty1, dstx2 - dstx1, dsty2 - dsty1,
			     srcx1, srcy1, srcx2 - srcx1, srcy2 - srcy1, bgcolor, observer);
	NImage nimg = (NImage)img;
	if (nimg.hasError()) {
	    if (observer!=null) {
		observer.imageUpdate(img, ImageObserver.ERROR | ImageObserver.ABORT, -1, -1, -1, -1);
	    }
	    return false;
	}
	ImageRepresentation ir = nimg.getImageRep();
	return ir.drawToBufImage(this, nimg,
				   dstx1, dsty1, dstx2, dsty2,
				   srcx1, srcy1, srcx2, srcy2,
				   bgcolor, observer);
    }

    public native void nativeCopyArea (int x, int y, int width, int height, int dx, int dy);
    public void copyArea (int x, int y, int width, int height, int dx, int dy) {
	nativeCopyArea (x, y, width, height, dx, dy);
    }

    public native void nativeDrawRoundRect (int x, int y, int width, int height, int arcWidth, int arcHeight);
    public void drawRoundRect (int x, int y, int width, int height, int arcWidth, int arcHeight) {
	nativeDrawRoundRect (x, y, width, height, arcWidth, arcHeight);
    }
    public native void nativeFillRoundRect (int x, int y, int width, int height, int arcWidth, int arcHeight);
    public void fillRoundRect (int x, int y, int width, int height, int arcWidth, int arcHeight) {
	nativeFillRoundRect (x, y, width, height, arcWidth, arcHeight);
    }

    public native void nativeDrawPolygon (int[] x, int[] y, int nPoints);
    public void drawPolygon (int[] x, int[] y, int nPoints) {
	nativeDrawPolygon (x, y, nPoints);
    }

    public native void nativeDrawPolyline (int[] x, int[] y, int nPoints);
    public void drawPolyline (int[] x, int[] y, int nPoints) {
  	nativeDrawPolyline (x, y, nPoints);
    }
    public native void nativeFillPolygon (int[] x, int[] y, int nPoints);
    public void fillPolygon (int[] x, int[] y, int nPoints) {
	nativeFillPolygon (x, y, nPoints);
    }
    public void drawOval (int x, int y, int width, int height) {
	// An oval outline is drawn as a full 0 to 360 degree arc through drawArc.
	drawArc (x, y, width, height, 0, 360);
    }
    public native void nativeFillOval (int x, int y, int width, int height);
    public void fillOval (int x, int y, int width, int height) {
	nativeFillOval (x, y, width, height);
    }
    public native void nativeDrawArc (int x, int y, int width, int height, int startAngle, int arcAngle);
    public void drawArc (int x, int y, int width, int height, int startAngle, int arcAngle) {
	nativeDrawArc (x, y, width, height, startAngle, arcAngle);
    }
    public native void nativeFillArc (int x, int y, int width, int height, int startAngle, int arcAngle);
    public void fillArc (int x, int y, int width, int height, int startAngle, int arcAngle) {
	nativeFillArc (x, y, width, height, startAngle, arcAngle);
    }

    public String toString() {
	String s = this.getClass ().getName();
	s += "[" + originX + "," + originY + "]";
	s += ", clip=" + clip;
	// The drawable handle is shown in upper-case hex.
	s += "; pDrawable: " + Integer.toHexString(pDrawable).toUpperCase();
	s += "; font: " + font;
	return s;
    }
}
