package com.novell.awt.nawt.taskbar;

import com.novell.awt.nawt.NMenuPopupPeer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.IOException;

/** 
 * The start button of the Taskbar. When pressed, it pops up
 * the system menu.
 */

public class StartButton extends TaskbarButton
{
	int                                     myWidth;
	static String MENU_PATH = null;
	/**
	 * Image of the start button; null if it could not be loaded.
	 */
	static Image START_IMG = null;

	static
	{
		try
		{
			// Loaded once per class. On failure the error is logged and START_IMG stays null,
			// which makes the constructor use a text label.
			START_IMG = Taskbar.loadImage("images/start.gif");
		}
		catch (IOException ioe)
		{
			Taskbar.error(
				null, 
				Taskbar.getString("STARTIMGEXCEPTION_MSG"), 
				ioe, 
				Taskbar.LOG_FILE, 
				false);
		}
	}

	PopupMenu save;

	/**
	 * Constructor creates an unreleased button whose height and width
	 * are fixed to the size of the icon image plus some small size for
	 * the border. */
	public StartButton()
	{
		super(START_IMG);
		
		// Calculate our width
		if (START_IMG != null)
		{
			// Icon width plus 6 pixels for the border.
			myWidth = getIconCanvas().getImageSize().width + 6;
		}
		else
		{
			// no image available; use a text label instead.
			setText("Acme"); 		
			setIcon(null);
			// calculate width from the text
			myWidth = Toolkit.getDefaultToolkit().getFontMetrics(getFont()).stringWidth("Acme") + 11;
		}
		// The height comes from the superclass; only the width is fixed here.
		Dimension d = super.getPreferredSize();
		d.width = myWidth;
		setSize(d);
	} // end constructor

	public Color getReleasedColor()
	{
		return new Color(190, 190, 190);
	}

	public Color getPressedColor()
	{
		return new Color(170, 170, 170);
	}

	public Color getTextColor()
	{
		return Color.red;
	}

	/**
	 * The preferred size equals the minimum size */
	public Dimension getPreferredSize()
	{
		// Same as min size
		return getMinimumSize();
	} // end getPreferredSize()

	/**
	 * This is where we return our minimum size */
	public Dimension getMinimumSize()
	{
		// This is the other place we use our fixed size
		return new Dimension(myWidth, 22);
	} // end getMinimumSize()

	// ------------------------------------------------------------------------
	// event methods
	// ------------------------------------------------------------------------

	public void mousePressed(MouseEvent e)
	{
		press();
	}

	/**
	 * Left empty: the queued job in press releases the button after the menu is shown.
	 */
	public void mouseReleased(MouseEvent e)
	{
	}

	public void press()
	{
		super.press();
		// The parent must be a Taskbar; any other parent fails the cast.
		PopupMenu sysMenu = ((Taskbar)getParent()).getSystemMenu();
		int height = 0;
		if (sysMenu != null)
		{
			// Only one popup is attached to the button at a time; it is swapped when the taskbar
			// returns a different menu.
			if (save != null)
			{
				if (sysMenu != save)
				{
					remove(save);
					save = sysMenu;
					add(sysMenu);
				}
			}
			else
			{
				save = sysMenu;
				add(sysMenu);
			}
			// The peer's height places the menu above the button. Example: a 200-pixel menu is
			// shown at x -2, y -203.
			height = 
				((NMenuPopupPeer)com.novell.awt.nawt.NToolkit.getPeer(sysMenu))
					.getSize().height;
		}
		final PopupMenu menu = sysMenu;
		final int mH = height;
		// Showing and releasing are queued on redrawQ rather than run inside the mouse handler.
		Taskbar.redrawQ
			.postJob(new Job()
				{
					public void perform()
					{
						if (menu != null)
						{
							/* up left */
							menu.show(StartButton.this, -2, -(mH + 3));
						}
						StartButton.this.release();
					}
					public void cancel()
					{
					}
				});
	}
}
