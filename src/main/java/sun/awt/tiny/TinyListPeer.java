/*
 * Draws and runs a list component by hand. It keeps its own Vector of item strings and an array of
 * selected indexes, paints rows straight into the peer's window, and draws its own vertical and
 * horizontal scrollbars. computeScrollbarSettings decides from the item count and the widest
 * string's pixel width whether each bar shows. paintComponent, paintItems, scrollVertical and the
 * hit tests then read the bars' val and max fields. postMouseEvent routes presses and drags on the
 * bars to them; handleEvent turns row clicks, drags and keys into select and deselect calls, which
 * post ItemEvents for the target. Bar movement returns through notifyValue.
 */
package sun.awt.tiny;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.peer.ListPeer;
import java.util.Vector;

class TinyListPeer extends TinyComponentPeer
    implements ListPeer, TinyScrollbarClient
{
    /**
     * Pixel sizes: rows start MARGIN in from the top-left, text sits SPACE inside its row, and
     * SCROLLBAR is the width of the strip a shown bar takes in the hit tests and in the vertical
     * bar's offscreen image.
     */
    public static final int MARGIN = 4;
    public static final int SPACE = 2;
    public static final int SCROLLBAR = 17;

    /**
     * Values for active, which records the part that took the mouse press so later drags and the
     * release go to that same part.
     */
    public static final int  NONE         = -1;
    public static final int  WINDOW       =  0;
    public static final int  VERSCROLLBAR =  1; 
    public static final int  HORSCROLLBAR =  2;

    /**
     * vsb.val is the index of the top visible row and vsb.max is the item count, or 0 while the
     * bar is hidden; hsb.val is a pixel offset subtracted from each row's text x, and hsb.max is
     * the widest item width, or 0 when hidden.
     */
    TinyVerticalScrollbar vsb;
    TinyHorizontalScrollbar hsb;

    Vector items;

    boolean multipleSelections;
    boolean hasFocus;

    int active = NONE;
    /**
     * Selected item indexes in the order they were selected; single mode keeps at most one entry.
     */
    int[] selected;

    /**
     * Row height everywhere is fontHeight - fontLeading + 4 pixels.
     */
    int fontHeight;
    int fontAscent;
    int fontLeading;

    /**
     * currentIndex is the row last passed to updateSelection, or -1 for none; selectIndex and
     * deselectIndex hold a press's pending change until the release; hiliteIndex is the row
     * outlined while focused, which arrow keys move on their own in multiple mode.
     */
    int currentIndex = -1;
    int deselectIndex = -1;
    int selectIndex = -1;
    int hiliteIndex = -1;

    /**
     * Width in pixels of the widest item string, kept in step by addItem, delItems and clear.
     */
    int max;
    long lastReleaseTime;

    /**
     * Copies the items, selection and mode from the target. Both scrollbars are built before any
     * row handling, because paintItems and select read vsb. initIsComplete is set last.
     */
    TinyListPeer(List target) {
        winCreate(target.getParent(), target.getBounds());
        init(target);

        initFontMetrics();

        List w = target;

        items = new Vector();
        for (int i = 0; i < w.getItemCount(); i++) {
            items.addElement(w.getItem(i));
        }

        max = maxLength();

        int[] s = w.getSelectedIndexes();
        selected = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            selected[i] = s[i];
        }

        multipleSelections = w.isMultipleMode();

        createHorScrollbar();
        createVerScrollbar();

        // The first preselected index becomes the current and outlined row.
        if (s.length > 0 && selected[0] >= 0) {
            currentIndex = selected[0];
            select(currentIndex);
            hiliteIndex = currentIndex;
        }

        // Starts scrolled so the target's visible index is at the top, but no further than size
        // minus rows; for example 20 items, 5 rows and visible index 18 give vsb.val 15.
        int visible = target.getVisibleIndex();
        if (visible > 0) {
            vsb.val = Math.min(visible, items.size() - target.getRows());
        }

        initIsComplete = true;
    }

    /**
     * Stays false until the constructor ends, so paintComponent draws nothing while fields are
     * still unset.
     */
    private boolean initIsComplete = false;

    /**
     * Steps one row per line; page, vis and max are filled in by computeScrollbarSettings.
     */
    void createVerScrollbar() {
	vsb = new TinyVerticalScrollbar();
	vsb.sb = this;
	vsb.line = 1;
	vsb.min = 0;
    }

    /**
     * Units are pixels, since hsb.val shifts text x: one pixel per line, ten per page.
     */
    void createHorScrollbar() {
	hsb = new TinyHorizontalScrollbar();
	hsb.sb = this;
	hsb.line = 1;
	hsb.page = 10;
	hsb.min = 0;
    }

    /**
     * These ListPeer methods only forward to the older methods below.
     */
    public void add(String item, int index) {
	addItem(item, index);
    }

    public void removeAll() {
	clear();
    }

    public void setMultipleMode(boolean b) {
	setMultipleSelections(b);
    }
    
    public Dimension getPreferredSize(int v) {
        return preferredSize(v);
    }
    
    public Dimension getMinimumSize(int v) {
        return minimumSize(v);
    }

    /**
     * Four rows by default.
     */
    public Dimension minimumSize() {
	return minimumSize(4);
    }

    public Dimension preferredSize(int v) {
	return minimumSize(v);
    }

    /**
     * Width is 20 px plus a 15-character sample string; height is the row height times rows, plus
     * 25. For example, font height 15 and leading 1 give (15-1+4)*4+25 = 97 for four rows.
     */
    public Dimension minimumSize(int rows) {
	FontMetrics metrics = getFontMetrics(target.getFont());
        initFontMetrics();

	return new Dimension(20+metrics.stringWidth("0123456789abcde"),
			     (fontHeight- fontLeading+4)*rows+25);
    }

    void initFontMetrics() {
	FontMetrics metrics = getFontMetrics(target.getFont());

	fontHeight = metrics.getHeight();
	fontAscent = metrics.getAscent();
	fontLeading = metrics.getLeading();
    }

    /**
     * Measures every item with the target's font; an empty list gives 0.
     */
    int maxLength() {
	FontMetrics metric = getFontMetrics(target.getFont());

	int n = 0;
	for (int i = 0, size = items.size(); i < size; i++) {
	    int m = metric.stringWidth((String)items.elementAt(i));

	    if (m > n) {
		n = m;
	    }
	}
	return n;
    }

    int stringLength(String s) {
	FontMetrics metric = getFontMetrics(target.getFont());

	return metric.stringWidth(s);
    }

    /**
     * Paints the horizontal bar in the bottom 15 px, 15 px narrower when the vertical bar shows.
     * The translated Graphics is a copy, disposed so the shift cannot reach other drawing.
     */
    void paintHorScrollbar() {
	int windowWidth = width;

	windowWidth -= (vsb.max == 0 ? 0 : 15);

	if (hsb.max == 0) {
	    return;
	}

	Graphics g = getGraphics().create();
	try {
	    g.translate(0,height-15);
	    hsb.paint(g, windowWidth+2, 15);
	} finally {
	    g.dispose();
	}
    }

    /**
     * Paints the vertical bar into an offscreen image SCROLLBAR wide, then copies it to the right
     * edge. Its height loses 15 px when the horizontal bar shows; nothing is drawn when no height
     * is left or the bar is hidden.
     */
    void paintVerScrollbar() {
	int windowHeight = height;

 	windowHeight -= (hsb.max == 0 ? 0 : 15);

 	if (windowHeight <= 0) {
	    return;
	}

	if (vsb.max == 0) {
	    return;
	}

	Graphics g = getGraphics().create();
        Image i = createImage(SCROLLBAR , windowHeight);
        Graphics bg = i.getGraphics();
	try {
	    bg.translate(2,0);
	    vsb.paint(bg, 15, windowHeight);
            g.drawImage(i, width - SCROLLBAR, 0, target);
	} finally {
	    g.dispose();
            bg.dispose();
            i.flush();
	}
    }

    /**
     * Settles each bar outright where it can, then settles the other with the space left. With
     * height 100 and rows 18 px high, 5 rows fit without a horizontal bar and 4 with one. So 6
     * items force the vertical bar, 4 rule it out, and 5 depend on the horizontal bar. With width
     * 200, text space is 188: max over 188 forces the horizontal bar and under 170 rules it out.
     * When neither is decided, both bars show.
     */
    protected void computeScrollbarSettings() {
        int size = items.size();
        // Visible items count does NOT include bottom partial item.
        int itemsWithoutHSB = itemsInWindow(false);
        int itemsWithHSB = itemsInWindow(true);

        // Text width excludes 12 px of frame and margins.
        final int maxWindowWidth = width - 12;

        // Visible window width does not include VSB
        int windowWidth = maxWindowWidth;
        // Number of fully visible rows
        int windowHeight = itemsWithoutHSB;

        // These flags mark that the scrollbar's state is already decided
        boolean vsbDecided = false;
        boolean hsbDecided = false;
        if (size > itemsWithoutHSB) {
            vsbDecided = true;
            vsb.max = size;
            // A shown vertical bar takes 18 px from the text width.
            windowWidth -= 18;
        } else if (size <= itemsWithHSB) {
            // All items fit even with HSB shown
            vsbDecided = true;
            vsb.max = 0;
        }

        if (max > maxWindowWidth) {
            hsbDecided = true;
            hsb.max = max;
            // Y Visibility has decreased, VSB might be shown.
            windowHeight = itemsWithHSB;
        } else if (max < maxWindowWidth - SCROLLBAR - 1) {
            // There is no need for HSB
            hsbDecided = true;
            hsb.max = 0;
        }

        if (vsbDecided) { 
            if (!hsbDecided) {
                // Now check whether HSB might be needed 
                if (max > windowWidth) {
                    windowHeight = itemsWithHSB;
                    hsb.max = max;
                } else {
                    hsb.max = 0;
                }
            }
        } else { // !vsbDecided
            if (hsbDecided) {
                // VSB might become needed
                if (size > windowHeight) {
                    vsb.max = size;
                    windowWidth   = maxWindowWidth - SCROLLBAR - 1;
                } else {
                    vsb.max = 0;
                }
            } else { // !hsbDecided
                vsb.max = size;
                windowHeight = itemsWithHSB;
                hsb.max = max;
                windowWidth = maxWindowWidth - SCROLLBAR - 1;
            }
        }

        // Keeps the view from running past the end; with 10 items and 4 rows, val 8 becomes 6. A
        // hidden bar resets to the top.
        if (vsb.max > 0) {
            vsb.vis = windowHeight;
            if (vsb.val + windowHeight > size) {
                vsb.val = size - windowHeight;
            }
        } else {
            vsb.val = 0;
        }

        // Compute horizontal scrollbar settings
        if (hsb.max > 0) {
            hsb.vis = windowWidth;
            // Likewise stops the offset once the widest string's end is in view.
            if (hsb.val + windowWidth > max) {
                hsb.val = max - windowWidth;
            }
        } else {
            hsb.val = 0;
        }

        // A page scroll moves by one window of rows.
        vsb.page = vsb.vis;
    }

    /**
     * Clears the whole area, then frames only the item area, which shrinks 18 px per shown bar.
     * Focus draws an inner sunken rectangle plus an outer text-colour line. Rows and the vertical
     * bar are painted only when items exist.
     */
    public synchronized void paintComponent(Graphics g) {
        int w = width;
        int h = height;

        // don't paint before list was init'ed
        if (!initIsComplete) {
            return;
        }

        java.awt.List t = (java.awt.List)target;

	initFontMetrics();

	g.setFont(target.getFont());
	
	computeScrollbarSettings();

	if (vsb.max > 0) {
	    w -= 18;
	}

	if (hsb.max > 0) {
	    h -= 18;
	}

	g.setColor(SystemColor.text);
	g.fillRect(0,0,width,height);

	if (hasFocus) {
	    g.draw3DRect(1,1,w-3,h-3,false);
	    g.setColor(SystemColor.textText);
	    g.drawRect(0,0,w-1,h-1);
	} else {
	    g.draw3DRect(0,0,w-1,h-1,false);
	}

	if (hsb.max > 0) {
	    paintHorScrollbar();
	}

	if (items.size() > 0) {
	    int itemsInWindow = itemsInWindow();

	    if (items.size() > itemsInWindow) {
                // Limits the top row before the first and last visible indexes are worked out;
                // paintItems blanks rows past the end.
                vsb.val = Math.min(vsb.val, items.size() - itemsInWindow + 1);
	    }

	    int first = vsb.val;
	    int last = vsb.val+itemsInWindow-1;
	    paintItems(first,last);
	    if (vsb.max > 0) {
		paintVerScrollbar();
	    }
	}
    }

    /**
     * Paints rows first..last at once through a fresh Graphics, outside the normal paint cycle.
     * The range is first cut to the visible rows and skipped when wholly outside them. Row y
     * starts at MARGIN plus its offset from vsb.val; with val 3, row 5 and 18 px rows, y = 2*18+4
     * = 40. Drawing is clipped to the painted rows.
     */
    void paintItems(int first, int last) {
	int lastIndex = vsb.val+itemsInWindow()-1;
	if (last < vsb.val || first > lastIndex) {
	    return;
	}

	Graphics g = getGraphics();
	
	if (first < vsb.val) {
	    first = vsb.val;
	}

	if (last > lastIndex) {
	    last = lastIndex;
	}

	int w = width-8;
	int h = fontHeight-fontLeading+4;

	int y = (first-vsb.val)*(h)+MARGIN;
	int x = MARGIN;
	
	if (vsb.max > 0) {
	    w -= 18;
	}

	g = g.create();
	g.clipRect(x, y, w, (last - first + 1) * h);

	for (int i = first; i <= last; i++) {
	    // A row slot past the last item is filled with the background, and painting stops.
	    if (i >= items.size()) {
		g.setColor(SystemColor.text);
		g.fillRect(x,y,w+MARGIN,h);
		break;
	    }

	    g.setColor(isSelected(i) 
		       ? SystemColor.textHighlight
		       : SystemColor.text);
	    g.fillRect(x,y,w,h);
	    
	    g.setColor(isSelected(i) 
		       ? SystemColor.textHighlightText
		       : SystemColor.textText);
	    // Text is shifted left by the horizontal scroll offset and placed on the font baseline.
	    g.drawString((String)items.elementAt(i), x+SPACE-hsb.val, y+SPACE+fontAscent);


	    if (hasFocus && i == hiliteIndex) {
		g.setColor(SystemColor.textText);
		g.drawRect(x,y,w-1,h-1);
	    }

	    y += h;
	}

	g.dispose();
    }

    /**
     * Does nothing at all while disabled. A press on a shown bar sets active and hands the bar
     * coordinates relative to itself plus its size. Drags and the release go to the bar that took
     * the press, even after the pointer leaves it. Every enabled event is then passed on to the
     * superclass.
     */
    public void postMouseEvent(int id, long when, int mods, int x, int y, 
                               int clickCount, boolean popupTrigger) 
    {
	if (!isEnabled()) {
	    return;
	}

	switch(id) {
	  case MouseEvent.MOUSE_PRESSED:
	      if (inVerticalScrollbar(x,y)) {
		  active = VERSCROLLBAR;

		  int av = width-SCROLLBAR;
		  int ah = (hsb.max == 0 ? height : height-SCROLLBAR);

		  vsb.handleMouseEvent(id, x-av, y, 15, ah);

	      } else if (inHorizontalScrollbar(x,y)) {
		  active = HORSCROLLBAR;

		  int ah = height-SCROLLBAR;
		  int av = (vsb.max == 0 ? width : width-SCROLLBAR);

		  hsb.handleMouseEvent(id, x, y-ah, av, 15);
	      }
	      break;

	  case MouseEvent.MOUSE_RELEASED:
	      if (active == VERSCROLLBAR) {
		  vsb.handleMouseEvent(id, x, y, 0, 0);
	      } else if (active == HORSCROLLBAR) {
		  hsb.handleMouseEvent(id, x, y, 0, 0);
	      }
	      break;

	  case MouseEvent.MOUSE_DRAGGED:
	      if (active == VERSCROLLBAR) {
		  int av = (hsb.max == 0 ? height : height-SCROLLBAR);
		  vsb.handleMouseEvent(id, x-(width-SCROLLBAR), y, 15, av);
	      } else if (active == HORSCROLLBAR) {
		  int av = (vsb.max == 0 ? width : width-SCROLLBAR);
		  hsb.handleMouseEvent(id, x, y-(height-SCROLLBAR), av, 15);
	      }
	      break;
	}

        // redirect mouse event to Java code
        super.postMouseEvent(id, when, mods, x, y, clickCount, popupTrigger);
    }

    /**
     * A press outside the item area is ignored. In multiple mode a press on a selected row
     * deselects it at once. Otherwise it only moves the current row, and the release applies the
     * selection. The release also posts an ActionEvent for a double click. Dragging in single mode
     * follows the pointer, scrolling a row when it leaves the view.
     */
    public void handleEvent(AWTEvent event) {
	switch (event.getID()) {

	  case MouseEvent.MOUSE_PRESSED:
	      int x = ((MouseEvent)event).getX();
	      int y = ((MouseEvent)event).getY();

	      if (!inWindow(x,y)) {
		  break;
	      }

	      active = WINDOW;

	      int index = y2index(y);
	      
	      if (!hasFocus && isEnabled()) {
		  requestFocus();
	      }

	      if (index >= 0) {
		  if (isSelected(index) && multipleSelections) {
		      deselect(index);
		      deselectIndex = index;
		  } else {
		      updateSelection(index);
		      selectIndex = index;
		  }
	      }
	      break;
	      
	  case MouseEvent.MOUSE_DRAGGED:
	      if (active == WINDOW) {
		  if (!multipleSelections) {
		      index = y2index(((MouseEvent)event).getY());

		      if (index >= 0) {
			  updateSelection(index);
			  selectIndex = index;

			  if (index < vsb.val) {
			      // y2index returns the row above the top, or the row just past the view, for a
			      // pointer outside it, so these scroll by one.
			      scrollVertical(-1);
			  } else if (index >= vsb.val+itemsInWindow()) {
			      scrollVertical(1);
			  }
			  paintVerScrollbar();
		      }
		  }
	      }
	      
	      break;
	      
	  case MouseEvent.MOUSE_RELEASED:
	      if (active == WINDOW) {
		  if (currentIndex >= 0 && ((MouseEvent)event).getClickCount() > 1) {
		      postEvent(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, (String)items.elementAt(currentIndex)));
		  }

		  if (deselectIndex >= 0) {
		      deselect(deselectIndex);
		      deselectIndex = -1;
		  } else if (selectIndex >= 0) {
		      select(selectIndex);
		      selectIndex = -1;
		  }
	      }

	      lastReleaseTime = ((InputEvent)event).getWhen();
	      active = NONE;
	      break;

	  case KeyEvent.KEY_PRESSED:
	      int first = vsb.val;
	      int itemsInWindow = itemsInWindow();
	      switch (((KeyEvent)event).getKeyCode()) {

	      case KeyEvent.VK_PAGE_UP:
		  // Scrolls one row less than a window, so one row stays in view; with 5 rows, val 10
		  // becomes 6. If the top row changed and is unselected, single mode selects it, while
		  // multiple mode only moves the outline.
		  scrollVertical(1-itemsInWindow);
		  paintVerScrollbar();

		  if (first != vsb.val && !isSelected(vsb.val)) {
		      if (!multipleSelections) {
			  select(vsb.val);
		      } else if (hiliteIndex != vsb.val) {
			  int old = hiliteIndex;
			  hiliteIndex = vsb.val;
			  paintItems(old, old);
			  paintItems(hiliteIndex, hiliteIndex);
		      }
		  }
		  break;

	      case KeyEvent.VK_PAGE_DOWN:
		  scrollVertical(itemsInWindow-1);
		  paintVerScrollbar();

		  if (first != vsb.val && !isSelected(vsb.val)) {
		      if (!multipleSelections) {
			  select(vsb.val);
		      } else if (hiliteIndex != vsb.val) {
			  int old = hiliteIndex;
			  hiliteIndex = vsb.val;
			  paintItems(old, old);
			  paintItems(hiliteIndex, hiliteIndex);
		      }
		  }
		  break;

	      case KeyEvent.VK_LEFT:
	      case KeyEvent.VK_UP:
		  // Multiple mode moves only the outline; single mode selects the previous row. Either way
		  // the view scrolls a row if the row has left it.
		  if (multipleSelections) {
		      if (hiliteIndex > 0) {
			  hiliteIndex--;
		      }

		      if (hiliteIndex < vsb.val) {
			  scrollVertical(-1);
		      } 
		      paintItems(hiliteIndex, hiliteIndex+1);
		      paintVerScrollbar();
		  } else {
		      if (currentIndex > 0) {
			  select(currentIndex-1);

			  if (currentIndex < vsb.val) {
			      scrollVertical(-1);
			      paintVerScrollbar();
			  } 
		      }
		  }
		  break;

	      case KeyEvent.VK_RIGHT:
	      case KeyEvent.VK_DOWN:
		  if (multipleSelections) {
		      if (hiliteIndex < items.size()-1) {
			  hiliteIndex++;
		      }

		      if (hiliteIndex >= vsb.val+itemsInWindow()) {
			  scrollVertical(1);
		      } 
		      paintItems(hiliteIndex-1, hiliteIndex);
		      paintVerScrollbar();
		  } else {
		      if (currentIndex < items.size() - 1) {
			  if (!multipleSelections) {
			      select(currentIndex+1);
			  }

			  if (currentIndex >= vsb.val+itemsInWindow()) {
			      scrollVertical(1);
			      paintVerScrollbar();
			  } 
		      }
		  }
		  break;

	      }
	      break;

	  // Searches for the next item whose lowercase text starts with the typed character. It goes
	  // forward, or backward with Shift, wrapping around and stopping on coming back to the start
	  // row. With items apple, banana, avocado, current 0, typing a checks 1, then matches 2. With
	  // no current row the search starts at index 0 and tests the last item only at the end.
	  case KeyEvent.KEY_TYPED:
	      {
		  int size = items.size();
		  if (size > 0) {
		      if (((KeyEvent)event).getKeyCode() == KeyEvent.VK_TAB) {
			  return;
		      }

		      int delta = (((KeyEvent)event).isShiftDown() ? -1 : 1);  
		      String prefix = String.valueOf(((KeyEvent)event).getKeyChar()).toLowerCase();

		      int start = (currentIndex < 0 ? size - 1 : currentIndex);
		      
		      int i = start + delta;
		      if (i >= size) {
			  i = 0;
		      } else if (i < 0) {
			  i = size - 1;
		      }
		      
		      boolean found = false;
		      while (i != start) {
			  if (((String)items.elementAt(i)).toLowerCase().startsWith(prefix)) {
			      found = true;
			      break;
			  }

			  i += delta;
			  if (i >= size) {
			      i = 0;
			  } else if (i < 0) {
			      i = size - 1;
			  }
		      }

		      if (currentIndex < 0 && !found) {
			  if (((String)items.elementAt(start)).toLowerCase().startsWith(prefix)) {
			      i = start;
			  } else {
			      // Nothing matched, so i falls back to -1 and no change follows.
			      i = currentIndex;
			  }
		      }

		      if (i != currentIndex) {
			  // A target outside the view scrolls by its distance from the current row; multiple
			  // mode scrolls but changes no selection.
			  if (i < vsb.val || i >= vsb.val + itemsInWindow()) {
			      scrollVertical(i - currentIndex);
			      paintVerScrollbar();
			  }
			  if (!multipleSelections) {
			      select(i);
			  } 
		      }
		  }
	      }
	      break;

	  // Focus only changes the frame and outline, so a full repaint is enough.
	  case FocusEvent.FOCUS_GAINED:
	      hasFocus = true;
	      repaint();
	      break;
	  case FocusEvent.FOCUS_LOST:
	      hasFocus = false;
	      repaint();
	      break;
	}
    }

    /**
     * Consumes no window events.
     */
    public boolean handleWindowEvent(Event e) {
        return false;
    }

    /**
     * Called by a bar with its new value. scrollVertical sets vsb.val itself. hsb.val is set
     * before scrolling because paintItems reads it for the text offset.
     */
    public void notifyValue(Object source, int id, int v) {
	if (source == vsb) {
	    scrollVertical(v-vsb.val);
	    paintVerScrollbar();
	} else if (source == hsb) {
	    int old = hsb.val;
	    hsb.val = v;
	    scrollHorizontal(v-old);
	    paintHorScrollbar();
	}
    }

    /**
     * Turning multiple mode off keeps only currentIndex if it was selected. It posts DESELECTED
     * for every other old entry and repaints them. Turning it on keeps the selection as it is.
     */
    public void setMultipleSelections(boolean v) {
	if (v == multipleSelections) {
	    return;
	}

	multipleSelections = v;

	if (!multipleSelections) {
	    int[] old = selected;

	    if (isSelected(currentIndex)) {
		selected = new int[1];
		selected[0] = currentIndex;
		hiliteIndex = currentIndex;
	    } else {
		selected = new int[0];
		hiliteIndex = -1;

		paintItems(currentIndex, currentIndex);
	    }

	    for (int i = 0; i < old.length; i++) {
		if (old[i] != currentIndex) {
		    postEvent(new ItemEvent((ItemSelectable)target,
					    ItemEvent.ITEM_STATE_CHANGED,
					    new Integer(old[i]),
					    ItemEvent.DESELECTED));
		}

		paintItems(old[i], old[i]);
	    }
	}
    }

    /**
     * An out-of-range index appends. An insertion shifts selected indexes at or after it; for
     * example, selected {2,5} with an insert at 3 becomes {2,6}. Visible rows repaint if the new
     * item is in view. If either bar's max changed, the whole list repaints; otherwise only the
     * bars do.
     */
    public void addItem(String item, int index) {
	currentIndex = -1;
	if (index >= items.size() || index < 0) {
	    items.addElement(item);
	    index = items.size() - 1;
	} else {
	    items.insertElementAt(item, index);
	    for (int i = 0; i < selected.length; i++) {
		if (selected[i] >= index) {
		    selected[i]++;
		}
	    }
	}

	int first = vsb.val;
	int last = vsb.val + (itemsInWindow() - 1);

	if (index >= first && index <= last) {
	    paintItems(first, last);
	}

	int n = stringLength(item);
	if (n > max) {
	    max = n;
	}

	int omax = vsb.max;
	int hmax = hsb.max;

	computeScrollbarSettings();

	if (omax != vsb.max || hmax != hsb.max) {
	    repaint();
        } else {
            paintHorScrollbar();
	    paintVerScrollbar();
	}
    }

    /**
     * Clamps the range, then removes index start repeatedly, because later items shift down after
     * each removal. Entries after the range then drop by the count; deleting 2..4 turns selected
     * {1,6} into {1,3}. A top row in or after the range moves up by the count, not below 0. The
     * widest width is measured again over all items.
     */
    public void delItems(int start, int end) {
	if (items.size() == 0) {
	    return;
	}

	if (start < 0) {
	    start = 0;
	}
	if (end >= items.size()) {
	    end = items.size()-1;
	}

	for (int i = start; i <= end; i++) {
	    // Later items shift down after each removal
	    items.removeElementAt(start);
	    int index = posInSel(i);
	    if (index != -1) {
		int[] newSelected = new int[selected.length - 1];
		System.arraycopy(selected, 0, newSelected, 0, index);
		System.arraycopy(selected, index+1, newSelected, index, selected.length - (index + 1));
		selected = newSelected;
	    }
	}

	int n = end - start + 1;
	for (int i = 0; i < selected.length; i++) {
	    if (selected[i] > end) {
		selected[i] -= n;
	    }
	}

	if (vsb.val > end || (vsb.val >= start && vsb.val <= end)) {
	    vsb.val = Math.max(0, vsb.val - n);
	}
	currentIndex = -1;

	int first = vsb.val;
	int last = vsb.val + (itemsInWindow() - 1);

	if (end >= first && start <= last) {
	    paintItems(first, last);
	}

	max = maxLength();

	int omax = vsb.max;
	int hmax = hsb.max;

	computeScrollbarSettings();

	if (omax != vsb.max || hmax != hsb.max) {
	    repaint();
        } else {
            paintHorScrollbar();
	    paintVerScrollbar();
        }
    }

    /**
     * Makes i both the current and the outlined row without touching the selection. It repaints
     * the old current row, the old outlined row if that was a different one, and i.
     */
    void updateSelection(int i) {
	int ocur = currentIndex;
	int ohil = hiliteIndex;

	currentIndex = i;
	hiliteIndex = i;

	if (ocur != i) {
	    paintItems(ocur, ocur);
	}

	if (ohil != hiliteIndex) {
	    if (ocur != ohil) {
		paintItems(ohil, ohil);
	    }
	}

	paintItems(i, i);
    }

    /**
     * Already selected means no change and no event. Single mode replaces the selection with this
     * index, repainting and posting DESELECTED for each old entry. Multiple mode appends it. The
     * row then becomes current, and a SELECTED event follows.
     */
    public void select(int index) {
	if (isSelected(index)) {
	    return;
	}

	if (!multipleSelections) {
	    int[] old = selected;
	    selected = new int[1];
	    selected[0] = index;

	    for (int i = 0; i < old.length; i++) {
		int j = old[i];

		if (j != index && j != currentIndex) {
		    paintItems(j, j);
		}
		postEvent(new ItemEvent((ItemSelectable)target,
					ItemEvent.ITEM_STATE_CHANGED,
					new Integer(j),
					ItemEvent.DESELECTED));
	    }
	    
	} else {

	    int[] n = new int[selected.length+1];
	    System.arraycopy(selected, 0, n, 0, selected.length);
	    n[selected.length] = index;
	    selected = n;
	}

	updateSelection(index);
	
	postEvent(new ItemEvent((ItemSelectable)target,
				ItemEvent.ITEM_STATE_CHANGED,
				new Integer(index),
				ItemEvent.SELECTED));
    }

    /**
     * Single mode empties the selection; multiple mode drops this one entry and keeps the others
     * in order. The row becomes current and a DESELECTED event is posted; unselected rows are left
     * alone.
     */
    public void deselect(int index) {

	if (!isSelected(index)) {
	    return;
	}

	if (!multipleSelections) {
	    int[] old = selected;
	    selected = new int[0];

	    for (int i = 0; i < old.length; i++) {
		if (old[i] != index && old[i] != currentIndex) {
		    paintItems(old[i], old[i]);
		}
	    }

	    hiliteIndex = index;
	} else {
	    int k = posInSel(index);
	    int[] t = new int[selected.length - 1];
	    System.arraycopy(selected, 0, t, 0, k);
	    System.arraycopy(selected, k + 1, t, k, selected.length - (k + 1));
	    selected = t;
	}

	updateSelection(index);

	postEvent(new ItemEvent((ItemSelectable)target,
				ItemEvent.ITEM_STATE_CHANGED,
				new Integer(index),
				ItemEvent.DESELECTED));
    }

    /**
     * Scrolls only when the index is out of view. The index goes to the top unless that would
     * leave the last window part empty; then the last iiw items fill it. For example, 20 items, 5
     * rows and index 18 give val 15. Indexes outside the list are ignored.
     */
    public void makeVisible(int index) {
	computeScrollbarSettings();

	int vis = items.size()-1;
	int iiw = itemsInWindow();

	if (index < 0 || index > vis) {
	    return;
	}

	if (index < vsb.val || index >= vsb.val + iiw) {
	    if ((index + iiw - 1) > vis) {
		vsb.val = vis - iiw + 1;
	    } else {
		vsb.val = index;
	    }
	    repaint();
	}
    }

    /**
     * Drops every item and selection, and resets scrolling and the widest width before a full
     * repaint.
     */
    public void clear() {
	selected = new int[0];
	items = new Vector();
	currentIndex = -1;
	vsb.val = 0;
	max = 0;
	repaint();
    }

    /**
     * The internal array is returned as held.
     */
    public int[] getSelectedIndexes() {
	return selected;
    }

    /**
     * Position of index within selected, or -1 when absent.
     */
    int posInSel(int index) {
	for (int i = 0; i < selected.length; i++) {
	    if (index == selected[i]) {
		return i;
	    }
	}

	return -1;
    }

    /**
     * Clamps dh so vsb.val stays within 0..size-iiw, or at 0 when all items fit. Rows still in
     * view are moved with copyArea, and only the exposed rows are painted. With 5 rows of 18 px
     * and dh 2, three rows move up 36 px and rows val+3..val+4 are painted. When |dh| reaches iiw
     * nothing is copied.
     */
    void scrollVertical(int dh) {
	int iiw = itemsInWindow(), h = fontHeight-fontLeading+4;   

	Graphics g = getGraphics();

	if (vsb.val+dh < 0) {
	    dh = -vsb.val;
	} else if (vsb.val+dh > items.size()-iiw) {
	    dh = items.size()-iiw-vsb.val;
	    if (dh < 0) {
		dh = 0;
	    }
	}

	vsb.val += dh;
	// Scroll distance in pixels
	int dy = dh * h;

	if (dh > 0) {
	    if (dh < iiw) {
		g.copyArea(MARGIN, MARGIN+dy, width-SCROLLBAR,
			   h*(iiw-dh), 0, -dy);
	    }

	    paintItems(vsb.val+iiw-dh, vsb.val+iiw-1);
	} else if (dh < 0) {
	    if (dh+iiw > 0) {
		g.copyArea(MARGIN, MARGIN, width-SCROLLBAR,
			   h*(iiw+dh), 0, -dy);
	    }

	    int vis = Math.min(items.size() - 1, vsb.val - dh);

	    paintItems(vsb.val, vis);
	}
    }

    /**
     * Shifts the text area left or right by dw pixels with copyArea, then repaints the visible
     * rows with the new hsb.val.
     */
    void scrollHorizontal(int dw) {
	int w = width-SCROLLBAR;

	w -= 12;
	int h = height-25;

	Graphics g = getGraphics();

	if (dw < 0) {
	    g.copyArea(6, 4, w+dw,h, -dw, 0);
	    g.clipRect(6, 4, -dw,h);
	    int iiw = itemsInWindow();
	    int vis = Math.min(items.size() - 1, vsb.val + iiw - 1);
	    paintItems(vsb.val, vis);						
	} else if (dw > 0) {
	    g.copyArea(dw+6,4, w-dw,h, -dw,0);
	    g.clipRect(w-dw+6,4, dw,h);
	    int iiw = itemsInWindow();
	    int vis = Math.min(items.size() - 1, vsb.val + iiw - 1);
	    paintItems(vsb.val, vis);						
	}
	g.dispose();
    }

    /**
     * Maps a y position to a row index, or -1 for an empty list. Above the window gives the row
     * before the top, or 0. Below the last full row gives the row iiw past the top, capped at the
     * last item. Otherwise rows are walked; with 18 px rows and val 10, y 30 passes 22 but not 40,
     * giving 11.
     */
    int y2index(int y) 
    {
        if (items.size() == 0) {
	    return -1;
        }

	int index = vsb.val;

	int ih = fontHeight - fontLeading + 4;
	int lim = MARGIN + ih;
	int iiw = itemsInWindow();
	lim += (iiw - 1) * ih;
	
	if (y < 0) {
	    if (vsb.val > 0) {
		return vsb.val-1;
	    } else {
		return 0;
	    }
	} else if (y > lim) {
	    index += iiw;
	    if (index > items.size()-1) {
		index = items.size()-1;
	    }

	    return index;
	}

	lim = MARGIN + ih;
	while (y > lim && index < items.size() - 1) {
	    lim += ih;
	    index++;
	}
	return index;
    }

    boolean isSelected(int i) {
	for (int j = 0; j < selected.length; j++) {
	    if (selected[j] == i) {
		return true;
	    }
	}

	return false;
    }

    /**
     * Counts whole rows: the height less 8 px of margins, or less 25 when the horizontal bar
     * shows. With height 100 and 18 px rows, that gives 5 or 4.
     */
    int itemsInWindow(boolean hsbVisible) {
        int h;
        if (hsbVisible) {
            h = height - 25;
        } else {
            h = height - 8;
        }
        return h/(fontHeight - fontLeading + 4);
    }

    int itemsInWindow() {
        return itemsInWindow(hsb.max != 0);
    }

    /**
     * True only for the bottom strip SCROLLBAR high while the horizontal bar shows, left of any
     * vertical bar.
     */
    boolean inHorizontalScrollbar(int x, int y) {
	int w = vsb.max == 0 ? width : width-SCROLLBAR;
	int h = hsb.max == 0 ? height : height-SCROLLBAR;

	if (hsb.max != 0 && x >= 0 && x <= w && y > h) {
	    return true;
	}

	return false;
    }

    /**
     * True only for the right strip SCROLLBAR wide while the vertical bar shows, above any
     * horizontal bar.
     */
    boolean inVerticalScrollbar(int x, int y) {
	int w = vsb.max == 0 ? width : width-SCROLLBAR;
	int h = hsb.max == 0 ? height : height-SCROLLBAR;

	if (vsb.max != 0 && x > w && y >= 0 && y <= h) {
	    return true;
	}

	return false;
    }

    /**
     * The item area left of and above any shown bars, with edges included.
     */
    boolean inWindow(int x, int y) {
	int w = vsb.max == 0 ? width : width-SCROLLBAR;
	int h = hsb.max == 0 ? height : height-SCROLLBAR;

	if (x >= 0 && x <= w && y >= 0 && y <= h) {
	    return true;
	}

	return false;
    }
}
