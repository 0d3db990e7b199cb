/*
 * Draws a panel by handing its background color and current size to the look-and-feel panel
 * renderer.
 */
package com.novell.awt.nawt;

public class NPanelWidget extends NContainerWidget
{
	
	NPanelWidget(NPanelPeer peer)
	{
		super(peer);
	}


	void render(NGraphics g)
	{
		lookAndFeel.panel.render(g, getBackground(), width, height);
	}
	

}
