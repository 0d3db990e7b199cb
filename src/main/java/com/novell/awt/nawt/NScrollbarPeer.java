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
    public void setValues(int a, int b, int c, int d)
    {
        ((NScrollbarWidget) widget).setValues(a, b, c, d);
        // Only setValues redraws; the increment setters just store numbers.
        widget.render();
    }
}
// end of NScrollbarPeer.java
