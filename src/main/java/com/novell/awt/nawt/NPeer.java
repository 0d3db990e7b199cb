/*
 * Base peer that holds the widget doing the real work; bounds and font changes reach the widget
 * only when they differ from its current values, and a font change also redraws it.
 */
package com.novell.awt.nawt;

import java.awt.Font;

public abstract class NPeer
{
	public NWidget widget;
	
	public void setBounds(int nx, int ny, int nwidth, int nheight)
	{
		if (nx != widget.x || ny != widget.y || nwidth != widget.width ||
			nheight != widget.height)
			widget.setBounds(nx, ny, nwidth, nheight);
	}


    public void setFont(Font f) 
	{
		if(!widget.font.equals(f))
		{
			widget.setFont(f);
			widget.render();
		}
	}

	public void dispose()
	{
		if (widget != null)
			widget.dispose();
		widget = null;
	}

}
