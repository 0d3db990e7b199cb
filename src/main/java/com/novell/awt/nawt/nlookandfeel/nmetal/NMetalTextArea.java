package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NTextAreaPeer;
import com.novell.awt.nawt.NTextAreaWidget;
import com.novell.awt.nawt.nlookandfeel.NTextAreaLAF;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;

/**
 * Metal look for text areas: draws a beveled border, fills the text region, paints visible lines
 * with the selection highlight, and places the caret.
 */
class 
NMetalTextArea implements NTextAreaLAF
{
    final static boolean	TRACE_GRAPHICS = false;
    final static boolean	TRACE_FUNCTIONS = false;
    final static boolean	TRACE_CLIPPING = false;
    final static boolean	TRACE_UPDATE = false;

    final static int		TL_MARGIN = 5;	//margin for caret at left end
    final static int 		BR_MARGIN = 7;	//margin for scrollbars
    final static int 		TEXT_PAD = 1;
    final static int 		TEXT_XPAD = 8;
    final static int 		TEXT_YPAD = 6;
    final static boolean	HILIGHT = true;
    final static boolean	NO_HILIGHT = false;

    private NMetal              laf = null;



    NMetalTextArea(NMetal laf)
    {
        this.laf = laf;
    }


    public void
    init(NTextAreaWidget w)
    {

	// Get the text from the Target for initialization of synchronized buffer.
	String text = null;
	Color foreground = null;
	Color background = null;
	TextArea ta = (TextArea)((NTextAreaPeer)w.peer).target;
	if (ta != null) {
	    text = ta.getText();
	    foreground = ta.getForeground();
	    // Background goes from the widget onto the target, the opposite direction from foreground.
	    background = w.getBackground();
	    ta.setBackground(background);
	}

	// Read common NComponent properties
	w.setForeground(foreground != null ? foreground : Color.black);	// force non-null color
	w.setBackground(background != null ? background : Color.white);// force non-null color

	//give some margins
	w.tl_margin = TL_MARGIN;
	w.br_margin = BR_MARGIN;

	// Scrollbar offsets
	w.verticalSbPad = BR_MARGIN;
	w.horizontalSbPad = BR_MARGIN;

	// Set the text
	w.localSetText((text != null) ? text : "");
    }


    /**
     * With the default pads this is 5 + 7 = 12 pixels.
     */
    public int 
    widthOfBorders(NTextAreaWidget widget)
    {
	return TL_MARGIN+widget.horizontalSbPad;
    }
    
    /**
     * All points are relative to w and h, so the bevel scales with the widget. The fill in render
     * starts at TL_MARGIN = 5, just inside the rectangles drawn at offsets 3 and 4.
     */
    private void
    drawFancyBorder(Graphics g, int w, int h)
    {
        // Sized for the longest polyline (8 points). The arrays are reused, so each drawPolyline
        // count must match the points just set; stale entries past the count are ignored.
        int ix[] = new int[8], iy[] = new int[8];

        // Left and upper-left sides
        g.setColor(NMetalColor.secondary1);
        ix[0] = 0;
	iy[0] = h-3;

        ix[1] = 0;
	iy[1] = 0;

        ix[2] = 1;
	iy[2] = 1;

        ix[3] = 1;
	iy[3] = 0;

        ix[4] = w-2;
	iy[4] = 0;

        g.drawPolyline(ix, iy, 5);

        g.drawRect(3,3, w-8, h-8);
        g.drawRect(4,4, w-11, h-11);

        // Right and bottom-right sides
        g.setColor(NMetalColor.secondary3);
        ix[0] = 1;
	iy[0] = h-1;

        ix[1] = 2;
	iy[1] = h-2;

        ix[2] = 2;
	iy[2] = 3;

        ix[3] = 3;
	iy[3] = 2;

        ix[4] = w-2;
	iy[4] = 2;

        ix[5] = w-1;
	iy[5] = 1;

        g.drawPolyline(ix, iy, 6);
        ix[0] = w-2;
	iy[0] = h-3;

        ix[1] = w-2;
	iy[1] = 3;

        ix[2] = w-3;
	iy[2] = 3;

        ix[3] = w-3;
	iy[3] = h-3;

        ix[4] = 3;
	iy[4] = h-3;

        ix[5] = 3;
	iy[5] = h-2;

        ix[6] = w-3;
	iy[6] = h-2;

        g.drawPolyline(ix, iy, 7);
        ix[0] = w-7;
	iy[0] = 5;
        ix[1] = w-6;
	iy[1] = 4;
        ix[2] = w-5;
	iy[2] = 5;
        g.drawPolyline(ix, iy, 3);

	// Inner edge along the left and top sides
        g.setColor(NMetalColor.secondary2);
        ix[0] = 0;
	iy[0] = h-1;
        ix[1] = 0;
	iy[1] = h-2;
        ix[2] = 1;
	iy[2] = h-2;
        ix[3] = 1;
	iy[3] = 2;
        ix[4] = 2;
	iy[4] = 2;
        ix[5] = 2;
	iy[5] = 1;
        ix[6] = w-2;
	iy[6] = 1;
        ix[7] = w-1;
	iy[7] = 0;
        g.drawPolyline(ix, iy, 8);


        // White shadow
        g.setColor(Color.white);
        ix[0] = 4;
	iy[0] = h-6;
        ix[1] = w-6;
	iy[1] = h-6;
        ix[2] = w-6;
	iy[2] = 5;
        g.drawPolyline(ix, iy, 3);

	ix[0] = 3;
	iy[0] = h-4;
	ix[1] = w-4;
	iy[1] = h-4;
	ix[2] = w-4;
	iy[2] = 3;
	g.drawPolyline(ix, iy, 3);

	ix[0] = 2;
	iy[0] = h-1;
	ix[1] = w-2;
	iy[1] = h-1;
	ix[2] = w-2;
	iy[2] = h-2;
	ix[3] = w-1;
	iy[3] = h-1;
	ix[4] = w-1;
	iy[4] = 2;
	g.drawPolyline(ix, iy, 5);
	

    } // drawFancyBorder()

    
    /**
     * Only shown when focused and a caret exists. y is the line top (baseline row minus leading),
     * and x is shifted by the horizontal scroll offset.
     */
    private void
    updateTextAreaCaret(NTextAreaWidget w, int pos)
    {
	if( w.hasFocus && w.Caret!=null){
	    //We should compute the lineNumber
	    int line = w.lineNumber(pos);
	    int caretY = w.ln2y(line)- w.fontLeading;
	    int caretX = w.pos2x(pos) - w.LeftEdgeOffset;
	    w.Caret.showCaret(caretX, caretY, w.fontHeight);
	}

    } // updateTextAreaCaret()
    
    
    public void 
    render(NGraphics g, NTextAreaWidget w) 
    {
	// A zero size means the widget has not been laid out yet.
	if((w.width == 0) || (w.height == 0)) //we are still in the "hidden" mode
	    return;
	
	// These are filled inside the lock on w so the drawing below uses one consistent snapshot
	// while other threads may edit w.
	TextArea ta;
	int width;
	int height;
	Color bg;
	int lastVisible;
	int firstVisible;

	// Critical section.. don't let other threads change w's contents
	synchronized (w) {
	    // account for borders and insets
	    int smallWidth = w.width - TL_MARGIN - w.verticalSbPad;

	    // # of lines displayed, including possibly partial last line
	    w.linesInWindow = (w.height - TL_MARGIN - w.horizontalSbPad) / w.fontHeight;
	    
	    // linesInWindow above needs fontHeight > 0. For example, height 200 with pads 5 and 7 and
	    // fontHeight 16 gives 188 / 16 = 11.
	    ta = (TextArea)((NTextAreaPeer)w.peer).target;
	    
	    // Update the text buffer if necessary, so that w.selEnd and w.textBuf
	    // stay consistent while drawing.
	    if (w.updateIndexFrom >= 0)
		w.updateIndex(w.updateIndexFrom);
	    
	    bg = (ta.isEditable()) ? w.getBackground() : NMetalColor.secondary3;
	    
	    //last visible line
	    lastVisible = Math.min(w.nrOfLines - 1, w.topLine + w.linesInWindow - 1);
	    // With nrOfLines 3, topLine 0 and 11 lines in the window, lastVisible is 2.
	    firstVisible = w.topLine;
	    height = w.height;
	    width = w.width;
	}

	w.updateScrollBars(g.getClipBounds());
	g.setFont(ta.getFont());

	// Order matters: border, then interior fill, then text, then caret. Each step paints over the
	// previous one.
	drawFancyBorder(g, width, height);
	
	g.setColor(bg);
        g.fillRect(TL_MARGIN, TL_MARGIN, width - TL_MARGIN - BR_MARGIN, height - TL_MARGIN - BR_MARGIN);

	// This overload draws through w.g, not through the g passed in.
	if (w.textBuf != null)
	    paintLines(w, firstVisible, lastVisible);
	
	updateTextAreaCaret(w, w.selEnd);
    } // render


    /**
     * Starts at 10 rows by 60 columns, shrinks to fit the screen, and never goes below 2 rows or 3
     * columns.
     */
    public Dimension
    getMinimumSize(NTextAreaWidget widget)
    {
        int rows = 10;
        int cols = 60;

	//
	//If the character required for the number of rows and cols
	//Text area Rectangle is too big for the screen, show less rows and cols
	//
	
	int charWidth = Math.max(widget.fm.charWidth('0'), 1);  //in case we are in the middle of loading font
	int charHeight = Math.max(widget.fontHeight, 1);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	// For example, charWidth 8 on a 400-pixel screen: 488 > 400, so cols = 392 / 8 = 49.
	if ( screenSize.width < ((charWidth  * cols) + 8) ) 
	    cols = (screenSize.width - 8) / charWidth ;
	
	if ( screenSize.height < (widget.tl_margin + widget.horizontalSbPad + (rows * charHeight)) )
	    rows = (screenSize.height - widget.tl_margin - widget.horizontalSbPad) / charHeight ;
	
	if ( rows < 2 )
	    rows = 2;
	if ( cols < 3 )
	    cols = 3;

	
        return getMinimumSize(widget, rows, cols);
    }


    public Dimension
    getMinimumSize(NTextAreaWidget widget,
		   int rows, 
		   int cols)
    {
	// For example, '0' width 7, fontHeight 16 and pads 5 and 7: 7*60+8 = 428 wide, 5+7+160 = 172
	// high.
	return new Dimension(widget.fm.charWidth('0') * cols + 8,
                             widget.tl_margin +
                             widget.horizontalSbPad +
                             (rows * widget.fontHeight));
       
    }
    
    
    public void
    select(NTextAreaWidget w, int from, int to)
    {
	select(w.g, w, from, to);
    } // select()


    /**
     * Stores from/to unclamped and in caller order, so selEnd is the caret end. It then repaints
     * the union of the old and new ranges, which removes the old highlight and draws the new one
     * in one pass.
     */
    public void
    select(NGraphics g, NTextAreaWidget w, int from, int to)
    {
	int oldLo;
	int oldHi;
	int newLo = from <= to ? from : to;
	int newHi = from <= to ? to : from;
	
	oldLo = (w.selStart <= w.selEnd) ? w.selStart : w.selEnd;
	oldHi = (w.selStart <= w.selEnd) ? w.selEnd : w.selStart;
	
	// The old bounds must be read before these are overwritten.
	w.selEnd = to;
	w.selStart = from;
	
	// In case out-of-range arguments were passed. //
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
	
	// Old bounds are clamped too, so the repaint range never passes the buffer end.
	if (oldHi > len)
	{
	    oldHi = len;
	    if (oldLo > len)
		oldLo = len;
	}
	
	// For example, old 3..10 and new 5..20 repaint 3..20.
	paintRange(g, w, Math.min(oldLo, newLo), Math.max(oldHi, newHi));
	updateTextAreaCaret(w, to);
	
    } // select()
    
    
    private void 
    paintRange(NGraphics g, NTextAreaWidget w, int from, int to)
    {

	// The convoluted arithmetic below is to keep an unpaintable rectangle
	// from being passed to graphics.fillRect() (which causes unpredictable results), // 
	// when from and to are each beyond the end of the buffer, but are in different //
	// lines, and the last line of the text is not the last line in the TextArea.   //

	g.clipRect(TL_MARGIN, TL_MARGIN, w.width, w.height);
	int fromLine = w.lineNumber(from);
	int toLine = w.lineNumber(to);

	// ClearToEOL, when 0 or more, pulls the first repainted line up to that earlier line.
	if ((w.ClearToEOL >= 0) && (w.ClearToEOL < fromLine))
	    fromLine = w.ClearToEOL;

	if ((fromLine == toLine) && (!w.ClearToEOP))
	    paintLine(g, w, fromLine);
	else 
	{

	    // In case one of the lines is partially visible.
	    int lineCnt = toLine - fromLine + 1;
	    g.clipRect(TL_MARGIN, TL_MARGIN, w.width-TL_MARGIN-w.verticalSbPad,
				     w.height-TL_MARGIN-w.horizontalSbPad);
	    
	    int y = w.ln2y(fromLine) - w.fontLeading;
	    if (w.ClearToEOP) 
	    {
		// Erase to bottom of window
		int maxDrawable = w.topLine + w.linesInWindow;
		// Under ClearToEOP, repaints every text line from fromLine, capped to the window. For
		// example, topLine 10, 11 lines in the window, fromLine 15 and 40 lines: 15 + 25 exceeds 21,
		// so lineCnt = 11 - 5 = 6.
		lineCnt = w.nrOfLines - fromLine; 
		if ((lineCnt + fromLine) > maxDrawable)
		    lineCnt = w.linesInWindow - (fromLine - w.topLine);

		int height = w.height - y - TL_MARGIN - BR_MARGIN;

		Color fillColor = g.getColor();
		g.setColor(w.getBackground());

		// Starts one line below y, because paintLine repaints that first line right after.
		g.fillRect(TL_MARGIN, y + w.fontHeight, w.width-TL_MARGIN-BR_MARGIN, height - w.fontHeight);
		g.setColor(fillColor);
		// One-shot flag; cleared so the next repaint does not erase again.
		w.ClearToEOP = false;
	    }
	    

	    paintLine(g, w, fromLine);

	    fromLine++;


	    // paintLine itself skips lines outside the window.
	    while (lineCnt > 1) {
		paintLine(g, w, fromLine);
		fromLine++;
		lineCnt--;
	    }
	}

    }  // paintRange()
    
    
    public void
    paintLines(NTextAreaWidget w, int fromLine, int toLine)
    {
	paintLines(w.g, w, fromLine, toLine);
    } // paintLines()
    
    
    public void
    paintLines(NGraphics g, NTextAreaWidget w, int fromLine, int toLine)
    {

	// number of visible pixels in window including partial lines
	int visWidth = w.width - TL_MARGIN - w.verticalSbPad;
	int visHeight = w.height - TL_MARGIN - w.horizontalSbPad;
	
	int bottomVisLine = w.linesInWindow + w.topLine;

	// Make sure we don't get called to paint lines that are not
	// currently totally visible (e.g. partial lines at top or bottom)
	fromLine = Math.max(w.topLine, fromLine);

	// bottomVisLine is one past the last line. For example, topLine 10 and 11 lines give a last
	// painted line of 20. If fromLine ends up past toLine, nothing is drawn.
	toLine = Math.min(toLine, bottomVisLine - 1);

	g.clipRect(TL_MARGIN, TL_MARGIN, visWidth, visHeight);

	for (; fromLine <= toLine; fromLine++)
	    paintLine(g, w, fromLine);
	
    } // paintLines()


    /**
     * Draws the runs between tabs; tab characters themselves are not drawn. Each run's x comes
     * from pos2x, so tab widths are whatever pos2x assigns.
     */
    private void
    drawText(NGraphics g, NTextAreaWidget w, int from, int to, int yy)
    {
	int i;
	// Check for tabs.
	for (i = from; i < to; i++) {
	    if (w.textBuf.charAt(i) == '\t') {
		// A tab at the start of a run leaves an empty run, which is skipped.
		if (i != from) 
		    g.drawChars(w.textBuf.getValue(), from, i-from, (w.pos2x(from)-w.LeftEdgeOffset), yy + w.fm.getAscent());
		from = i+1;
	    }
	}

	g.drawChars(w.textBuf.getValue(), from, to-from, (w.pos2x(from)-w.LeftEdgeOffset), yy + w.fm.getAscent());

    } // drawText()
    
    
 
    private void
    paintLine(NGraphics g, NTextAreaWidget w, int lineNum)
    {
	boolean isEditable = ((TextArea)((NTextAreaPeer)w.peer).target).isEditable();
	
	// Lines outside the window are never painted.
	if ((lineNum < w.topLine) || (lineNum >= (w.linesInWindow + w.topLine)))
	    return;
	
	int width = w.width - TL_MARGIN - w.verticalSbPad;
	int lineY = w.ln2y(lineNum);

	// Rows below the last text line only get the background fill.
	if (lineNum > (w.nrOfLines - 1)) 
	{
	    g.setColor(isEditable ? w.getBackground() : NMetalColor.secondary3);
	    g.fillRect(TL_MARGIN, lineY - w.fontLeading, width, w.fontHeight);
	    return;
	}
	
	boolean isLastLine = (lineNum >= (w.nrOfLines - 1));
	
	int lineStart = w.lines[lineNum];
	// For a non-last line, lineEnd is the index of its newline. For example, lines 10 and 18 give
	// lineEnd 17 and len 7, then 8 with the newline.
	int lineEnd = (isLastLine) ? w.textBuf.length() : w.lines[lineNum + 1] - 1;
	int len = lineEnd - lineStart;
	
	// So that clipping includes terminating newline.
	if (!isLastLine) 
	    len++;
	
	
	Rectangle r = new Rectangle(TL_MARGIN, lineY - w.fontLeading,
                                    width, w.fontHeight);
	
	int lo = Math.min(w.selStart, w.selEnd);
	int hi = Math.max(w.selStart, w.selEnd);
	
	// Lines with no selection, or with a selection end on them, get the plain repaint. A line
	// wholly inside the selection skips it, because the highlight below covers its full width.
	if ((hi < lineStart) || (lo > lineEnd) || // NO selection line 
            ((hi >= lineStart) && (hi <= lineEnd)) || // hi on line
            ((lo >= lineStart) && (lo <= lineEnd)))  // lo on line
	{
	    g.setColor(isEditable ? w.getBackground() : NMetalColor.secondary3);
	    g.fillRect(r.x, r.y, r.width, r.height);
	    g.setColor(w.getTarget().isEnabled() ? w.getForeground() : NMetalColor.secondary1);
	    drawText(g, w, lineStart, lineStart + len, lineY);
	}

	
	if ((lo <= lineEnd) && (hi >= lineStart)) 
	{
	    // Some page scrolls might only clear the line...
	    int x_lo;
	    x_lo = w.pos2x(lo) - w.LeftEdgeOffset;
	    int x_hi = w.pos2x(hi) - w.LeftEdgeOffset;

	    if ((lo >= lineStart) && (lo <= lineEnd)) 
	    {
		r.x = x_lo;
		// A selection that continues past this line is highlighted to the text region's right
		// edge.
		if (hi > lineEnd)
		    r.width = width + TL_MARGIN - x_lo;
		else if (lo == hi) 
		{
		    // Indicate where we are (selection point) in case user
		    // will be typing there.
		    r.width = 1;
		} else {
		    r.width = x_hi - x_lo;
		}
		
	    } else if ((hi >= lineStart) && (hi <= lineEnd)) {
		// Begin at left edge of line (selection started off-screen)
		r.width = x_hi - r.x;
	    }
	    
	    // Returns here with no highlight. The lo == hi case sets exactly this width.
	    if (r.width == 1)
		return;
	    
	    g.setColor(NMetalColor.primary3);
	    g.fillRect(r.x, r.y, r.width, r.height);
	    
	    if (r.width > 1) {
		g.setColor(w.getForeground());
		// Only the selected characters on this line are redrawn over the highlight.
		drawText(g, w, Math.max(lineStart, lo), Math.min(lineEnd, hi), lineY);
	    }
	}
	
	
    } // paintLine()
    
} // class NMetalTextArea
