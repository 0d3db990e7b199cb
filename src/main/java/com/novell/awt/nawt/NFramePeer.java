/*
 * Frame peer that passes title, resizability, icon, menu bar and cursor changes on to an
 * NFrameWidget created in its constructor. Window state, maximized bounds and activation emulation
 * do nothing, getState always reports NORMAL, and the private bounds calls map onto the widget's
 * ordinary bounds.
 */
package com.novell.awt.nawt;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.Point;
import java.awt.peer.FramePeer;

public class NFramePeer extends NWindowPeer implements FramePeer {

	protected Point locationOnScreen;

	NFramePeer(Frame target) {
		super((Component)target);
		// Create the nawt widget.
		widget = new NFrameWidget( this,   //Peer
									target.getTitle(),
									target.getWarningString(),
									target.isResizable()
								 );
		// For NWindowPeer, initPeer.
		initPeer();
		//set Icon for Frame
		Image img = target.getIconImage();
		if (img != null)
			setIconImage(img);
	}


	public void setTitle(String title) {
		((NFrameWidget)widget).setTitle(title);
	}

	public void setResizable(boolean resizeable) {
		((NFrameWidget)widget).setResizable(resizeable);
	}

	public void setIconImage (Image im){
		((NFrameWidget)widget).setIconImage(im);
	}

	public void setMenuBar (MenuBar mb) {
		((NFrameWidget)widget).setMenuBar(
			(mb == null?null:((NMenuBarPeer)NToolkit.getPeer(mb))));
			// The frame is invalidated and then validated so that its contents are laid out again
			// around the new menu bar.
			target.invalidate();
            target.validate();
	}

	public void dispose () {
		// The peer is removed from the toolkit's registry before its widget is disposed.
		NToolkit.targetDisposedPeer(target, this);
		widget.dispose();
	}

	boolean mouseDown = false;

	public void setCursor(Cursor c) {
		// A null cursor is passed to the widget as type -1.
		if (c == null) {
			((NFrameWidget) widget).setCursor(-1);
		} else {
			((NFrameWidget) widget).setCursor(c.getType());
		}
	}

	/**
	 * Later runtimes hand the icon over as the window's icon list.
	 */
	public void updateIconImages() {
		java.util.List<Image> icons = ((Frame) target).getIconImages();
		// Only the first icon in the list is used, and an empty list leaves the current icon
		// unchanged.
		if (!icons.isEmpty())
			setIconImage(icons.get(0));
	}

	public int getState() {
		return Frame.NORMAL;
	}

	public void setState(int state) {
	}

	public void setMaximizedBounds(java.awt.Rectangle bounds) {
	}

	public void setBoundsPrivate(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
	}

	public java.awt.Rectangle getBoundsPrivate() {
		// The bounds are read from the widget's stored position and size fields.
		return new java.awt.Rectangle(widget.x, widget.y, widget.width, widget.height);
	}

	public void emulateActivation(boolean activate) {
	}
}
