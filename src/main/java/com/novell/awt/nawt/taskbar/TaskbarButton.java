package com.novell.awt.nawt.taskbar;

import com.novell.awt.nawt.NToolkit;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A button widget intended for use in the taskbar. It exhibits behaviour intended to
 * clearly indicate which window corresponds to the button. When the button represents
 * the active window, the button remains depressed.
 *
 * <p>This button is very specific implemented with icons of a certain size and
 * appearance in mind.
 */
public class TaskbarButton extends Canvas implements MouseListener, MouseMotionListener {
	static Font 
		  PLAIN_FONT = new Font ("SansSerif", Font.PLAIN, 12)
		, BOLD_FONT  = new Font ("SansSerif", Font.BOLD,  12);

	/**
	 * Shared by all buttons. Holds the time the pointer last left any button, so a popup on the
	 * next button can appear after 80 ms instead of 800 ms.
	 */
	static long lastExit;
	/**
	 * Cleared by a press, so the exit that follows the press records no time. The next exit
	 * restores it.
	 */
	static boolean shouldSetLastExit = true;
	static Point lastMousePos = null;

	Image icon;
	String text;
	ImageCanvas iconCanvas;
	boolean amPressing = false;
	boolean pressed = false, reallyPressed = false;
	boolean inside;
	Taskbar bar;
	int xid;
	PopupJob popupJob = new PopupJob();

	/**
	 * Set only by paint, when the text had to be cut off. The popup is offered only once this is
	 * true.
	 */
	boolean longText = false;

	/**
	 * Construct a new button which will always be text-only.
	 *
	 * @param text The text of the button.
	 */
	public TaskbarButton(String text){
		this(null, text);
	}

	/**
	 * Construct a new button which will always be icon-only.
	 *
	 * @param icon The icon of the button.
	 */
	public TaskbarButton(Image icon){
		this(icon, null);
	}

	/**
	 * Construct a new button.
	 *
	 * The icon will be displayed on the left of the push button, and the text on the
	 * right.
	 *
	 * If null is specified for either the icon or the text, then the other will take up all 
	 * the space. If both are specified, then the icon takes priority, and text that
	 * does not fit is cut off with "...".
	 *
	 * @param icon	The icon which is displayed on the left side. If null, no icon will
	 *              be displayed.
	 * @param text  The text of the button, displayed in bold while pressed. If null, no
	 *              text will be displayed.
	 */
	public TaskbarButton(Image icon, String text){
		this.icon = icon;
		this.text = text;

		if (icon != null)
			iconCanvas = new ImageCanvas (icon);
		
		setFont (PLAIN_FONT);
		setSize (getPreferredSize());
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Sets the WM-assigned window XID associated with this button.
	 *
	 * @param xid An X window id
	 */
	public void setXID(int xid) {
		this.xid = xid;
	}

	/**
	 * Gets the WM-assigned window XID associated with this button.
	 *
	 * @return An X window id
	 */
	public int getXID() {
		return xid;
	}

	/**
	 * Disposes the popup held by this button.
	 */
	public void dispose() {
		popupJob.dispose ();
	}

	/**
	 * Sets the icon which is displayed on the left side.
	 *
	 * @param icon The icon.
	 */
	public void setIcon (Image icon) {
		this.icon = icon;
		iconCanvas = (icon != null) ? new ImageCanvas (icon) : null;
	}

	/**
	 * Gets the icon which is displayed on the left side.
	 *
	 * @return The icon, or null if there is none.
	 */
	public Image getIcon () {
		return icon;
	}

	/**
	 * Protected access to the iconCanvas local variable for subclasses to play with
	 * this button.
	 *
	 * @return The iconCanvas object, or null if there is no icon.
	 */
	protected ImageCanvas getIconCanvas() {
		return iconCanvas;
	}

	/**
	 * Sets the text of the button.
	 */
	public void setText (String text) {
		this.text = text;
		repaint();
	}

	/**
	 * Gets the text of the button.
	 *
	 * @return The text, or null if there is none.
	 */
	public String getText () {
		return text;
	}

	protected static Dimension getClassPreferredSize() {
		return new Dimension (98, 22);
	}

	/**
	 * Retrieves the the maximum size of buttons on a Taskbar.
	 *
	 * @return a Dimension object indicated the maximum size.
	 *
	 * @see #getPreferredSize()
	 * @see #getMinimumSize()
	 */
	public Dimension getMaximumSize() {
		return getClassPreferredSize();
	}

	/**
	 * Retrieves the the preferred size of buttons on a Taskbar.
	 *
	 * @return a Dimension object indicated the preferred size.
	 *
	 * @see #getMaximumSize()
	 * @see #getMinimumSize
	 */
	public Dimension getPreferredSize() {
		return getClassPreferredSize();
	}

	/**
	 * Retrieves the the minimum size of buttons on a Taskbar.
	 *
	 * @return a Dimension object indicated the minimum size.
	 *
	 * @see #getMaximumSize()
	 * @see #getPreferredSize
	 */
	public Dimension getMinimumSize() {
		return new Dimension(67, 22);
	}

	/**
	 * Empty implementation from the MouseListener interface.
	 */
	public void mouseClicked (MouseEvent e) {
	}

	/**
	 * Handles depressing the button.
	 */

	public void mousePressed(MouseEvent e) {
		amPressing = true;

		pressed = true;
		repaint();

		Taskbar.menuQ.cancelJob(popupJob);
		popupJob.hide();
		
		// Class lock, because these fields are shared with every button and with the popup thread.
		synchronized(TaskbarButton.class) {
			lastExit = 0;
			shouldSetLastExit = false;
		}
	}

	/**
	 * Handles releasing the button.
	 */
	public void mouseReleased(MouseEvent e) {
		amPressing = false;
		if (inside) {
			SysMenu.sendWindowFocus(xid);
		}
	}

	/**
	 * Handles depressing the button if we were already pressing.
	 */
	public void mouseEntered(MouseEvent e) {
		
		lastMousePos = e.getPoint();
	
		inside = true;
		if (amPressing) {
			pressed = true;
			repaint();
		} else if (text != null && longText) {
			Taskbar.menuQ.postJob(popupJob);
		}
	}

	/**
	 * Handles releasing the button if we we were already pressing.
	 */
	public void mouseExited(MouseEvent e) {
		inside = false;
		if (amPressing) {
			// A button that stays down because it is the active window keeps its pressed look when
			// the pointer leaves.
			if (! reallyPressed) {
				pressed = false;
				repaint();
			}
		} else {
			// If the queue reports the job was not cancelled, the popup is hidden directly
			// instead.
			if (! Taskbar.menuQ.cancelJob(popupJob))
				popupJob.hide();
		}	
		
		synchronized(TaskbarButton.class) {
			if (shouldSetLastExit) {
				lastExit = System.currentTimeMillis();
			} else {
				shouldSetLastExit = true;
			}
		}
	}

	/**
	 * Empty implementation from the MouseMotionListener interface.
	 */
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Tracks the pointer position and restarts the popup timing.
	 */
	public void mouseMoved(MouseEvent e) {
		lastMousePos = e.getPoint();
		popupJob.reset();
	}

	/**
	 * Retrieves the background color of the button when it's in the "normal" state. This
	 * may be overridden, for instance to add shading to give a three-dimensional look.
	 * The pressed color will remain the same.
	 *
	 * @see #getPressedColor
	 */
	public java.awt.Color getReleasedColor() {
		return Color.lightGray;
	}

	/**
	 * Retrieves the background color of the button when it's in a "pressed" state. This
	 * may be overridden, for instance to add shading to give a three-dimensional look.
	 * The released color will remain the same.
	 *
	 * @see #getReleasedColor
	 */
	public java.awt.Color getPressedColor() {
		return Color.gray;
	}

	/**
	 * Retrieves the color used by the <code>paint(Graphics)</code> method to color the
	 * text.
	 *
	 * @return The Color of the text.
	 */
	public java.awt.Color getTextColor() {
		return Color.black;
	}

	/**
	 * Depresses this button if it is not already depressed.
	 */
	public void press() {
		if (! reallyPressed) {
			pressed = true;
			reallyPressed = true;
			repaint();
		}
	}

	/**
	 * Releases this button if it was previously depressed.
	 */
	public void release() {
		if (reallyPressed) {
			pressed = false;
			reallyPressed = false;
			repaint();
		}
	}

	/**
	 * Tells whether the button is depressed. Note, not the user's intent - whether the
	 * button has clearly been depressed, not just moved over.
	 */
	public boolean isPressed() {
		return reallyPressed;
	}

	/**
	 * Draws the button.
	 *
	 * <p>The button has the characteristic of a bevelled window, drawn with the fixed
	 * colors white, lightGray and darkGray.
	 *
	 * <p>The text color and background color are variable (see <code>getTextColor()
	 * </code>). When depressed, the text is in bold.
	 */
	public void paint (Graphics g) {

		Dimension size = getSize();

		g.setClip (0, 0, size.width, size.height);

		// draw the corners
		
		g.setColor (Color.lightGray);
		g.drawLine (0, size.height-1, 0, size.height-1);
		g.drawLine (1, size.height-2, 1, size.height-2);
		g.drawLine (size.width-1, 0, size.width-1, 0);
		g.drawLine (size.width-2, 1, size.width-2, 1);

		// draw contents

		if (reallyPressed)
			g.setColor (getPressedColor());
		else
			g.setColor (getReleasedColor());
		g.fillRect (1, 1, size.width-1, size.height-1);

		// draw the borders

		g.setColor (Color.darkGray);
		g.drawLine (0, 0, size.width-2, 0);
		g.drawLine (0, 0, 0, size.height-2);
		g.drawLine (2, size.height-2, size.width-2, size.height-2);
		g.drawLine (size.width-2, 2, size.width-2, size.height-2);

		g.setColor (Color.white);
		// Leaving out the white top and left highlight while pressed makes the button look sunken.
		if (! pressed) {
			g.drawLine (1, 1, size.width-3, 1);
			g.drawLine (1, 1, 1, size.height-3);
		}
		g.drawLine (1, size.height-1, size.width-1, size.height-1);
		g.drawLine (size.width-1, 1, size.width-1, size.height-1);

		// draw the text

		Font font;

		if (reallyPressed)
			font = BOLD_FONT;
		else
			font = PLAIN_FONT;

		int x = 0;
		
		if (icon != null) {		
			Dimension ds = iconCanvas.getImageSize();
			
			x = ds.width;
			
			// Centres the icon inside a 2-pixel inset top and bottom. For example, height 22 and
			// icon height 16 give (22-16-4)/2 = 1, so the icon top is at y = 3.
			int y = (size.height - ds.height - 4) / 2;

			if (y < 0)
				y = 0;

			g.setClip (4, 2, size.width-4, size.height-2);
			
			g.translate (4, 2+y);
			iconCanvas.paint (g);
			// Undoes the translation so the text is drawn in button coordinates.
			g.translate (-4, -(2+y));

			x += 3;
		}

		if (text != null) {
			g.setFont (font);
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics (font);

			x += 5;

			// Baseline estimate. For example, font height 15 and ascent 12 give 15-6 = 9, then
			// (22-9)/2+9 = 15 on a 22-pixel button.
			int y = fm.getHeight() - fm.getAscent()/2;

			y = (size.height - y)/2 + y;		

			g.setColor (getTextColor());

			g.setClip (4, 2, size.width-6, size.height-2);


			String nameToUse;
			
			int strWidth = fm.stringWidth(text);
			int allowedWidth = size.width - x;
			
			final String cutOff = "...";
			
			if (strWidth > allowedWidth) {

				// Starts from a character count estimated from the width of "r", then shrinks it
				// until the prefix fits.
				int estimatedLength = allowedWidth / fm.stringWidth("r");
				
				if (estimatedLength > text.length())
					estimatedLength = text.length();

				while (fm.stringWidth(text.substring (0, estimatedLength)) > allowedWidth && estimatedLength > 0)
					estimatedLength--;

				// Drops two more characters to make room for "...". At least one character is
				// always kept.
				estimatedLength -= 2;
				
				if (estimatedLength < 1)
					estimatedLength = 1;
					
				nameToUse = text.substring(0, estimatedLength) + cutOff;
				longText = true;
			} else {
				longText = false;
				nameToUse = text;
			}
			g.drawString (nameToUse, x, y);
		}
	}

	protected void setTaskbar(Taskbar taskbar) {
		bar = taskbar;
	}

	/**
	 * Shows the full button text in a popup after a delay and hides it again later.
	 */
	class PopupJob implements Job {
		Window popup;
		Object lock = new Object();
		boolean hidden;
		long resetTime;

		/**
		 * Runs off the event thread. hide() and reset() from the mouse handlers cut its waits
		 * short or extend them.
		 */
		public void perform() {
			if (text == null)
				throw new IllegalStateException();

			if (popup == null) {
				popup = new Window(bar.getTaskbarFrame ()) {
					FontMetrics fm;
					
					public void paint(Graphics g) {
						// fm is set by getMySize. Calling it here covers a paint before any size
						// query.
						if (fm == null) getMySize();
						
						Dimension size = getSize();
						String hexCode;

						hexCode = NToolkit.LAFProps.getProperty(
								"SystemColor." + SystemColor.INFO);

						// Fallback background when no INFO colour is set in LAFProps.
						if (hexCode == null)
							hexCode = "FFFFE0";

						g.setClip (0, 0, size.width, size.height);

						g.setColor (Color.decode("#" + hexCode));
						g.fillRect (0, 0, size.width, size.height);

						g.setColor (Color.black);
						g.setFont (PLAIN_FONT);
						g.drawString (text, 4, 2 + fm.getAscent());

						g.drawRect (0, 0, size.width-1, size.height-1);
					}

					public Dimension getMinimumSize() {
						return getMySize();
					}

					public Dimension getPreferredSize() {
						return getMySize();

					}

					private Dimension getMySize() {
						fm = Toolkit.getDefaultToolkit().getFontMetrics (PLAIN_FONT);
						// Text width plus 7 pixels of padding, and font height plus 2.
						return new Dimension (fm.stringWidth(text) + 5 + 2, fm.getHeight() + 2);
					}
					
				};
			}
			// Packed each time, so a text set since the last show gets its size.
			popup.pack();

			try {
				// Cleared before waiting, so a hide() during the wait skips the remaining waits
				// and the show.
				hidden = false;
				
				long otherTime;

				synchronized (TaskbarButton.class) {
					otherTime = lastExit;
				}

				// If the pointer left another button less than 500 ms ago, the popup follows
				// quickly (80 ms). Otherwise it waits 800 ms.
				if (System.currentTimeMillis() - otherTime > 500)
					waitToShow(800);
				else
					waitToShow(80);

				show();

				waitToHide();
			} catch (InterruptedException e) {
			} finally {
				// Always runs, so the popup is hidden after the 4500 ms display, on interruption,
				// or on an exception.
				hide();
			}
		}

		public void cancel() {
			hide();
		}

		private void waitToShow(int toWait) throws InterruptedException {
			if (! hidden)
				waitFor(toWait);
		}

		private void waitToHide() throws InterruptedException {
			if (! hidden)
				waitFor(4500);
		}

		/**
		 * Waits again while the pointer moved within the last toWait ms, since mouseMoved updates
		 * resetTime. For example, with toWait 800 and a move 300 ms before waking, it waits
		 * another full 800 ms. hide() sets resetTime to 0 and notifies, which ends the loop.
		 */
		private void waitFor(long toWait) throws InterruptedException {
			for (;;) {
				synchronized(lock) {
					lock.wait(toWait);
				}
				long now = System.currentTimeMillis();

				long resetTimeCopy;

				synchronized(this) {
					resetTimeCopy = resetTime;
				}
				
				if (now - resetTimeCopy > toWait)
					break;
			}
		}

		private synchronized void show() {
			if (!hidden) {
				// p is the same object as lastMousePos, so the translation below changes it as
				// well.
				Point p = lastMousePos;
	
				Component comp = TaskbarButton.this;
	
				// Adds the x offsets of this button and all its parents to get a screen x. y is
				// set separately below.
				while (comp != null) {
					p.translate(comp.getLocation().x, 0);
					comp = comp.getParent();
				}
	
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension popupSize = popup.getSize();
	
				// Keeps the popup on screen, 3 pixels from the right edge.
				if (p.x + popupSize.width > screenSize.width) {
					p.x = screenSize.width - popupSize.width - 3;
				}
	
				// Places the popup just above the taskbar at the bottom of the screen, overlapping
				// it by one pixel.
				p.y = screenSize.height - Taskbar.getTaskbarSize().height - popup.getSize().height + 1;
				popup.setLocation(p);
				popup.show();
			}
		}

		public synchronized void hide() {
			if (!hidden) {
				hidden = true;
				// A reset time of 0 makes waitFor's elapsed-time test pass, so the waiting loop
				// exits.
				resetTime = 0;
				synchronized (lock) {
					lock.notify();
				}
				if (popup != null)
					popup.hide();
			}
		}

		public synchronized void reset() {
			resetTime = System.currentTimeMillis();
		}

		public synchronized void dispose() {
			if (popup != null)
				popup.dispose();
		}
	}

}
