package com.novell.awt.nawt.taskbar;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.text.BreakIterator;
import java.util.Vector;

/**
 * Simple word-wrapping text canvas. The text is wrapped at line breaks to fit the
 * given pixel width, up to the given number of lines.
 */

public class TextCanvas extends Canvas {
	String msg, splitMsg [];
	int lines, pixWidth;
	Dimension mySize;
	/**
	 * Cached size and lines stay valid until the text or font changes.
	 */
	boolean recalc = true;

	/**
	 * Constructs an instant TextCanvas.
	 *
	 * @param msg The text to wrap.
	 * @param lines The maximum number of lines of text.
	 * @param pixWidth The pixel width of the canvas.
	 */
	public TextCanvas (String msg, int lines, int pixWidth) {
		this.msg = msg;
		this.lines = lines;
		this.pixWidth = pixWidth;
	}

	/**
	 * Sets the text. Setting the text to a string which contains no text makes the
	 * <code>TextCanvas</code> very small.
	 *
	 * @param msg The String to set.
	 */
	public void setText (String msg) {
		this.msg = msg;
		invalidate();
		recalc = true;
	}

	/**
	 * Returns the text of this canvas; the argument is not used.
	 *
	 * @return The text last set.
	 */
	public String getText (String msg) {
		return this.msg;
	}

	/**
	 * Sets the font.
	 *
	 * @param f the font to set to.
	 */
	public void setFont (java.awt.Font f) {
		super.setFont (f);
		invalidate();
		recalc = true;
	}

	private void calcSize () {
		if (mySize != null && (! recalc))
			return;

		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics (getFont());

		// Empty or null text gives a 5-pixel-wide, one-line-high canvas with no lines to draw.
		if (msg == null || msg.length() == 0) {
			mySize = new Dimension (5, fm.getHeight());
			splitMsg = new String [0];
			recalc = false;
			return;
		}

		BreakIterator bi = BreakIterator.getLineInstance ();

		int currentLine = 0, currentPixWidth = 0, pw, maxPixWidth = 0;
		Vector v = new Vector ();
		boolean done = false;
		String str = null;

		bi.setText (msg);
		
		int current, lastPos = current = bi.first ();

		// At most `lines` lines are produced. Any text beyond that is not shown.
		while (currentLine < lines && ! done) {
			/*
			  Reset the position in the string and the
			  current pixel width, and while the text will 
			  still fit, keep trying to find a line break.
			*/

				while (currentPixWidth <= pixWidth && ! done) {
				current = bi.next ();
				if (current == BreakIterator.DONE) {
					current = bi.last ();
					done = true;
				}

				str = msg.substring (lastPos, current);
				currentPixWidth = fm.stringWidth (str);

				// Overflow: back off to the previous break. If that is the line start, the segment
				// cannot be split and is kept whole, even though it is wider than pixWidth.
				if (currentPixWidth > pixWidth) {
					current = bi.previous ();
					if (current != lastPos) {
						// The break was taken back, so text remains even if the end had been
						// reached.
						done = false;
						
						str = msg.substring (lastPos, current);
					} else {
						current = bi.next ();
						break;
					}
				}
			}
			
			v.addElement (str);
			if ((pw = fm.stringWidth (str)) > maxPixWidth)
				maxPixWidth = pw;
	
			currentLine++;

			// reset these for the next line
			currentPixWidth = 0;
			lastPos = current;

			if (current == BreakIterator.DONE)
				done = true;
		}

		// every possible line is generated; let's now set the dimension values

		mySize = new Dimension (maxPixWidth, currentLine * fm.getHeight());
		splitMsg = new String [v.size()];
		v.copyInto (splitMsg);

		recalc = false;
	}

	public Dimension getPreferredSize () {
		calcSize ();
		return mySize;
	}

	public Dimension getMaximumSize () {
		calcSize ();
		return mySize;
	}

	public Dimension getMinimumSize () {
		calcSize ();
		return mySize;
	}

	public void paint (Graphics g) {
		calcSize ();

		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics (getFont());
		int x, y;
		x = 0;
		y = fm.getAscent();

		// Each line's baseline is one font height below the previous one.
		for (int i=0; i<splitMsg.length; i++)
			g.drawString (splitMsg [i], x, y + i * fm.getHeight());
	}
}
