/*
 * Implements a frame widget that leaves its title bar and border drawing to the look-and-feel, and
 * keeps the frame's title, cursor, menu bar and maximize state. Button-1 presses and releases on
 * the title-bar icons become close, maximize/restore and iconify actions. A press only records a
 * mode and a selection flag. The release that follows acts only if the pointer is still over the
 * same icon, and beeps otherwise. Configure-notify events from the window system update the stored
 * bounds, the AWT target and the menu bar. Window events become AWT WindowEvents posted through
 * the peer.
 */
package com.novell.awt.nawt;

import com.novell.awt.nawt.nlookandfeel.NLookAndFeel;
import com.novell.awt.nawt.taskbar.SysMenu;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.util.Vector;

import sun.awt.image.ImageRepresentation;

/**
 *	A NAWT implementation of an AWT Frame.
 *
 */
public class NFrameWidget extends NWindowWidget
{

    private static final boolean TRACE_FOCUS			= false;
    private static final boolean TRACE_MOUSE			= false;

    private static final boolean TRACE_WINDOW			= false;
    private static final boolean TRACE_RENDER			= false;


    /**
     * Set to true when a window event with id 3 arrives.
     */
    private boolean reparented = false;
    boolean inreshape = false;

    public boolean resizable = true;

    public String title;
    public int titleWidth;

    /**
     * Stays 0 until the first map after creation, so that map is not reported as a deiconify;
     * every later map posts WINDOW_DEICONIFIED.
     */
    int mappedOnce;

    /**
     * cursor is the frame's own shape set by setCursor; moveCursor holds loc >> 8 for the border
     * area under the pointer and is 0 after the pointer leaves, which is the only state where
     * setCursor applies cursor at once.
     */
    public int cursor;
    public int moveCursor;

    static final int MODE_NORMAL = 0x0000;
    static final int MODE_DRAG = -1;
    /**
     * Holds MODE_NORMAL, MODE_DRAG or the icon location recorded on a button-1 press; any
     * non-normal value makes press and release redraw the icons, and release resets it.
     */
    int mode = MODE_NORMAL;

    /**
     * Taken once at construction; setBounds grows any smaller request up to this size.
     */
    final Dimension minSize = NWidget.lookAndFeel.frame.getMinimumSize(this);

    /**
     * Shared by every frame: the constructor adds each instance and dispose removes it.
     */
    static final Vector allWindows = new Vector();

    /**
     * Menu bar height in its default font; used both as the menu bar's height and as the extra top
     * inset when a menu bar is present.
     */
    final int MENU = NWidget.lookAndFeel.menuBar.getHeight(NWidget.lookAndFeel.menuBar.getDefaultFont());

    static final int WARN = 20;
    /**
     * Read from system properties, e.g. -Dawt.frame.topInset=30; Integer.getInteger returns the
     * default when the property is unset or not a number.
     */
    static final int TOP = Integer.getInteger("awt.frame.topInset", 21).intValue();
    static final int LEFT = Integer.getInteger("awt.frame.leftInset", 4).intValue();
    static final int RIGHT = Integer.getInteger("awt.frame.rightInset", 4).intValue();
    static final int BOTTOM = Integer.getInteger("awt.frame.bottomInset", 4).intValue();


    // used by menubar
    NMenuBarPeer menubar;

    // title bar layout
    public Rectangle sysMenuRect;
    public Rectangle iconizeRect;
    public Rectangle minMaxRect;
    public Rectangle closeRect;
    public Rectangle titleRect;
    public String visTitle;

    // title bar button state, maximizing a frame


    public boolean isMaximized = false;
    public boolean iconizeSelected = false;

    public boolean minmaxSelected = false;
    public boolean closeSelected = false;

    public boolean sysmenuSelected = false;

    /**
     * Bounds saved just before maximizing and restored when the frame is un-maximized.
     */
    private int normx;
    private int normy;
    private int normw;
    private int normh;

    /**
     * Create a NAWT NFrameWidget with the specified title, warning string
     * and resizability.
     *
     */
    NFrameWidget(NWindowPeer peer,
		String title,
		String warningString,
	    boolean resizable) {
	super(peer);

	allWindows.addElement(this);

	this.resizable = resizable;

	setTitleVars(title);

        cursor = NWidget.lookAndFeel.frame.getDefaultCursor();
        moveCursor = NWidget.lookAndFeel.frame.getDefaultMoveCursor();
        // A null target cursor is passed on as -1.
        Cursor c = target.getCursor();
	if ( c == null) {
	    setCursor(-1);
	} 
	else {
            setCursor(c.getType());
	}

	// Clears override-redirect so the window is handled as an ordinary top-level window.
	NWindowManager.setOverrideRedirect(this, false);

    }
	
    /**
     * Called with true for the maximized width and false for the maximized height.
     */
    native int getMaxedSize(boolean horiz);

    native void Xiconify();

    native boolean isTaskbarRunning();

    /**
     * Called with Cursor.MOVE_CURSOR for a title drag, or with loc >> 8 for a border resize, plus
     * the event's button flags.
     */
    native void moveOrResize(int type, int flags);

    native void changeActivePointerGrab(int flags);

    /**
     * Render the Frame.
     */
    synchronized void render(NGraphics g) {
	NWidget.lookAndFeel.frame.render(g, this, NLookAndFeel.RENDER_ALL_MASK);
    }

    /**
     * Render the Frame focus.
     */
    public synchronized void renderFocus(Graphics gr) {
	// Stores the passed graphics in the inherited g field, then redraws only the title and border.
	g = (NGraphics)gr;
	NWidget.lookAndFeel.frame.render(g, this, NLookAndFeel.RENDER_TITLE_MASK | NLookAndFeel.RENDER_BORDER_MASK);
    }

    /**
     */
    public void setVisible(boolean doShow) {
	// Taskbar notices are sent only when visibility actually changes, and before super updates
	// isVisible.
	if (isRealFrame()) {
	    if (!doShow && isVisible) {
		SysMenu.sendTaskbarEvent(SysMenu.TB_DESTROYFRAME, xid);
	    }
	    if (doShow && !isVisible) {
		SysMenu.sendTaskbarEvent(SysMenu.TB_CHANGEFRAMENAME, xid);
	    }
	}
	super.setVisible(doShow);
    }

    /**
     * Dispose of this Frame.
     */
    void dispose() {
	// Remove this from the list.
        allWindows.removeElement(this);
	
	// Dispose of resources.
	if (menubar != null) menubar.dispose();
	// Only a visible frame was announced to the taskbar, so only a visible frame gets the destroy
	// notice.
	if (isVisible) 
	    SysMenu.sendTaskbarEvent(SysMenu.TB_DESTROYFRAME, xid);
	super.XwinDispose();
    }

    /**
     * Return the frame insets, including the menu bar.
     */
    public Insets getInsets() {

        Insets insets = NWidget.lookAndFeel.frame.getInsets();
	// With a menu bar the top inset grows by MENU, e.g. a top of 21 and a menu height of 20 give
	// 41.
	if (menubar != null) {
	    insets.top += MENU;
	}
	return insets;
    }
    
    public Dimension getMinimumSize() {
	return minSize;
    }

    /**
     * Set the bounds, enforcing the minimum size.
     */
    public void setBounds(int x, int y, int width, int height) {

	// Example: with a minimum of 100x50, a request for 80x200 becomes target.setBounds(x, y, 100,
	// 200) and skips super.setBounds.
	boolean resized = false;

	if (minSize.width > width) {
	    width = minSize.width;
	    resized = true;
	}
	if (minSize.height > height) {
	    height = minSize.height;
	    resized = true;
	}
	
	if (resized) {
	    target.setBounds(x, y, width, height);
	    return;
	}
	else {
	    super.setBounds(x, y, width, height);
	}

    }

    /**
     * Set target Frame bounds.
     */
    void targetBounds(int x, int y, int width, int height) {
	// Compares against the target's current bounds, so only real changes post COMPONENT_MOVED,
	// COMPONENT_RESIZED or both; equal bounds post nothing.
	Rectangle r = target.getBounds();
	boolean xy = x != r.x || y != r.y;
	boolean wh = width != r.width || height != r.height;
	if (xy || wh) {
	    target.setBounds(x, y, width, height);
	}
	if (xy) {
	    ((NComponentPeer)peer).postEvent(new ComponentEvent(target, ComponentEvent.COMPONENT_MOVED));
	}
	if (wh) {
	    ((NComponentPeer)peer).postEvent(new ComponentEvent(target, ComponentEvent.COMPONENT_RESIZED));
	}
    }

    /**
     * Set the cursor.
     */
    public void setCursor(int mouseShape) {
	// The shape is always stored so that MOUSE_EXITED can restore it later.
	cursor = mouseShape;
	// JDK 17 sets the target's cursor again at every mouse event: an edge's resize cursor stays.
	if (moveCursor == 0)
	    XwinSetCursor(cursor);
    }

    // ---------------------------------------------

    /**
     * Override NWidget.isRealFrame() to indicate that we are a real Frame.
     */
    public boolean isRealFrame() {
	return true;
    }
    

    public boolean isFocusTraversable() {
	return true;
    }

    public String getTitle() {
	return title;
    }

    private void setTitleVars(String title) {
        fm = NFontMetrics.getFontMetrics(NWidget.lookAndFeel.frame.getTitleFont());
	synchronized(this) {
	    // A null title is treated as the empty string, so titleWidth becomes 0.
	    if (title == null) {
                title = "";
            }
	    this.titleWidth = this.fm.stringWidth(title);
	    this.title = title;
	    // Cleared on every title change, together with the new width measured in the title font.
	    this.visTitle = null;
	    XwinSetTitle(title, isRealFrame());
	}
        // The taskbar is told of the new name only while the frame is visible.
        if (isRealFrame() && isVisible) {
	    SysMenu.sendTaskbarEvent(SysMenu.TB_CHANGEFRAMENAME, xid);
        }
    }

    void setTitle(String title) {
	setTitleVars(title);
	// Only the title area is redrawn.
	NWidget.lookAndFeel.frame.render((NGraphics)((NComponentPeer)peer).getGraphics(),
	    this, NLookAndFeel.RENDER_TITLE_MASK);
    }

    void setResizable(boolean resizable) {
	this.resizable = resizable;
	NWidget.lookAndFeel.frame.render((NGraphics)((NComponentPeer)peer).getGraphics(),
	    this, NLookAndFeel.RENDER_TITLE_MASK | NLookAndFeel.RENDER_BORDER_MASK);
    }

    void setMenuBar(NMenuBarPeer peer) {
	// Dispose of any old resources.
	if (menubar != null) menubar.dispose();
	// The new bar sits just below the top border and spans the inner width, e.g. a width of 400
	// with side insets of 4 gives 392; a null peer simply removes the bar.
	if (peer != null) {
	    Insets il = NWidget.lookAndFeel.frame.getInsets();
	    peer.initPeer(this, new Rectangle(
                    il.left,
                    il.top,
                    width - il.left - il.right,
                    MENU));    
	} 
	menubar = peer;
    }

    /**
     * Set the icon image for this Frame, scaled down to at most 16x16.
     * 
     */    
      
    public  void setIconImage(Image img) {
      NImage nimg, scaled;
      ImageRepresentation ir;
      nimg =  (NImage) img;
        // Icons up to 16x16 are used as they are; larger ones are scaled to exactly 16x16,
        // whatever their aspect ratio.
        if ((nimg.getWidth() <= 16) && (nimg.getHeight() <= 16))  {
        ir = nimg.getImageRep();
        }
        else { 
        scaled = (NImage) (nimg.getScaledInstance (16,16, Image.SCALE_DEFAULT));
        ir = scaled.getImageRep();
        }
    // Requests the complete image data before handing the representation to the native call; the
    // representation is then kept in frameIconIR.
    ir.reconstruct(ImageObserver.ALLBITS);
    XwinSetIconImage(ir);
    frameIconIR = ir;
    }

    public ImageRepresentation frameIconIR;

    private static final boolean TEMP = true;


    /**
     * Dispatch this NWidgetMouseEvent.
     */
    public void dispatchNAWTMouseEvent(NWidgetMouseEvent event) {
        int loc;

	switch (event.mouseEventID) {

	    case MouseEvent.MOUSE_PRESSED:
	    // Only presses of button 1 are handled as frame presses; others go straight on
	    // to the superclass.
	    if((event.flags & MouseEvent.BUTTON1_MASK) != 0) { 
		// For border areas the bits above the low eight of loc hold the cursor type that
		// moveOrResize and XwinSetCursor receive.
		loc = NWidget.lookAndFeel.frame.getLocationInFrame(this, event.x, event.y);
		switch (loc) {
		    case NLookAndFeel.CLOSE_ICON:
			// Icon presses only mark mode and the selection flag; the action happens on release.
			mode = NLookAndFeel.CLOSE_ICON;
                        closeSelected=true;
			break;
		    case NLookAndFeel.MINIMIZE_ICON:
		    case NLookAndFeel.MAXIMIZE_ICON:
			mode = loc;
                        minmaxSelected=true;
			break;
		    case NLookAndFeel.ICONIZE_ICON:
			mode = NLookAndFeel.ICONIZE_ICON;
                        iconizeSelected=true;
			break;
		    case NLookAndFeel.TITLE_BOX:
                        // A maximized frame cannot be dragged.
                        if (!isMaximized) {
			    mode = MODE_DRAG;
			    moveOrResize(Cursor.MOVE_CURSOR, event.flags);
			}
                        break;
		    case NLookAndFeel.SW_RESIZE:
		    case NLookAndFeel.SE_RESIZE:
		    case NLookAndFeel.NW_RESIZE:
		    case NLookAndFeel.NE_RESIZE:
		    case NLookAndFeel.N_RESIZE:
		    case NLookAndFeel.S_RESIZE:
		    case NLookAndFeel.W_RESIZE:
		    case NLookAndFeel.E_RESIZE:
                        // Resizes set no mode, so they trigger no icon redraw.
                        if (resizable && !isMaximized)
			    moveOrResize((loc >> 8), event.flags);
			break;
		}
		// Any button-1 press in the frame requests focus.
		requestFocus();
		if (mode != MODE_NORMAL) {
		    NWidget.lookAndFeel.frame.render((NGraphics)((NComponentPeer)peer).getGraphics(), this, NLookAndFeel.RENDER_ICONS_MASK);  
		}
	    }
            break;

	case MouseEvent.MOUSE_RELEASED:
	    if((event.flags & MouseEvent.BUTTON1_MASK) != 0) {
		loc = NWidget.lookAndFeel.frame.getLocationInFrame(this, event.x, event.y);
		// Closing needs both the press and the release on the close icon; releasing elsewhere
		// beeps.
		if (mode == NLookAndFeel.CLOSE_ICON) {
		    if (loc == NLookAndFeel.CLOSE_ICON) {
			((NWindowPeer)peer).postEvent(new WindowEvent((Window)target, WindowEvent.WINDOW_CLOSING));

		    } 
		    else {
			Toolkit.getDefaultToolkit().beep();
		    }
		} 
		else if (mode == NLookAndFeel.MINIMIZE_ICON 
                           || mode == NLookAndFeel.MAXIMIZE_ICON
			   || (loc == NLookAndFeel.TITLE_BOX && event.clickCount > 1 && resizable) ) {
		    // A double-click on the title of a resizable frame toggles like the min/max icons.
		    // Maximizing saves x, y, width and height, then sets bounds to (0, 0, maxW, maxH);
		    // restoring reapplies the saved values.
		    if (loc == NLookAndFeel.MINIMIZE_ICON 
		            || loc == NLookAndFeel.MAXIMIZE_ICON
			    || (loc == NLookAndFeel.TITLE_BOX && event.clickCount > 1 && resizable) ) {
                        if (isMaximized) {
                            setBounds(normx,normy,normw,normh); 
			    isMaximized = false;
			} else { 
			    normx=x; normy=y; normh=height; normw=width; 
			    setBounds(0,0,getMaxedSize(true), getMaxedSize(false));
			    isMaximized = true;
			}    
		    } else {
			    Toolkit.getDefaultToolkit().beep();
		    }
                }
		else if (mode == NLookAndFeel.ICONIZE_ICON)  {
		    // Iconifying needs the taskbar to be running; without it the release beeps.
		    if (loc == NLookAndFeel.ICONIZE_ICON && isTaskbarRunning()) {
			Xiconify();
			XwinFront(false);
		    } else {
			Toolkit.getDefaultToolkit().beep();
		    }
		}
	    // Selection flags are cleared on every button-1 release, before the icon redraw and the
	    // mode reset.
	    iconizeSelected = false;
	    minmaxSelected = false;
	    closeSelected = false;
            if (mode != MODE_NORMAL) {
		NWidget.lookAndFeel.frame.render((NGraphics)((NComponentPeer)peer).getGraphics(), this, NLookAndFeel.RENDER_ICONS_MASK);  
	    }
	    mode = MODE_NORMAL;
	    }
            break;

	case MouseEvent.MOUSE_MOVED:
	case MouseEvent.MOUSE_ENTERED:

	    // Both branches forward to the superclass and return, so moves never reach the exit
	    // handling or the final forward.
	    loc = NWidget.lookAndFeel.frame.getLocationInFrame(this, event.x, event.y);
	    switch (loc) {
	    case NLookAndFeel.SW_RESIZE:
	    case NLookAndFeel.SE_RESIZE:
	    case NLookAndFeel.NW_RESIZE:
	    case NLookAndFeel.NE_RESIZE:
	    case NLookAndFeel.N_RESIZE:
	    case NLookAndFeel.S_RESIZE:
	    case NLookAndFeel.W_RESIZE:
	    case NLookAndFeel.E_RESIZE:
                // Switches to the edge's resize cursor only when it changes and the frame is
                // resizable and not maximized.
                if (resizable && moveCursor != loc >> 8 && !isMaximized) {
		    moveCursor = loc >> 8;
                    XwinSetCursor(moveCursor);
		}
                super.dispatchNAWTMouseEvent(event);
                return;
	    default:
                // Off the edges, the frame's own cursor is restored whenever the area code
                // changes.
                if (moveCursor != loc >> 8) {
		    moveCursor = loc >> 8;
 		    XwinSetCursor(cursor);
                    }
                super.dispatchNAWTMouseEvent(event);
		return;
	    }
	case MouseEvent.MOUSE_EXITED:
	    // Resetting moveCursor to 0 lets later setCursor calls take effect again.
	    if (moveCursor != 0) {
		moveCursor = 0;
		XwinSetCursor(cursor);        
	    }
	    break;
	}
	// Forward this event to the superclass.
	super.dispatchNAWTMouseEvent(event);
    }

    /**
     * Handle a configure notify event for this Frame.
     */
    void dispatchNAWTConfigureNotifyEvent(NWidgetConfigureNotifyEvent e) {

	// Get the frame insets.
	Insets is = NWidget.lookAndFeel.frame.getInsets();

	// Check to see if anything has changed from our last value.
	if (x == e.x - is.left &&
	    y == e.y - is.top &&
	    width == e.w + is.left + is.right &&
	    height == e.h + is.top + is.bottom) {
	    return;
	}

	// Update ourselves.
	x = e.x;
	y = e.y;
	width = e.w;
	height = e.h;

	// Update target.
	targetBounds(x, y, width, height);
        // Revalidates so that the children's layout follows the new size.
        target.validate();

	// Update menu bar.
	if (menubar != null) {
	    // The menu bar keeps its height and follows the new width minus the side insets.
	    menubar.setBounds(is.left, is.top, e.w - is.left - is.right, MENU);
	}

	// Forward this event.
	super.dispatchNAWTConfigureNotifyEvent(e);
    }

    /**
     * Dispatch this NWidgetWindowEvent.
     */
    void dispatchNAWTWindowEvent(NWidgetWindowEvent e) {
	switch (e.windowEventID) {
	    case 3:
		reparented = true;
		break;
	    case WindowEvent.WINDOW_CLOSING:
        	((NWindowPeer)peer).postEvent(new WindowEvent((Window)target, WindowEvent.WINDOW_CLOSING));
		break;
	    case WindowEvent.WINDOW_ICONIFIED:
		// The frame is deactivated before listeners hear of the iconify.
		setActive(false);
        	((NWindowPeer)peer).postEvent(new WindowEvent((Window)target, WindowEvent.WINDOW_ICONIFIED));
		break;
	    case WindowEvent.WINDOW_DEICONIFIED:
		// The first map after creation is not a deiconify; only a later map posts
		// WINDOW_DEICONIFIED.
		if (mappedOnce == 0) {
		    mappedOnce++;
		} else {
        	    ((NWindowPeer)peer).postEvent(new WindowEvent((Window)target, WindowEvent.WINDOW_DEICONIFIED));
		}
		// Focus is requested on every map, including the first.
		requestFocus();
		break;
	}
	// Every window event is also forwarded to the superclass.
	super.dispatchNAWTWindowEvent(e);
    }
}
