/*
 * Implements the AWT Scrollbar peer over an NScrollbarWidget that is created before initPeer. The
 * increment setters only store the new step, while setValues also re-renders because it moves the
 * thumb.
 */
package com.novell.awt.nawt;

import java.awt.Scrollbar;
import java.awt.peer.ScrollbarPeer;

public class NScrollbarPeer extends NComponentPeer
    implements ScrollbarPeer
{
    NScrollbarPeer(Scrollbar target)
    {
        super(target);
        widget = new NScrollbarWidget(this);
        initPeer();
    }

    public void setLineIncrement(int v)
    {
        ((NScrollbarWidget) widget).setLineIncrement(v);
    }
    public void setPageIncrement(int v)
    {
        ((NScrollbarWidget) widget).setPageIncrement(v);
    }
    public void setValues(int value, int visible, int minimum, int maximum)
    {
        ((NScrollbarWidget) widget).setValues(value, visible, minimum, maximum);
        widget.render();
    }
}
// end of NScrollbarPeer.java
