package com.novell.awt.nawt;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.event.AdjustmentEvent;

/**
 * The scroll pane is two widgets. The base one has the ScrollPane target and both scrollbars. Its
 * subWindow has no target, sits inside the insets and holds the child. Only the base has a
 * non-null subWindow.
 */
public class NScrollPaneWidget extends NContainerWidget
    implements NScrollable
{
    public NScrollbarWidget hSbWidget, vSbWidget;
    public NScrollPaneWidget subWindow;

    NScrollPaneWidget(NScrollPanePeer peer)
    {
        super(peer);
        // The subWindow is built through the parent constructor with a null peer, so its target is
        // null; initWidget, setVisible and setBounds use that to tell it apart.
        subWindow = new NScrollPaneWidget(this);
    }
   
    // Used to create the subWindow
    NScrollPaneWidget(NScrollPaneWidget parent)
    {
        super(null, parent);
    }

    /**
     * Children go into the inner widget: the base returns its subWindow, and the subWindow returns
     * itself.
     */
    NWidget getParentSubwindow()
    {
        if (subWindow == null) {
            return this;
        } else {
            return subWindow;
        }
    }
    
    /**
     * This is the inverse of getParentSubwindow: from the subWindow the base is its parent.
     */
    NScrollPaneWidget getScrollPaneBaseWindow()
    {
        if (subWindow == null) {
            return (NScrollPaneWidget) parent;
        } else {
            return this;
        }
    }

    void initWidget()
    {
        super.initWidget();
        
        // The subWindow won't have a target.
        if (target == null) {
            return;
        }

        // These scrollbars have no Scrollbar target, so their initWidget makes them vertical; only
        // the horizontal one needs its orientation changed afterwards.
        vSbWidget = NScrollbarWidget.createScrollbarWidget(this);
        hSbWidget = NScrollbarWidget.createScrollbarWidget(this);
        hSbWidget.orientation = Scrollbar.HORIZONTAL;
    }

    void render(NGraphics g)
    {
        render(g, true, true);
    }
 
    private void render(NGraphics g, boolean paintH, boolean paintV)
    {
        lookAndFeel.scrollPane.render(g, this);

        // If the scrollbars are not up, we are done.
        if (vSbWidget == null) {
            return;
        }

        // Values are copied from the AWT adjustables before drawing, so the bars show what the
        // ScrollPane holds.
        setScrollbarValues();

        // The damaged area of g is copied onto each scrollbar's own graphics, then cleared again
        // so later drawing on that graphics is not clipped.
        Rectangle r = g.getClipBounds();
        if (paintV && vSbWidget.isVisible()) {
            if (r != null) {
                vSbWidget.g.setClip(r.x, r.y, r.width, r.height);
            }
            vSbWidget.render(vSbWidget.g);
            if (r != null) {
                vSbWidget.g.setClip(null);
            }
        }
        if (paintH && hSbWidget.isVisible()) {
            if (r != null) {
                hSbWidget.g.setClip(r.x, r.y, r.width, r.height);
            }
            hSbWidget.render(hSbWidget.g);
            if (r != null) {
                hSbWidget.g.setClip(null);
            }
        }
    }

    public Insets getInsets()
    {
        int minSize = getMinSize();
        // There is a one-pixel border on every side, and the bottom and right widen to the
        // scrollbar thickness when that bar is shown. For example, minSize 16 with both bars gives
        // (1, 1, 16, 16).
        int bot = hSbWidget.isVisible() ? minSize : 1;
        int right = vSbWidget.isVisible() ? minSize : 1;
        return new Insets(1, 1, bot, right);
    }

    public int getMinSize()
    {
        return lookAndFeel.scrollbar.getMinSize(this);
    }

    public void childResized(int w, int h)
    {
        setSbWidgetVis();
        // Visibility is recomputed first, then both axes go back to 0, so a resized child always
        // returns to the origin.
        scroll(0, 0, true, true);
    }

    public void setScrollPosition(int x, int y)
    {
        scroll(x, y, true, true);
    }

    public void setUnitIncrement(Adjustable adj, int increment)
    {
        if (adj.getOrientation() == Scrollbar.VERTICAL) {
            vSbWidget.unitIncrement = increment;
        } else {
            hSbWidget.unitIncrement = increment;
        }
    }

    public void setValue(Adjustable adj, int value)
    {
        if (adj.getOrientation() == Scrollbar.VERTICAL) {
            // Only the axis of the given adjustable is moved; the other keeps the child's current
            // location.
            scroll(0, value, false, true);
        } else {
            scroll(value, 0, true, false);
        }
    }

    private Dimension getChildSize()
    {
        ScrollPane sp = (ScrollPane) target;
        if (sp.getComponentCount() > 0) {
            Component child = sp.getComponent(0);
            return child.getSize();
        }
        // An empty pane reports 0x0, so SCROLLBARS_AS_NEEDED then yields SCROLLBARS_NONE.
        return new Dimension(0,0);
    }

    private void scroll(int x, int y, boolean hPaint, boolean vPaint)
    {
        ScrollPane sp = (ScrollPane) target;
        // Without a child this throws NullPointerException instead of scrolling.
        if (sp.getComponentCount() > 0) {
            Component child = sp.getComponent(0);
            int cx, cy;
            // With no scrollbars the child is placed at the negated offset of each axis asked for,
            // and no limit is applied.
            if (sp.getScrollbarDisplayPolicy() == 
                ScrollPane.SCROLLBARS_NEVER) {

                // no scrollbars to update.
                cx = hPaint ? -x : child.getX();
                cy = vPaint ? -y : child.getY();
            } else {
                Point p = child.getLocation();
                cx = p.x;
                cy = p.y;

                // set the scrollbars
                if (hPaint) {
                    // Only the upper bound is applied here, and the result is written back to the
                    // ScrollPane's adjustable.
                    hSbWidget.value = Math.min(x, hSbWidget.maximum);
                    Adjustable adj = sp.getHAdjustable();
                    adj.setValue(hSbWidget.value);
                    // The child origin is the negated scroll value: a value of 30 puts the child
                    // at x = -30.
                    cx = -hSbWidget.value;
                }
                if (vPaint) {
                    vSbWidget.value = Math.min(y, vSbWidget.maximum);
                    Adjustable adj = sp.getVAdjustable();
                    adj.setValue(vSbWidget.value);
                    cy = -vSbWidget.value;
                }

                // repaint the scrollbars
                render(g, hPaint, vPaint);
                // Don't draw any more to the panel.
                g.setClip(null);
            }
            child.setLocation(cx, cy);
        } else {

            // The scroll pane has no child yet.
            throw new NullPointerException("scrollpane child is null");
        }
    }

    // callback from scrollbarWidget
    public void callbackNScrollable(NScrollbarWidget sb, int value)
    {
        // The AdjustmentEvent is posted before the child moves, and it is always of type TRACK,
        // whatever the user did.
        if (sb.orientation == Scrollbar.HORIZONTAL) {
            ((NComponentPeer)peer).postEvent(
                new AdjustmentEvent(((ScrollPane)target).getHAdjustable(),
                        AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, 
                        AdjustmentEvent.TRACK,
                        value));
            scroll(value, 0, true, false);
        } else {
            ((NComponentPeer)peer).postEvent(
                new AdjustmentEvent(((ScrollPane)target).getVAdjustable(),
                        AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, 
                        AdjustmentEvent.TRACK,
                        value));
            scroll(0, value, false, true);
        }
    }

    // Implementation of NScrollable
    public NComponentWidget getNScrollableWidget()
    {
        return this;
    }

    private void setSbWidgetVis()
    {
        int vis = getNScrollableScrollbarVis();
        // The codes are TextArea's scrollbar visibilities.
        hSbWidget.setVisible(vis == TextArea.SCROLLBARS_HORIZONTAL_ONLY || vis == TextArea.SCROLLBARS_BOTH);
        vSbWidget.setVisible(vis == TextArea.SCROLLBARS_VERTICAL_ONLY || vis == TextArea.SCROLLBARS_BOTH);

        // Insets are read after visibility is set because they depend on it. For example, 200x100
        // with both bars and minSize 16 gives the subWindow (1, 1, 183, 83).
        Insets insets = getInsets();
        subWindow.setBounds(insets.left, insets.top, 
                (width - (insets.left + insets.right)),
                (height - (insets.top + insets.bottom)));
    }

    // One of TextArea's SCROLLBARS_BOTH, _VERTICAL_ONLY, _HORIZONTAL_ONLY and _NONE
    public int getNScrollableScrollbarVis()
    {
        // How the scrollbar visibility is controlled.

        switch (((ScrollPane)target).getScrollbarDisplayPolicy()) {
            case ScrollPane.SCROLLBARS_AS_NEEDED:
            {
                // A single scrollbar is used only if the child still fits
                // in the other direction once that scrollbar takes its room.
                Dimension childSize = getChildSize();
                // Example with a 200x100 pane and minSize 16: a 300x80 child gives horizontal only,
                // since 80 <= 84; a 300x90 child gives both, since the bar would cover part of it.
                boolean needsVbar = childSize.height > height;
                boolean needsHbar = childSize.width > width;
                if (!needsVbar) {
                    if (!needsHbar) {
                        return TextArea.SCROLLBARS_NONE;
                    }
                    if (childSize.height <= height - getMinSize()) {
                        return TextArea.SCROLLBARS_HORIZONTAL_ONLY;
                    }
                } else if (!needsHbar && childSize.width <= width - getMinSize()) {
                    return TextArea.SCROLLBARS_VERTICAL_ONLY;
                }
                return TextArea.SCROLLBARS_BOTH;
            }
            case ScrollPane.SCROLLBARS_NEVER:
                return TextArea.SCROLLBARS_NONE;
            case ScrollPane.SCROLLBARS_ALWAYS:
                return TextArea.SCROLLBARS_BOTH;
        }

        // should never get thru switch... but
        return TextArea.SCROLLBARS_BOTH;
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);

        // The subWindow widget shouldn't have a target, 
        // so the scroll pane sets it visibility.
        if (target != null) {
            // The subWindow has no target of its own, so its visibility always follows the base.
            subWindow.setVisible(visible);
        }
    }

    private void setScrollbarValues()
    {
        // vSbWidget is not around when calling from super's super.
        if (vSbWidget == null) {
            return;
        }

        Adjustable adj;
        
        adj = ((ScrollPane)target).getHAdjustable();
        hSbWidget.setValues(adj.getValue(), adj.getVisibleAmount(),
                0, adj.getMaximum());
        // The page step is 90% of the visible amount (200 gives 180), and it is pushed back to the
        // AWT adjustable.
        hSbWidget.blockIncrement = hSbWidget.amountVisible * 9 / 10;
        adj.setBlockIncrement(hSbWidget.blockIncrement);

        adj = ((ScrollPane)target).getVAdjustable();
        vSbWidget.setValues(adj.getValue(), adj.getVisibleAmount(),
                0, adj.getMaximum());
        vSbWidget.blockIncrement = vSbWidget.amountVisible * 9 / 10;
        adj.setBlockIncrement(vSbWidget.blockIncrement);
    }

    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, y, w, h);

        // This can happen when setBounds is called during initWidget,
        // but when the subWindow gets created (null target).
        if (target == null) {
            return;
        }
        // Every resize of the base recomputes which bars show and refits the subWindow.
        setSbWidgetVis();
    }
}
// end of NScrollPaneWidget.java
