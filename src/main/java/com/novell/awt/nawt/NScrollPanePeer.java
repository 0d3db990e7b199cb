/*
 * Backs an AWT ScrollPane with an NScrollPaneWidget, forwarding child resizes, scroll position,
 * unit increments and adjustable values straight to it.
 */
package com.novell.awt.nawt;

import java.awt.Adjustable;
import java.awt.ScrollPane;
import java.awt.peer.ScrollPanePeer;

public class NScrollPanePeer extends NContainerPeer implements ScrollPanePeer
{

	NScrollPanePeer(ScrollPane target)
	{
		super(target);
		widget = new NScrollPaneWidget(this);
		initPeer();
	}
	
	public void childResized(int w, int h)
	{
		((NScrollPaneWidget)widget).childResized(w,h);
	}
	
	
	/**
	 * Horizontal bar height and vertical bar width both come from the widget's single minimum
	 * size, so both bars report one thickness.
	 */
	public int getHScrollbarHeight()
	{
		return ((NScrollPaneWidget)widget).getMinSize();
	}
	
	
	public int getVScrollbarWidth()
	{
		return ((NScrollPaneWidget)widget).getMinSize();
	}


	public void setScrollPosition(int x, int y)
	{
		((NScrollPaneWidget)widget).setScrollPosition(x, y);
	}

	public void setUnitIncrement(Adjustable adj, int u)
	{
		((NScrollPaneWidget)widget).setUnitIncrement(adj, u);
	}

	public void setValue(Adjustable adj, int v)
	{
		((NScrollPaneWidget)widget).setValue(adj, v);
	}
	


}
