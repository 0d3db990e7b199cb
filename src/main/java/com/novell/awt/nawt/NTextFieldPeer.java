/*
 * Connects an AWT TextField to an NTextFieldWidget: the constructor creates the widget before
 * initPeer runs, and size queries and echo-character changes are then forwarded to it. Preferred
 * sizes are the same as minimum sizes, and the older minimumSize, preferredSize and
 * setEchoCharacter methods forward to the newer ones.
 */
package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.TextField;
import java.awt.peer.TextFieldPeer;

public class NTextFieldPeer extends NTextComponentPeer implements TextFieldPeer
{

	NTextFieldPeer(TextField textField)
	{
		super(textField);
		this.widget = new NTextFieldWidget(this);
		this.initPeer();
	}

	public Dimension getMinimumSize()
	{
		return ((NTextFieldWidget) this.widget).getMinimumSize();
	}

	public Dimension getPreferredSize()
	{
		return ((NTextFieldWidget) this.widget).getMinimumSize();
	}

	public Dimension getMinimumSize(int columns)
	{
		return ((NTextFieldWidget) this.widget).getMinimumSize(columns);
	}

	public Dimension getPreferredSize(int columns)
	{
		return ((NTextFieldWidget) this.widget).getMinimumSize(columns);
	}

	public void setEchoChar(char echo)
	{
		((NTextFieldWidget) this.widget).setEchoChar(echo);
		// Redraws at once so the new echo character is shown.
		this.widget.render();
	}

	public Dimension minimumSize()
	{
		return getMinimumSize();
	}

	public Dimension minimumSize(int columns)
	{
		return getMinimumSize(columns);
	}

	public Dimension preferredSize()
	{
		return getPreferredSize();
	}

	public Dimension preferredSize(int columns)
	{
		return getPreferredSize(columns);
	}

	public void setEchoCharacter(char echo)
	{
		setEchoChar(echo);
	}

}
