/*
 * Base of the toolkit's widgets. Each widget owns a native window, created by winCreate and
 * destroyed by dispose. It keeps its own bounds, colours, font and graphics, and draws through the
 * abstract render(NGraphics). Native events arrive as NWidgetEvent items in the widget's own
 * queue, and execute() takes one and dispatches it by kind. The mouse, key and focus dispatchers
 * post AWT events to the peer of the component that getTarget finds, and mouse presses also move
 * focus and activate the enclosing frame. The static look and feel is shared by all widgets and
 * supplies default colours at construction.
 */
package com.novell.awt.nawt;

import com.novell.awt.nawt.nlookandfeel.NLookAndFeel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.peer.ComponentPeer;
import java.util.Vector;

import sun.awt.image.ImageRepresentation;

abstract
public class NWidget extends QueueItem
{
    /**
     * Pending native events for this widget; each execute() call removes one.
     */
    QueueItem queue;
    /**
     * Native window id, passed to the native calls in NWindowManager.
     */
    int       xid;
    /**
     * Enclosing widget; getLocationOnScreen and the disabled-press focus walk follow this chain up
     * to the widget whose parent is null.
     */
    NWidget   parent;

    //  Defined Booleans.
    private static final boolean TRACE = false;
    private static final boolean TRACE_FOCUS = false;
    private static final boolean TRACE_MOUSE= false;
    private static final boolean TRACE_WINDOW = false;
    private static final boolean TRACE_CONFIG_NOTIFY = false;
    private static final boolean TRACE_CLIENT_MESSAGE = false;

    // Widgets whose native window has been created and not yet disposed.
    static Vector modalSetList = new Vector();

    /**
     * Set and cleared by focus events in dispatchNAWTFocusEvent and cleared by disabling in
     * setEnabled; requestFocus does not set it.
     */
    public boolean hasFocus = false;
    public boolean isEnabled = true;
    public boolean isVisible = true;

    private static final int NATIVEWINDOWMANAGER = 0;
    private static final int TINYWINDOWMANAGER = 1;


    private Color foregroundColor;
    private Color backgroundColor;


    /**
     * Shared by every widget; each construction under an NToolkit replaces it with that toolkit's
     * current one.
     */
    public static NLookAndFeel lookAndFeel;
    public NPeer peer;
    public Font font;
    /**
     * Replaced by winCreate and by render, and setFont requires it to be set already.
     */
    public NGraphics g;
    /**
     * Relative to the parent widget; getLocationOnScreen adds up the parents' x and y to reach
     * screen coordinates.
     */
    public int x, y, width, height;

    NWidget(NPeer peer) {
        this.peer = peer;
        //get the current lookAndFeel instance
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        if (toolkit instanceof NToolkit) {
            NToolkit nToolkit = (NToolkit)toolkit;
            lookAndFeel = nToolkit.laf;
        }
        setForeground(NWidget.lookAndFeel.getDefaultForeground(this));
        setBackground(NWidget.lookAndFeel.getDefaultBackground(this));
        queue = new QueueItem();
    }


    native void XwinCreate(NWidget parentNWidget, int depth, int x, int y,
        int width, int height, boolean popup);

    native void XwinSetBounds(int x, int y, int width, int height);

    native void XwinDispose();

    native void XwinSetVisible(boolean isVisible);

    native void XwinShowModal();

    native void XwinFront(boolean onTop);

    native void XwinBackground(Color c);

    native void XwinFocus();

    native void XwinSetCursor(int cursorHandle);

    native void XwinSetIconImage(ImageRepresentation ir);

    native void XwinSetTitle(String title, boolean b);


    //  Returns the widget whose native window child windows are created in.
    NWidget getParentSubwindow() {
        // Subclasses can override this to have children created in another widget's window.
        return this;
    }


    /**
     * The component itself is tried first, so one with its own NComponentPeer is used directly.
     */
    void winCreate(Component comp, Rectangle winRect, boolean popup) {
        ComponentPeer peer = NToolkit.getPeer(comp);
        // Walk up to the nearest component that has a native peer.
        while (!(peer instanceof NComponentPeer)) {
            comp = comp.getParent();
            peer = NToolkit.getPeer(comp);
        }
        winCreate(((NComponentPeer)peer).widget, winRect, popup);
    }


    /**
     * Creates the window with depth 1 in the parent's getParentSubwindow(), or with no parent
     * widget when parentNWidget is null. It then records winRect as the bounds and registers the
     * widget in modalSetList.
     */
    void winCreate(NWidget parentNWidget, Rectangle winRect, boolean popup) {
        int bitPlanes = 1;
        if (parentNWidget != null) {
            XwinCreate(parentNWidget.getParentSubwindow(), bitPlanes, winRect.x, winRect.y,
                winRect.width, winRect.height,  popup);
        } else {
            XwinCreate(null, bitPlanes, winRect.x, winRect.y, winRect.width,
                winRect.height,  popup);
        }

        g = new NGraphics(this);
        x = winRect.x;
        y = winRect.y;
        width = winRect.width;
        height = winRect.height;

        modalSetList.addElement(this);
    }


    abstract void render(NGraphics g);


    /**
     * Chooses the graphics by kind: component widgets draw with their AWT target's peer graphics,
     * menu widgets reuse g, and any other widget gets a fresh NGraphics stored in g.
     */
    public void render() {
        if (this instanceof NComponentWidget) {
            render(((NComponentPeer)NToolkit.getPeer(getTarget())).getGraphics());
            return;
        }
        if (this instanceof NMenuComponentWidget) {
            render(g);
            return;
        }
        render(g = new NGraphics(this));
    }


    /**
     * Keeps the passed graphics, which must be an NGraphics, as g and draws into its copy().
     */
    public void render(Graphics g) {
        this.g = (NGraphics)g;
        render(((NGraphics)g).copy());
    }



    /**
     * Given in the widget's own coordinates, so the origin is 0,0; a widget 200 by 100 gives
     * (0,0,200,100).
     */
    public Rectangle getWorkArea() {
        return new Rectangle(0, 0, width, height);
    }


    /**
     * Re-renders the widget when a paint event arrives; other events are ignored.
     */
    public void handleEvent(AWTEvent evt) {
        switch(evt.getID()){
        case PaintEvent.PAINT:
            render();
            break;
        }
    }



    /**
     * Handles one event from this widget's queue, casting it by its id to the matching subclass;
     * unknown ids are dropped and the result is always false.
     */
    public boolean execute() {
        NWidgetEvent eventQueueItem = (NWidgetEvent)queue.get();
        switch (eventQueueItem.id) {
        case NWidgetEvent.XEXPOSE:
            dispatchNAWTExposeEvent((NWidgetExposeEvent)eventQueueItem);
            break;

        case NWidgetEvent.XMOUSE:
            dispatchNAWTMouseEvent((NWidgetMouseEvent)eventQueueItem);
            break;

        case NWidgetEvent.XKEY:
            dispatchNAWTKeyEvent((NWidgetKeyEvent)eventQueueItem);
            break;

        case NWidgetEvent.XCONFIGURENOTIFY:
            dispatchNAWTConfigureNotifyEvent((NWidgetConfigureNotifyEvent)eventQueueItem);
            break;

        case NWidgetEvent.XFOCUS:
            dispatchNAWTFocusEvent((NWidgetFocusEvent)eventQueueItem);
            break;

        case NWidgetEvent.XWINDOW:
            dispatchNAWTWindowEvent((NWidgetWindowEvent)eventQueueItem);
            break;

        case NWidgetEvent.XCLIENTMESSAGE:
            dispatchNAWTClientMessageEvent((NWidgetClientMessageEvent)eventQueueItem);
            break;

        default:
            break;
        }
        return false;
    }

    /**
     * Starts from comp's parent, so comp itself is never returned. Returns null when comp has no
     * parent, otherwise the first Frame or Dialog above it.
     */
    public Container getParentFrame(Component comp) {
        Container parent = comp.getParent();
        if (parent == null )
            return null;
        while (!(parent instanceof Frame) && !(parent instanceof Dialog)) {
            parent = parent.getParent();
        }
        return parent;
    }

    /**
     * Walks up menu containers until it reaches a Frame, such as the owner of a menu bar. At the
     * first ordinary Component on the way, such as the component a popup menu is attached to, the
     * search continues through the Component overload.
     */
    public Container getParentFrame(MenuComponent comp) {
        MenuContainer parent = comp.getParent();

        while (!(parent instanceof Frame)) {
            if ( parent instanceof Component )
                return getParentFrame((Component)parent);
            else
                parent = ((MenuComponent)parent).getParent();
        }
        return (Container)parent;
    }



    /**
     * This must be an NComponentWidget or the cast fails. Without a target of its own, a helper
     * widget borrows one: a scrollbar takes its scroll client's scrollable widget's target,
     * falling back to a list's client widget; a list takes its client widget's; a scroll pane
     * takes its base window's. Otherwise the result may be null.
     */
    public Component getTarget() {
        Component target = ((NComponentWidget)this).target;
        if ( target == null ) {
            NComponentWidget w = null;
            if ( this instanceof NScrollbarWidget ) {
                w = ((NScrollbarWidget)this).scrollClient.getNScrollableWidget();
                target = w.target;
                if ( target == null && w instanceof NListWidget )
                    w = ((NListWidget)w).listClient.getNListClientWidget();
            } else if ( this instanceof NListWidget ) {
                w = ((NListWidget)this).listClient.getNListClientWidget();
            } else if ( this instanceof NScrollPaneWidget ) {
                w = ((NScrollPaneWidget)this).getScrollPaneBaseWindow();
            }
            if ( w != null )
                target = w.target;
        }
        return target;
    }


    //  Dispatches a native mouse event to the AWT target.

    void dispatchNAWTMouseEvent(NWidgetMouseEvent evt) {
        NComponentPeer peer;
        Component target;
        Component eventTarget;

        // Shadows the isEnabled field: taken from the AWT target for component widgets and true
        // for every other widget.
        boolean isEnabled = true;

        if (this instanceof NComponentWidget) {
            isEnabled = getTarget().isEnabled();
        }
        // A press on a focused, enabled component widget is posted straight to its own target and
        // nothing more happens: no focus move, no frame activation and no second post from the
        // code at the end.
        if (evt.mouseEventID == MouseEvent.MOUSE_PRESSED) {
            Component pressTarget = null;
            if ((this instanceof NComponentWidget) && hasFocus && (isEnabled)) {
                 pressTarget = ((NComponentWidget)this).target;
                 if (pressTarget != null) {
                     peer = (NComponentPeer) this.peer;
                     peer.postEvent(new MouseEvent(pressTarget, evt.mouseEventID, evt.when, evt.flags, evt.x, evt.y, evt.clickCount, evt.popupTrigger));
                 }
                 return;
            } else {
                 // Pressing a disabled widget gives focus to the top of its parent chain, walked
                 // under the tree lock; a disabled top-level widget has no parent and gets none.
                 if (!isEnabled) {
                     NWidget parent;
                     pressTarget = getTarget();
                     synchronized (pressTarget.getTreeLock()) {
                         parent = this.parent;
                         while (parent != null && parent.parent != null) {
                             parent = parent.parent;
                         }
                     }
                     if (parent != null) {
                        if (!parent.hasFocus) {
                                 parent.requestFocus();
                        }
                     }
                 } else if (this instanceof NComponentWidget && !(this instanceof NFrameWidget)) {
                     pressTarget = getTarget();
                     pressTarget.requestFocus();
                     // A target whose peer cannot hold focus passes it on to the next component.
                     if(!((NComponentPeer) NToolkit.getPeer(pressTarget)).isFocusTraversable()) {
                         pressTarget.transferFocus();
                     }
                 } else if (this instanceof NMenuPopupWidget) {
                     pressTarget = ((NMenuPopupWidget)this).choiceTarget;
                 }
             }
            // Any press outside a frame activates the enclosing frame; a null pressTarget means a
            // menu widget, so the frame is found through its menu target.
            if (!(this instanceof NFrameWidget)) {
                Component frame = null;
                if (pressTarget != null ) {
                    frame = getParentFrame(pressTarget);
                } else {
                    frame = getParentFrame(((NMenuComponentWidget)this).target);
                }
                peer = (NComponentPeer)NToolkit.getPeer(frame);
                if(peer == null)
                    return;
                NFrameWidget w = (NFrameWidget) peer.widget;
                if (w.setActive(true)) {
                    w.renderFocus(peer.getGraphics());
                }
                // A press on a menu bar also gives the bar native focus.
                if (pressTarget == null && this instanceof NMenuBarWidget)
                    this.requestFocus();
            }
        }
        // Menu widgets stop here and never post AWT mouse events.
        if (this instanceof NMenuComponentWidget) {
            return;
        }
        target = ((NComponentWidget)this).target;
        eventTarget = getTarget();
        // Helper widgets with no target of their own that resolve to a TextArea post nothing; the
        // event is also dropped when no target or peer is found.
        if ( !( target == null && eventTarget instanceof TextArea ) ) {
            if ( eventTarget != null && (peer = (NComponentPeer) NToolkit.getPeer(eventTarget) ) != null ) {
                peer.postEvent(new MouseEvent(eventTarget, evt.mouseEventID,
                    evt.when, evt.flags, evt.x, evt.y, evt.clickCount, evt.popupTrigger));
            }
        }
    }



    /**
     * Menu widgets send no key events. For other widgets the native key symbol becomes the
     * KeyEvent's key char, and the event is dropped when no target or peer exists.
     */
    void dispatchNAWTKeyEvent(NWidgetKeyEvent evt) {
        if (this instanceof NMenuComponentWidget) {
            return;
        }
        Component target = getTarget();
        if ( target != null ) {
            NComponentPeer peer = (NComponentPeer) NToolkit.getPeer(target);
            if ( peer != null )
                peer.postEvent(new KeyEvent(target, evt.keyEventID, evt.when, evt.modifiers, evt.keyCode, evt.keySym));
        }
    }


    /**
     * hasFocus is updated before the menu check, so menu widgets track focus even though they post
     * no FocusEvent.
     */
    void dispatchNAWTFocusEvent(NWidgetFocusEvent evt) {
        Component target;
        NComponentPeer peer;

        if (evt.focusEventID == FocusEvent.FOCUS_LOST) {
            hasFocus = false;
        } else if (evt.focusEventID == FocusEvent.FOCUS_GAINED) {
            hasFocus = true;
        }
        if (this instanceof NMenuComponentWidget) {
            return;
        }
        target = getTarget();
        if ( target != null
            && (peer = (NComponentPeer) NToolkit.getPeer(target) ) != null ) {
                peer.postEvent(new FocusEvent(target, evt.focusEventID));
        }
    }



    /**
     * Empty here, so expose, configure, window and client message events are dropped unless a
     * subclass overrides these methods.
     */
    void dispatchNAWTExposeEvent(NWidgetExposeEvent evt) {
    }


    void dispatchNAWTConfigureNotifyEvent(NWidgetConfigureNotifyEvent evt) {
    }

    void dispatchNAWTWindowEvent(NWidgetWindowEvent evt) {
    }


    void dispatchNAWTClientMessageEvent(NWidgetClientMessageEvent evt) {
    }




    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        XwinSetVisible(isVisible);
    }



    /**
     * Does nothing when the state is unchanged; otherwise it redraws through the peer's graphics,
     * which requires peer to be an NComponentPeer.
     */
    public void setEnabled(boolean isEnabled) {
        if (this.isEnabled == isEnabled) {
            return;
        }
        this.isEnabled = isEnabled;
        // Enabling leaves hasFocus false until a focus event arrives.
        if (!this.isEnabled) {
            hasFocus = false;
        }
        render(((NComponentPeer)this.peer).getGraphics());
    }


    /**
     * Only asks the native side; hasFocus changes later, when the FOCUS_GAINED event is
     * dispatched.
     */
    public void requestFocus() {
        XwinFocus();
    }


    /**
     * Both dispose and finalize lead here.
     */
    void XwinDisposeWindow() {
        XwinDispose();
        modalSetList.removeElement(this);
    }


    void dispose() {
        XwinDisposeWindow();
    }


    protected void finalize() {
        dispose();
    }


    public String toString() {
        return toStr();
    }

    public String toStr() {
        return super.toString();
    }



    /**
     * Adds every ancestor's offset: a widget at (10,5) in a parent at (100,50) that has no parent
     * gives (110,55).
     */
    public Point getLocationOnScreen() {
        int x = this.x, y = this.y;
        NWidget w = this.parent;
        while( w != null )
        {
            x += w.x;
            y += w.y;
            w = w.parent;
        }
        return new Point( x, y );
    }


    /**
     * Skips an equal font; otherwise it updates the font metrics for component widgets and passes
     * the font to g, which must already exist.
     */
    void setFont(Font font) {
        if (this.font == null || !this.font.equals(font)) {
            this.font = font;
            if (this instanceof NComponentWidget) {
                ((NComponentWidget)this).fm = NFontMetrics.getFontMetrics(font);
            }
            g.setFont(font);
        }
    }


    /**
     * The fields change only when the bounds differ, but the native window is always told the
     * bounds, so repeating the same values still reaches XwinSetBounds.
     */
    public void setBounds(int x, int y, int width, int height) {
        boolean boundsAreDifferent = true;

        if (x == this.x && y == this.y) {
            if (width == this.width && height == this.height) {
                boundsAreDifferent = false;
            }
        }
        if (boundsAreDifferent) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
        XwinSetBounds(x, y, width, height);
    }


    /**
     * Colours are only recorded; the native window is not updated here.
     */
    public void setBackground(Color c) {
        backgroundColor = c;
    }


    public void setForeground(Color c) {
        foregroundColor = c;
    }


    public Color getBackground() {
        return backgroundColor;
    }


    public Color getForeground() {
        return foregroundColor;
    }


    public boolean isFocusTraversable() {
        return true;
    }
    /**
     * Formats as [x,y,width,height], e.g. [1,2,30,40], or as [null] for a null rectangle.
     */
    public String strRect(Rectangle r) {
        if (r == null) {
            return "[null]";
        }
        return "[" + r.x + "," + r.y + "," + r.width + "," + r.height + "]";
    }
}
