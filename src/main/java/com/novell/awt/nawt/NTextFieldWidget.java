/*
 * Backs a TextField peer. Drawing and sizing go to lookAndFeel.textField, and the class converts
 * between caret indexes in textBuf and pixel x offsets using font metrics. When echoChar is set,
 * every character has that character's width.
 */
package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.TextField;
import java.awt.Toolkit;

/**
 * The widget behind the TextField peer for NetWare.
 *
 */
public class NTextFieldWidget extends NTextComponentWidget {
		
	static final int TEXT_PAD = 1;
	public int margin;

	NTextFieldWidget(NTextFieldPeer peer){
		super(peer);
		lookAndFeel.textField.init(this);
		
		// Without a font, fm stays null and fontHeight falls back to 8.
		Font f = g.getFont();
		if(f == null)
			fm = null;
		else
			fm = Toolkit.getDefaultToolkit().getFontMetrics(f);

		if(fm != null) {
			fontHeight = fm.getHeight();
		} else {
			fontHeight = 8;
		}
		
		TextField tf = (TextField)target;
		if(tf.echoCharIsSet()) {
			echoChar = tf.getEchoChar();
		}
	}
	
	/**
	 * Returns the caret's x before character pos. It sums margin, TEXT_PAD and the widths of the
	 * first pos characters (capped at the text length), then subtracts LeftEdgeOffset. Example:
	 * margin 2, widths 6 and 7, pos 2 gives 3+13=16 before that subtraction.
	 */
	public int pos2x(int pos) {
		int offset = margin + TEXT_PAD;

		if (echoChar == 0) {
			for(int i=0, to = Math.min(textBuf.length(), pos); i<to; i++)
				offset += fm.charWidth(textBuf.charAt(i));
		} else {
			offset += fm.charWidth(echoChar) * pos;
		}
		offset = offset - LeftEdgeOffset;
		return offset;
	}

	/**
	 * Maps a click to a caret index from 0 to the text length. A y above the widget gives 0, a y
	 * below it gives the end, and any y in between is ignored.
	 */
	public int xy2pos(int x, int y)
	{
		if (y < 0)
			return(0);
		if (y > height)
			return(textBuf.length());

		int offset = 0;
		int len = textBuf.length();
		if(len == 0)
			return(0);
		
		TextField tf = (TextField) ((NTextFieldPeer) peer).target;
		if(tf == null)
			return 0;
		java.awt.Font f = g.getFont();
		if(f == null)
			return 0;
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
		if(fm == null) 
			return 0;

		int clickX = x - (margin + TEXT_PAD);
		
		if (echoChar != 0) {
			// Example: echo width 7 and clickX 21 give index 3, capped at len.
			offset = clickX / fm.charWidth(echoChar);
			return Math.min(offset, len);
		}
		
		// A click in the left half of a character places the caret before it
		for(int i=0; i<len; i++) {
			int fw = fm.charWidth(textBuf.charAt(i));

			if (clickX < fw / 2)
				return i;

			// Example with widths of 8: clickX 13 passes index 0 (13 ≥ 4) leaving 5, then passes
			// index 1 (5 ≥ 4) leaving -3, so index 2 is returned.
			clickX -= fw;
		}

		return len;
	}

	
	void render(NGraphics g) {
		lookAndFeel.textField.render(g, this);
	}
	
	public java.awt.Dimension getMinimumSize() {
		return lookAndFeel.textField.getMinimumSize(this);
	}

	public java.awt.Dimension getMinimumSize(int columns) {
		return lookAndFeel.textField.getMinimumSize(this, columns);
	}

	public java.awt.Dimension getPreferredSize() {
		// The preferred size is the look and feel's minimum size.
		return lookAndFeel.textField.getMinimumSize(this);
	}

	public java.awt.Dimension getPreferredSize(int columns) {
		return lookAndFeel.textField.getMinimumSize(this, columns);
	}
	
	public void setEchoChar(char c) {
		echoChar = c;
	}
	
	public Dimension minimumSize() {return this.getMinimumSize();}
	public Dimension minimumSize(int columns) {return this.getMinimumSize(columns);}
	public Dimension preferredSize() {return this.getPreferredSize();}
	public Dimension preferredSize(int columns) {return this.getPreferredSize(columns);}
	public void setEchoCharacter(char c) {setEchoChar(c);}

}
