/*
 * Backs an AWT Panel with an NPanelWidget; when printing, the container peer prints first, then
 * the panel prints its child components.
 */
package com.novell.awt.nawt;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.peer.PanelPeer;

public class NPanelPeer extends NContainerPeer implements PanelPeer
{

	NPanelPeer(Panel target)
	{
		super(target);
		widget = new NPanelWidget(this);
		initPeer();
	}
	
	public void print(Graphics g)
	{
		super.print(g);
		// let the children print themselves now
		target.printComponents(g);
	}
	
	public void scroll(int dx, int dy) {}

}
