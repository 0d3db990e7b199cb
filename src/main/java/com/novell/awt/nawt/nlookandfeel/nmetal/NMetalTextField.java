/*
 * Paints a single-line text field and reports its size. render draws the border, fills the
 * interior, then paints the text before and after the selection plainly and the selection over
 * primary3, and places the caret at selEnd. select repaints the same three ranges for the given
 * offsets. Both go through paintRange, which turns character offsets into pixels with pos2x.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NTextFieldWidget;
import com.novell.awt.nawt.nlookandfeel.NTextFieldLAF;

import java.awt.Color;
import java.awt.Dimension;

class
NMetalTextField implements NTextFieldLAF
{

    final static boolean		TRACE = false;

    final static int                MARGIN = 2;
    final static int 		        TEXT_XPAD = 8;
    final static int 		        TEXT_YPAD = 6;
    final static boolean	        HILIGHT = true;
    final static boolean	        NO_HILIGHT = false;


    public void
    init(NTextFieldWidget widget)
    {
	widget.margin = MARGIN;
	widget.setForeground(Color.black);
	widget.setBackground(Color.white);
    }


    public int
    widthOfBorders(NTextFieldWidget widget)
    {
	// A fixed 4, which equals MARGIN on both sides.
	return 4;
    }

    private void
    updateTextFieldCaret(NTextFieldWidget w, int pos)
    {
	if(w.hasFocus && w.Caret!=null){
	    // Centers the baseline vertically. For example, height 20, max ascent 12 and max descent 4
	    // give (20+12-4)/2 = 14, and the caret top is then 14+4+1-fontHeight.
	    int caretY= (w.height + w.fm.getMaxAscent()-w.fm.getMaxDescent())/2;
	    int caretX=w.pos2x(pos);
	    w.Caret.showCaret(caretX, 
			     caretY+w.fm.getMaxDescent()+1- w.fontHeight, 
			     w.fontHeight); 
	}
    }


    public void 
    render(NGraphics g, NTextFieldWidget w)
    {
	g.setColor(Color.white); 
	// The white rectangle is offset by one pixel under the secondary1 one, which gives the etched
	// edge.
	g.drawRect(1,1, w.width-2, w.height-2);
	
	g.setColor(NMetalColor.secondary1);      
	g.drawRect(0,0, w.width-2, w.height-2);

	g.setColor(NMetalColor.secondary3);      
	// Each line has equal endpoints, so it sets a single secondary3 pixel where the two rectangles
	// cross.
	g.drawLine(1, w.height-2, 1, w.height-2);
	g.drawLine(w.width-2, 1, w.width-2, 1);
	
	g.setColor(w.isEditable ? w.getBackground() : NMetalColor.secondary3);
	g.fillRect(MARGIN, MARGIN, w.width-MARGIN-MARGIN, w.height-MARGIN-MARGIN);
	// Clipping to the interior keeps later text and highlight drawing off the border.
	g.clipRect(MARGIN, MARGIN, w.width-MARGIN-MARGIN, w.height-MARGIN-MARGIN);
	
	int lo = Math.min(w.selStart, w.selEnd);
	int hi = Math.max(w.selStart, w.selEnd);
	
	g.setColor(w.getForeground());
	paintRange(g, w, 0, lo, NO_HILIGHT);
	paintRange(g, w, hi, w.textBuf.length(), NO_HILIGHT);

	// An empty selection gets no highlight; the caret marks the position instead.
	if (lo != hi)
	    paintRange(g, w, lo, hi, HILIGHT);
	
	updateTextFieldCaret(w, w.selEnd);
    } // render


    public Dimension
    getMinimumSize(NTextFieldWidget widget)
    {
	int width;
	
	// Empty text still gets one '0' width, so the minimum width is never just the 8 pixels of
	// padding.
	if ( widget.textBuf.length() > 0 )
	    width = widget.fm.charsWidth( widget.textBuf.getValue(), 0, widget.textBuf.length()) + 8;
	else
	    width = widget.fm.charWidth('0') + 8;
	    
        return new Dimension(width, widget.fm.getMaxAscent() + widget.fm.getMaxDescent() + widget.fm.getLeading() + 6);
    }


    public Dimension
    getMinimumSize(NTextFieldWidget widget, int columns)
    {
        // Zero or negative column counts are treated as one column.
        columns = Math.max(columns, 1);
        return new Dimension(widget.fm.charWidth('0') * columns + 8, widget.fm.getMaxAscent() + widget.fm.getMaxDescent() + widget.fm.getLeading() + 6);
    }
    
    
    public void
    select(NTextFieldWidget w, int from, int to)
    {
	select(w.g, w, from, to);
    } // select()


    public void
    select(NGraphics g, NTextFieldWidget w, int from, int to)
    {
	int oldLo;
	int oldHi;

	int newLo = (from < to) ? from : to;
	int newHi = (from < to) ? to : from;
	
	oldLo = (w.selStart < w.selEnd) ? w.selStart : w.selEnd;
	oldHi = (w.selStart < w.selEnd) ? w.selEnd : w.selStart;
	
	// In case out-of-range arguments were passed.
	if (newLo < 0) 
	{
	    newLo = 0;
	    if (newHi < 0)
		newHi = 0;
	}
	
	int len = w.textBuf.length();
	if (newHi > len)
	{
	    newHi = len;
	    if (newLo > len)
		newLo = len;
	}
	
	// Only the interior is repainted here; the border is left as it is.
	g.clipRect(MARGIN, MARGIN, w.width - MARGIN - MARGIN, w.height - MARGIN - MARGIN);
	g.setColor(w.getForeground());
	g.setFont(w.fm.getFont());
	
	paintRange(g, w, 0, newLo, NO_HILIGHT);
	paintRange(g, w, newHi, w.textBuf.length(), NO_HILIGHT);
	// The highlight is painted last so it covers the plain fills of the other two ranges.
	paintRange(g, w, newLo, newHi, HILIGHT);

	updateTextFieldCaret(w,to);
    }
    
    //Painting a range of text, with or without highlight
    private void 
    paintRange(NGraphics g, NTextFieldWidget w, int from, int to, boolean highlight)
    {
	
	// This is the same baseline that the caret uses.
	int y = (w.height + w.fm.getMaxAscent() - w.fm.getMaxDescent()) / 2;
	
	if(highlight)
	{
	    int from_x=w.pos2x(from);
	    if(from==to) return;
	    int to_x=w.pos2x(to);
	    int length=(to_x - from_x);
	    
	    // The band sits one pixel inside MARGIN. For example, with height 20 it starts at row 3
	    // and is 20-2-3-1 = 14 pixels tall.
	    int top=1+MARGIN;
	    
	    int height = w.height-MARGIN-top-1;
	    
	    g.setColor(NMetalColor.primary3);
	    
	    g.fillRect(from_x, top, length , height);
	    
	    g.setColor(Color.black);
	}
	else
	{
	    int x = w.pos2x(from);
	    
	    int width = w.pos2x(to);
	    // When the range reaches the end of the text, the fill runs to the right inner edge, so it
	    // clears pixels left behind by longer text.
	    if(to ==w.textBuf.length())
		width=w.width-MARGIN;
	    
	    width = width - x;
	    int height = w.height-MARGIN-MARGIN;
	    
	    g.setColor(w.isEditable ? w.getBackground() : NMetalColor.secondary3);
	    g.fillRect(x, MARGIN, width, height);
	    
	    g.setColor(w.getTarget().isEnabled() ? w.getForeground() : NMetalColor.secondary1);
	    
	    // The background is still cleared for an empty range, and only the drawing is skipped.
	    if(from==to) return;
		
	}//no highlight
	
	g.drawChars(w.textBuf.getValue(), from, to-from, w.pos2x(from), y);
	
	if(highlight) 
	{
	    // restore foreground color
	    g.setColor(w.getForeground());
	}

    } // paintRange()

} // class NMetalTextField
