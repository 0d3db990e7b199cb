/*
 * Draws and drives one scrollbar, either as the peer widget of an AWT Scrollbar or as a bar owned
 * by an NScrollable such as the scroll pane. Geometry comes from the look-and-feel: the bounds set
 * the size, and calcThumbEtc then fills in the arrow, thumb and trough rectangles that mouse
 * presses are tested against. A press or scroll key stores an AdjustmentEvent action in the static
 * tracking field, takes one step at once, and starts a repeater that keeps calling
 * scroll(tracking) until release. Each step goes through changeValue, which clamps the value and
 * reports it to the client or to the Scrollbar and its listeners. Press state and the repeater are
 * static, so all bars share them.
 */
package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class NScrollbarWidget extends NComponentWidget
    implements NRepeaterClient
{
    /**
     * Arrow and page step sizes; for a client bar, setValues resets blockIncrement to the visible
     * amount.
     */
    public int unitIncrement, blockIncrement;
    public int value, amountVisible, minimum, maximum;
    public int orientation;
    /**
     * A TextArea visibility code, set from orientation in initWidget and, for client bars,
     * refreshed from the client on each setBounds().
     */
    public int scrollbarVis;
    public Rectangle unitDecRect, unitIncRect, thumbRect, thumbField; 
    /**
     * Non-null only for bars made by createScrollbarWidget; it decides which branch of changeValue
     * and setBounds() runs.
     */
    public NScrollable scrollClient;
    /**
     * Thickness in pixels from the look-and-feel; setBounds clamps bars to it and getMinimumSize
     * scales from it.
     */
    public int size;  
    public boolean isVisible;

    /**
     * One repeater shared by every bar, created on first use and rebound to the pressing bar by
     * startScrolling.
     */
    private static NRepeater scrollThread = null;

    // Press position, value at the press, and the current scroll action.
    static int pressX, pressY, pressValue, tracking;   

    NScrollbarWidget(NScrollbarPeer peer, NWidget parent)
    {
        super(peer, parent);
    }

    NScrollbarWidget(NScrollbarPeer peer)
    {
        this(peer, null);
    }  

    // Used by ScrollPane who uses the NScrollable interface
    public static NScrollbarWidget createScrollbarWidget(NScrollable client)
    {
        // No peer and no target, with the client as parent widget, so initWidget takes the default
        // values below.
        NScrollbarWidget nsb = new NScrollbarWidget(null, (NWidget) client);
        nsb.scrollClient = client;
        return nsb;
    }

    void initWidget()
    {
        super.initWidget();
        XwinSetCursor(0);
        size = lookAndFeel.scrollbar.getMinSize(this);

        // ScrollPane without target;
        if (target != null) {
            // The Scrollbar's settings are copied into the widget fields; later changes arrive
            // through NScrollbarPeer.
            setLineIncrement(((Scrollbar)target).getUnitIncrement());
            setPageIncrement(((Scrollbar)target).getBlockIncrement());
            setValues(((Scrollbar)target).getValue(), 
                    ((Scrollbar)target).getVisibleAmount(),
                    ((Scrollbar)target).getMinimum(), 
                    ((Scrollbar)target).getMaximum());
            orientation = ((Scrollbar)target).getOrientation();
            thumbRect = null;
        } else {
            // Client bar defaults: range 0 to 100 with 10 visible, so values run 0 to 90, and
            // vertical until the creator sets orientation.
            setLineIncrement(1);
            setPageIncrement(10);
            setValues(0, 10, 0, 100);
            orientation = Scrollbar.VERTICAL;
        }
        // Uses the same codes as getNScrollableScrollbarVis.
        scrollbarVis = (orientation == Scrollbar.VERTICAL) ? 
            TextArea.SCROLLBARS_VERTICAL_ONLY : TextArea.SCROLLBARS_HORIZONTAL_ONLY;

        Toolkit.getDefaultToolkit().getScreenSize();
    }

    /**
     * Geometry is recomputed before every paint, since a client bar follows its owner's current
     * size.
     */
    void render(NGraphics g)
    {
        // width and height are not filled in when initWidget is called from
        // super's super.
        setBounds();

        // horizontal and vertical scrollbars can't be 0
        if (height==0 || width==0) {
            return;
        }

        lookAndFeel.scrollbar.render(g, this);
    }

    public Dimension getMinimumSize()
    {
        // Minimum length is four thicknesses, e.g. 16 by 64 for a vertical bar of size 16.
        if (orientation == Scrollbar.VERTICAL) {
            return new Dimension(size, size * 4);
        } else {
            return new Dimension(size * 4, size);
        }
    }

    public int getSize()
    {
        return size;
    }

    // isVisible so the paint/render can be delayed.
    public boolean isVisible()
    {
        return isVisible;
    }

    // need a set bounds for the case of a scrollable.
    public void setBounds()
    {
        // A client bar hugs an edge of its owner: with a 200x100 owner and size 16, a vertical bar
        // gets (184, 0, 16, 100) and a horizontal one (0, 84, 200, 16).
        if (scrollClient != null) {
            int size = getSize();
            NWidget scrollWidget = scrollClient.getNScrollableWidget();
            // Visibility is taken from the client each time, since it depends on the owner's
            // current size and child.
            scrollbarVis = scrollClient.getNScrollableScrollbarVis();
            if (orientation == Scrollbar.VERTICAL) {
                super.setBounds(scrollWidget.width - size, 0,
                        size, scrollWidget.height);
            } else {
                super.setBounds(0, scrollWidget.height - size, 
                        scrollWidget.width, size);
            }
        }
        // Rectangles are recomputed even for a target bar, whose bounds are left unchanged here.
        calcThumbEtc();
    }

    public void setBounds(int x, int y, int w, int h)
    {
        boolean adjusted = false;
        int size = getSize();

        // The scrollbar widgets can't be bigger than default size.  
        // This can happen if the preferred size of the scrolled component 
        // is larger than this component.
        if ((orientation == Scrollbar.VERTICAL) && (w > size)) {
            w = size;
            adjusted = true;
        }
        if ((orientation == Scrollbar.HORIZONTAL) && (h > size)){
            h = size;
            adjusted = true;
        }

        // Tell the AWT Scrollbar about the new bounds of this scrollbar so it 
        // can call around again
        if (adjusted && (target != null)) {
            // A target bar hands the clamped bounds to the AWT Scrollbar and returns without
            // resizing itself; a client bar applies them directly below.
            target.setBounds(x, y, w, h);
            return;
        }
        super.setBounds(x, y, w, h);
        calcThumbEtc();
    }

    public void setVisible(boolean vis)
    {
        // An unchanged state returns early, so no native visibility call is repeated.
        if (vis == isVisible) {
            return;
        }
        isVisible = vis;
        XwinSetVisible(vis);
    }

    public void setLineIncrement(int v)
    {
        unitIncrement = v;
    }

    public void setPageIncrement(int v)
    {
        blockIncrement = v;
    }

    private void calcThumbEtc()
    {
        // We don't do thumb calculations in the constructor, so skip.
        if ((height==0) || (width==0)) {
            return ;
        }

        unitDecRect = lookAndFeel.scrollbar.getUnitDecRect(this);
        unitIncRect = lookAndFeel.scrollbar.getUnitIncRect(this);
        thumbRect = lookAndFeel.scrollbar.getThumbRect(this);
        thumbField = lookAndFeel.scrollbar.getThumbField(this);
    }

    /**
     * Stores the range without checking it and recomputes the thumb but does not render, so
     * callers such as NScrollbarPeer render afterwards.
     */
    public void setValues(int value, int amt_vis, int min, int max)
    {
        this.value = value;
        this.amountVisible = amt_vis;
        this.minimum = min;
        this.maximum = max;
        // A client's bar pages by the visible amount; a Scrollbar keeps the block increment it
        // was given.
        if (target == null)
            this.blockIncrement = amt_vis;
        calcThumbEtc();
    }

    private boolean changeValue(int adjType, int newValue)
    {
        // Clamps to minimum through maximum - amountVisible: with range 0 to 100 and 10 visible,
        // 95 becomes 90 and -5 becomes 0; if maximum - amountVisible is below minimum, the result
        // falls under minimum and the check below rejects it.
        newValue = Math.max(minimum, newValue);
        newValue = Math.min(maximum - amountVisible, newValue);
        if ((newValue < minimum) || (newValue > maximum - amountVisible)) {
            return false;
        }
        // A step that changes nothing, e.g. at either end of the range, sends no callback or
        // event.
        if (newValue == value) {
            return false;
        }
        // value is not assigned here; for a client the callback's scroll sets it, as the scroll
        // pane does through hSbWidget.value and vSbWidget.value.
        if (scrollClient != null) {
            scrollClient.callbackNScrollable(this, newValue);
        }
        else {
            ((Scrollbar)target).setValue(newValue);
            ((NComponentPeer)peer).postEvent(
                new AdjustmentEvent((Scrollbar)target,
                    AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, adjType, 
                    newValue));
        }
        return true;
    }

    public void dispatchNAWTMouseEvent(NWidgetMouseEvent e)
    {
        // A disabled target or a button other than the first skips scrolling but still reaches the
        // superclass handler below.
        if (getTarget().isEnabled()) {        
			if ((e.flags & MouseEvent.BUTTON1_MASK) != 0) {
	            switch (e.mouseEventID) {
	            case MouseEvent.MOUSE_PRESSED:
	                pressX = e.x;
	                pressY = e.y;
	                // Hit order is arrows, then thumb, then trough; a press in none of them leaves
	                // tracking and the repeater as they were.
	                if (unitDecRect.contains(e.x, e.y)) {
	                    tracking = AdjustmentEvent.UNIT_DECREMENT;
	                } else if (unitIncRect.contains(e.x, e.y)) {
	                    tracking = AdjustmentEvent.UNIT_INCREMENT;
	                } else if (thumbRect.contains(e.x, e.y)) {
	                    tracking = AdjustmentEvent.TRACK;
	                } else if (thumbField.contains(e.x, e.y)) {
	                    // In the trough, a press at or past the thumb's top-left pages forward,
	                    // and a press before it pages back.
	                    if (e.x>=thumbRect.x && e.y>=thumbRect.y) {
	                        tracking = AdjustmentEvent.BLOCK_INCREMENT;
	                    } else {
	                        tracking = AdjustmentEvent.BLOCK_DECREMENT;
	                    }
	                } else {
	                    break;
	                }
	                // The value at the press anchors later drags, so the thumb moves relative to
	                // where it was grabbed.
	                pressValue = value;
	                startScrolling(tracking);
	                break;
	            case MouseEvent.MOUSE_RELEASED:
	                tracking = 0;
	                stopScrolling();
	                break;
	            case MouseEvent.MOUSE_DRAGGED:
	                if (tracking == AdjustmentEvent.TRACK) {
	                    if (orientation == Scrollbar.VERTICAL) {
	                        // A drag maps pixels to value over the trough between the arrows: with
	                        // range 0 to 100, height 132 and size 16 the trough is 100 pixels, so
	                        // dragging 20 down from value 10 asks for 30, which changeValue then
	                        // clamps.
	                        changeValue(AdjustmentEvent.TRACK, (pressValue + 
	                            (e.y - pressY)*(maximum-minimum)/(height-2*size)));
	                    } else {
	                        changeValue(AdjustmentEvent.TRACK, (pressValue + 
	                            (e.x - pressX)*(maximum-minimum)/(width-2*size)));
	                    }
	                }
	                break;
	            }
			} // end button1
        }

        super.dispatchNAWTMouseEvent(e);
    }

    public void dispatchNAWTKeyEvent(NWidgetKeyEvent e)
    {
        if (e.keyEventID == KeyEvent.KEY_PRESSED) {
            switch (e.keyCode) {
            case KeyEvent.VK_PAGE_UP:
                // A page key has no press point, so no earlier mouse press stops its paging.
                pressX = pressY = -1;
                tracking = AdjustmentEvent.BLOCK_DECREMENT;
                break;
            case KeyEvent.VK_PAGE_DOWN:
                pressX = pressY = -1;
                tracking = AdjustmentEvent.BLOCK_INCREMENT;
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_LEFT:
                // Up on a horizontal bar or Left on a vertical one is ignored by setting tracking
                // to 0, which also keeps the repeater from starting below.
                if ((e.keyCode==KeyEvent.VK_UP && orientation==Scrollbar.HORIZONTAL) ||
                    (e.keyCode==KeyEvent.VK_LEFT && orientation==Scrollbar.VERTICAL))
                    tracking = 0;
                else
                    tracking = AdjustmentEvent.UNIT_DECREMENT;
                break;
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_RIGHT:
                if ((e.keyCode==KeyEvent.VK_DOWN && orientation==Scrollbar.HORIZONTAL) ||
                    (e.keyCode==KeyEvent.VK_RIGHT && orientation==Scrollbar.VERTICAL))
                    tracking = 0;
                else
                    tracking = AdjustmentEvent.UNIT_INCREMENT;
                break;
            case KeyEvent.VK_HOME:
            case KeyEvent.VK_END:
                // Home goes to the minimum, End to the last full page. Neither repeats.
                changeValue(AdjustmentEvent.TRACK, (e.keyCode == KeyEvent.VK_HOME) ?
                        minimum : maximum - amountVisible);
                tracking = 0;
                break;
            }

            // Home, End and ignored arrow keys have set tracking to 0, so they never start the
            // repeater.
            if (tracking != 0) {
                startScrolling(tracking);
            }
        } else {
            switch (e.keyCode) {
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
                // Releasing a scroll key stops the repeater started on its press, and ends its
                // action, so a later unrelated key scrolls nothing.
                tracking = 0;
                stopScrolling();
                break;
            }
        }
        super.dispatchNAWTKeyEvent(e);
    }

    /**
     * Takes one step of the given action; it is called directly on a press and then by the
     * repeater through callbackNRepeaterClient.
     */
    void scroll(int action)
    {
        int change = 0;
        switch (action) {
        case AdjustmentEvent.UNIT_INCREMENT:
            change = unitIncrement;
            break;
        case AdjustmentEvent.UNIT_DECREMENT:
            change = -unitIncrement;
            break;
        case AdjustmentEvent.BLOCK_INCREMENT:
            // Trough paging stops once the thumb covers the press point, so holding the button
            // walks the thumb to the pointer; key paging sets the point to -1,-1 for this test.
            if (thumbRect.contains(pressX, pressY)) return;
            change = blockIncrement;
            break;
        case AdjustmentEvent.BLOCK_DECREMENT:
            if (thumbRect.contains(pressX, pressY)) return;
            change = -blockIncrement;
            break;
        // Dragging moves the thumb itself, so the repeater does nothing for TRACK.
        case AdjustmentEvent.TRACK:
            return;
        }
        // For example, value 40 with blockIncrement 10 asks for 50, and changeValue clamps that to
        // the range.
        changeValue(action, (value + change));
    }

    private void startScrolling(int action)
    {
        // The first step happens at once, before the repeater takes over.
        scroll(action);
        if (scrollThread == null) {
            scrollThread = new NRepeater(this);
        }
        // Rebinding the shared repeater means the most recent press drives it.
        scrollThread.resetNRepeater(this);
    }

    private void stopScrolling()
    {
        // The repeater exists only after the first press, so a release before that does nothing.
        if (scrollThread != null) {
            scrollThread.setNRepeaterIsRepeating(false);
        }
    }

    public boolean isScrolling()
    {
        // Reports false until a repeater has been created.
        if (scrollThread != null) {
            return scrollThread.getNRepeaterIsRepeating();
        }
        return false;
    }

    // Implementation of NRepeaterClient
    public void callbackNRepeaterClient()
    {
        // Repeats whatever action tracking holds at this moment, so a release that sets it to 0
        // ends the stepping.
        scroll(tracking);
    }
}
// end of NScrollbarWidget.java
