/*
 * Shared editing logic for the text field and text area widgets: key and mouse events become caret
 * movement, selection changes, insertions, deletions and clipboard transfers on an
 * NTextComponentBuffer. The moving end (cursorPos) and fixed end (anchorPos) are tracked alongside
 * selStart/selEnd, and nearly every editing path finishes by calling select, which passes the
 * range to the look-and-feel and then stores it. Geometry comes from pos2x, xy2pos and render,
 * which do nothing useful here, while line indexing, vertical scrolling and navigation keys are
 * handed to NTextAreaWidget through instanceof checks. Each change of the text posts a
 * TEXT_VALUE_CHANGED event through the peer.
 */
package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.io.IOException;

public class NTextComponentWidget extends NComponentWidget
{
	/**
	 * The AWT component whose text, selection and editable flag seed this widget, and the source
	 * named in every posted TextEvent and ActionEvent.
	 */
	TextComponent target;
	private static final boolean TRACE_GRAPHICS = false;
	private static final boolean TRACE_FUNCTIONS = false;
	private static final boolean TRACE_FOCUS = false;
	private static final boolean TRACE_MOUSE = false;
	private static final boolean TRACE_KEY = false;

	/**
	 * The two ends may be in either order; selEnd is the caret end, and the public getters put the
	 * pair in order.
	 */
	public int selStart, selEnd;
	public NTextComponentBuffer textBuf;
	/**
	 * Set true after a newline is inserted, after any string insert and after a delete that spans
	 * lines; ClearToEOL starts at -1 and is set to the line of the selection on paste.
	 */
	public boolean ClearToEOP;
	public int ClearToEOL;
	/**
	 * Reset to -1 by edits, mouse presses and drags, and by every key press except up and down.
	 */
	public int lastHorizontalPos;
	public boolean isEditable;
	public boolean NavigationOnly;

	/**
	 * False only while insert(char) deletes an existing selection, so that delete skips its index
	 * update, scroll and select, which insert then does itself.
	 */
	private boolean okToScroll;
	public NTextComponentCaret Caret;

	boolean takesTabFocus = true;
	/**
	 * cursorPos is the end that moves with keys and drags; anchorPos stays put while shift extends
	 * a selection.
	 */
	protected int cursorPos, anchorPos;
	/**
	 * Horizontal scroll of a text field in pixels; it is added to the mouse x before xy2pos and is
	 * kept at or above 0 by scrollWindowToPos.
	 */
	public int LeftEdgeOffset;

	// variables used only by the textfield
	public char echoChar;

	// variables used by textarea
	public int[] lines;
	public int linesInWindow;
	public int topLine;
	public int nrOfLines;
	public int verticalSbPad;
	public int horizontalSbPad;
	public int updateIndexFrom;
	public int fontHeight;

	/**
	 * Directions taken by moveFocus.
	 */
	static final int FOCUS_CURRENT = 0;
	static final int FOCUS_NEXT = 1;
	static final int FOCUS_PREV = 2;

	// x position of the given character position; computed by subclasses
	int pos2x(int pos)
	{
		return 0;
	}

	// character position at the given x,y position; computed by subclasses
	int xy2pos(int x, int y)
	{
		return 0;
	}

	void render(NGraphics g)
	{
	}

	NTextComponentWidget(NTextComponentPeer peer)
	{
		super(peer);

		this.okToScroll = true;
		this.ClearToEOP = false;
		this.ClearToEOL = -1;
		this.lastHorizontalPos = -1;

		this.target = (TextComponent) peer.target;
		textBuf = new NTextComponentBuffer(this, this.target.getText());
		verticalSbPad = 0;
		horizontalSbPad = 0;
		updateIndexFrom = -1;
		this.NavigationOnly = false;

		if (textBuf == null)
			textBuf = new NTextComponentBuffer(this);

		selStart = this.target.getSelectionStart();
		selEnd = this.target.getSelectionEnd();

		isEditable = this.target.isEditable();
		// A text area starts with the row count of its TextArea; a text field always shows one
		// line.
		if (this instanceof NTextAreaWidget)
		{
			TextArea ta = (TextArea) this.target;
			this.linesInWindow = ta.getRows(); // the user preferred value
		}
		else
		{
			this.linesInWindow = 1;
		}
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		// After a resize the caret end of the selection is scrolled back into view.
		scrollWindowToPos(selEnd);
	}

	public void doMouseEvent(MouseEvent e)
	{
		if (!this.target.isEnabled())
			return;

		int id = e.getID();
		int x = e.getX();
		int y = e.getY();

		if (id == MouseEvent.MOUSE_PRESSED)
		{
			lastHorizontalPos = -1;
			// A press sets the caret; without shift the anchor follows it, with shift the old
			// anchor stays and the selection grows.
			cursorPos = xy2pos(x + LeftEdgeOffset, y);

			if (!e.isShiftDown())
				anchorPos = cursorPos;

			select(anchorPos, cursorPos);
			return;
		}
		else if (id == MouseEvent.MOUSE_RELEASED)
		{
			int clicks = e.getClickCount();
			// A double click selects the word under the pointer: in "foo bar" a click at 2 gives
			// anchor 0 (findWordToLeft) and cursor 3 (findRightOfCurrWord). A single-click release
			// changes nothing.
			if (clicks == 2)
			// word selection:
			{
				cursorPos = xy2pos(x + LeftEdgeOffset, y);
				findClickSelection();
				select(anchorPos, cursorPos);
				return;
			}
			else if (clicks == 3)
			// select the all the text in the text field:
			{
				select(0, textBuf.length());
				return;
			}
			else if (clicks > 3)
			// select nothing:
			{
				cursorPos = xy2pos(x + LeftEdgeOffset, y);
				select(cursorPos, cursorPos);
				return;
			}
		}
		else if (id == MouseEvent.MOUSE_DRAGGED)
		{
			int newCursorPos = xy2pos(x + LeftEdgeOffset, y);
			lastHorizontalPos = -1;
			// A drag only scrolls and reselects when it reaches a new character position.
			if (cursorPos != newCursorPos)
			{
				cursorPos = newCursorPos;
				NavigationOnly = true;
				scrollWindowToPos(cursorPos);
				select(anchorPos, cursorPos);
				return;
			}
		}
	}

	/**
	 * Walks left from the caret, skipping non-word characters until it has passed a word
	 * character, then stops at the next non-word one; startPos is reused as that flag. In "ab  cd"
	 * with the caret at 4 it returns 0.
	 */
	private int findWordToLeft()
	{
		int startPos = cursorPos, i;
		for (i = startPos, startPos = 0; i > 0; i--)
		{
			boolean c = textBuf.isAlphaNumeric(i - 1);
			if (startPos == 0)
			{ // not been over a word
				if (c)
				{
					startPos = 1;
				}
			}
			else
			{ // been over a word
				if (!c)
				{
					return i;
				}
			}
		}
		return i;
	}

	/**
	 * First non-alphanumeric position at or after the caret, or the length; a caret on a space
	 * returns the caret itself.
	 */
	private int findRightOfCurrWord()
	{
		int i, len = textBuf.length();
		for (i = cursorPos; i < len; i++)
		{
			if (!textBuf.isAlphaNumeric(i))
			{
				break;
			}
		}
		return i;
	}

	/**
	 * Skips the rest of the word under the caret, then any non-word characters, and returns the
	 * first word character after them: in "ab cd" from 0 it returns 3. It returns the length if no
	 * later word exists.
	 */
	private int findWordToRight()
	{
		int i, len = textBuf.length();
		boolean thru = true;
		for (i = cursorPos; i < len; i++)
		{
			boolean c = textBuf.isAlphaNumeric(i);
			if (thru)
			{ // not been over a word
				if (!c)
				{
					thru = false;
				}
			}
			else
			{ // been over a word
				if (c)
				{
					return i;
				}
			}
		}
		return i;
	}

	private void findClickSelection()
	{
		anchorPos = findWordToLeft();
		cursorPos = findRightOfCurrWord();
	}

	public void handleEvent(AWTEvent e)
	{
		int id = e.getID();

		// The mouse range stops at MOUSE_DRAGGED; moved, entered and exited events in that range
		// go to doMouseEvent, which ignores them, and all other events go to the superclass.
		if ((id >= KeyEvent.KEY_FIRST) && (id <= KeyEvent.KEY_LAST))
		{
			doKeyEvent((KeyEvent) e);
		}
		else if (id >= MouseEvent.MOUSE_FIRST && id <= MouseEvent.MOUSE_DRAGGED)
		{
			doMouseEvent((MouseEvent) e);
		}
		else
		{
			super.handleEvent(e);
		}
	}

	public void doKeyEvent(KeyEvent e)
	{
		int mod = e.getModifiers();
		boolean ctl = (mod & KeyEvent.CTRL_MASK) != 0;
		boolean shift = (mod & KeyEvent.SHIFT_MASK) != 0;

		if (e.isConsumed())
			return;

		int id = e.getID();
		int kc = e.getKeyCode();
		char c = e.getKeyChar();

		if (id == KeyEvent.KEY_PRESSED)
		{
			int begin = selStart;
			int end = selEnd;
			int left, right;

			// left and right hold the selection in ascending order for the deletes below.
			if (begin <= end)
			{ // text selected from begin to end
				left = begin;
				right = end;
			}
			else
			{ // text selected from end to begin
				left = end;
				right = begin;
			}

			// Up and down keep lastHorizontalPos; every other key clears it.
			if ((kc != KeyEvent.VK_UP) && (kc != KeyEvent.VK_DOWN))
				lastHorizontalPos = -1;

			switch (kc)
			{
				case KeyEvent.VK_BACK_SPACE:
				{
					if (this.isEditable && !ctl && !shift)
					{
						// Backspace removes the selection, or else the character before the caret
						// if there is one.
						if (this.selStart != this.selEnd)
						{
							delete(left, right);
						}
						else if (this.selStart > 0)
						{
							delete(this.selStart - 1, this.selStart);
						}
					}
					break;
				}

				case KeyEvent.VK_DELETE:
				{
					if (this.isEditable && !ctl && !shift)
					{
						if (this.selStart != this.selEnd)
						{
							delete(left, right);
						}
						else if (this.selStart < textBuf.length())
						{
							delete(this.selStart, this.selStart + 1);
						}
					}
					break;
				}

				case KeyEvent.VK_TAB:
				{
					int startPos, endPos;
					if (shift)
					{
						moveFocus(FOCUS_PREV);
						break;
					}
					// A text field always moves focus on TAB; a text area moves focus only with
					// CTRL and otherwise inserts a tab.
					if (ctl || this instanceof NTextFieldWidget)
					// CTRL+TAB
					{
						moveFocus(FOCUS_NEXT);
					}
					else
					{
						if (this.selStart <= this.selEnd)
						{
							startPos = this.selStart;
							endPos = this.selEnd;
						}
						else
						{
							startPos = this.selEnd;
							endPos = this.selStart;
						}
						// Collapsing to the lower end first means insert does not delete the
						// selected text; the tab goes in before it.
						select(startPos, startPos);
						if (this.isEditable)
						{
							insert(startPos, '\t');
						}
					}
					break;
				}

				case KeyEvent.VK_ENTER:
				{
					if (this.isEditable)
					{
						// Enter in a TextField posts an ActionEvent whose command is the whole
						// text, and in a text area it inserts a newline.
						if (this.target instanceof TextField)
						{
							((NComponentPeer) this.peer).postEvent(new ActionEvent(this.target,
									ActionEvent.ACTION_PERFORMED, textBuf.toString(), mod));
						}
						else
						{
							insert(selStart, '\n');
						}
					}
					break;
				}

				case KeyEvent.VK_HOME:
				case KeyEvent.VK_END:
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
				case KeyEvent.VK_PAGE_UP:
				case KeyEvent.VK_PAGE_DOWN:
				{
					// A text area moves anchorPos and cursorPos in doNavigationKey; a text field
					// reacts only to HOME and END, and ignores the other four keys.
					if (this instanceof NTextAreaWidget)
					{
						NTextAreaWidget taw = (NTextAreaWidget) this;
						taw.doNavigationKey(kc, shift, ctl);
						// for HOME/END must be done after doNavigationKey()
						select(anchorPos, cursorPos);
					}

					else
					{
						switch (kc)
						{
							case KeyEvent.VK_HOME:
								cursorPos = 0;
								scrollWindowToPos(cursorPos);
								if (!shift)
								{
									anchorPos = cursorPos;
								}
								select(anchorPos, cursorPos);
								break;

							case KeyEvent.VK_END:
								cursorPos = textBuf.length();
								scrollWindowToPos(cursorPos);
								if (!shift)
								{
									anchorPos = cursorPos;
								}
								select(anchorPos, cursorPos);
								break;
						}
					}
					break;
				}

				case KeyEvent.VK_RIGHT:
					// CTRL jumps to the next word start, shift moves only the caret, and a plain
					// arrow moves both ends so the selection collapses.
					if (ctl) // find the beginning of the next word to the right
					{
						cursorPos = findWordToRight();
						if (!shift)
						{
							anchorPos = cursorPos;
						}
					}
					else if (shift)
					{
						if (cursorPos < textBuf.length())
							cursorPos++;
					}
					else
					{
						if (cursorPos < textBuf.length())
						{
							cursorPos++;
							anchorPos = cursorPos;
						}
					}
					NavigationOnly = true;
					scrollWindowToPos(cursorPos);
					select(anchorPos, cursorPos);
					break;

				case KeyEvent.VK_LEFT:
					if (ctl)
					{
						cursorPos = findWordToLeft();
						if (!shift)
						{
							anchorPos = cursorPos;
						}
					}
					else if (shift)
					{
						if (cursorPos > 0)
							cursorPos--;
					}
					else
					{
						if (cursorPos > 0)
						{
							cursorPos--;
							anchorPos = cursorPos;
						}
					}
					NavigationOnly = true;
					scrollWindowToPos(cursorPos);
					select(anchorPos, cursorPos);
					break;

				case KeyEvent.VK_A:
					if (ctl)
					{
						// CTRL+A puts the anchor at 0 and the caret at the end.
						cursorPos = textBuf.length();
						anchorPos = 0;
						scrollWindowToPos(cursorPos);
						select(anchorPos, cursorPos);
					}
					break;

				case KeyEvent.VK_C:
					if (ctl)
					{
						// A field with an echo character never copies its text to the clipboard;
						// cut below checks the same thing.
						if (this.echoChar != 0)
						{
							break;
						}
						if (this.selStart != this.selEnd) // there is selection
						{
							rangeToClipboard();
						}
					}
					break;

				case KeyEvent.VK_V:
					if (ctl)
					{
						if (this.isEditable)
							insertClipboardText();
						else
							Toolkit.getDefaultToolkit().beep();
					}
					break;

				case KeyEvent.VK_X:
					if (ctl && (this.selStart != this.selEnd)) // there is selection
					{
						if (this.isEditable && (this.echoChar == 0))
						{
							rangeToClipboard();
							delete(left, right);
						}
						else
							Toolkit.getDefaultToolkit().beep();
					}
					break;

				// Falls out of the switch after handling, with no further case below.
				case KeyEvent.VK_I: // CTRL+I jump forward to next component (with TAB)
					if (ctl)
					{
						if (shift)
						{
							moveFocus(FOCUS_PREV);
							break;
						}
						else
						{
							moveFocus(FOCUS_NEXT);
						}
					}
			}
		} // end if KEY_PRESSED

		if (id == KeyEvent.KEY_TYPED)
		{
			if (!this.isEditable)
				return;
			// Typed control characters (below 0x20), 0x7f and 0xff are not inserted; Enter, Tab
			// and Backspace arrive here below 0x20 and are handled only on KEY_PRESSED.
			if (c < 0x20 || c == 0x007f || c == 0x00ff)
			{
				return;
			}
			insert(this.selStart, c);
		}
	}

	/**
	 * The look-and-feel is called while selStart and selEnd still hold the old range; the new one
	 * is stored afterwards.
	 */
	public void select(int begin, int end)
	{
		if (Caret != null)
		{
			Caret.timerHideCaret();
		}
		if (this instanceof NTextFieldWidget)
		{
			NTextFieldWidget tfw = (NTextFieldWidget) this;
			NWidget.lookAndFeel.textField.select(tfw, begin, end);
		}
		else if (this instanceof NTextAreaWidget)
		{
			NTextAreaWidget taw = (NTextAreaWidget) this;
			NWidget.lookAndFeel.textArea.select(taw, begin, end);
		}
		selStart = begin;
		selEnd = end;
	}

	private synchronized void rangeToClipboard()
	{
		int start;
		int end;

		if (this.selStart < this.selEnd)
		{
			start = this.selStart;
			end = this.selEnd;
		}
		else
		{
			start = this.selEnd;
			end = this.selStart;
		}

		// start and end are ordered, so this copies the selected characters; callers only get here
		// with a non-empty selection.
		String s = new String(textBuf.getValue(), start, end - start);
		StringSelection data = new StringSelection(s);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		if (clipboard != null)
		{
			// The clipboard owner is the nearest ancestor of the target that implements
			// ClipboardOwner, looked up under the AWT tree lock, or null if there is none.
			Component owner = null;
			Component parent = this.target;
			if (this.target != null)
			{
				synchronized (this.target.getTreeLock())
				{
					while (parent != null)
					{
						if (parent instanceof ClipboardOwner)
						{
							owner = parent;
							break;
						}
						parent = parent.getParent();
					}
				}
			}
			clipboard.setContents(data, (ClipboardOwner) owner);
		}
	}

	/**
	 * Pastes only plain string content, replacing any selection, and returns the number of
	 * characters inserted, or 0 when nothing was pasted.
	 */
	private int insertClipboardText()
	{
		Transferable text = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
		if (text == null)
		{
			return 0;
		}
		try
		{
			if (text.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				String str = (String) text.getTransferData(DataFlavor.stringFlavor);
				int len = str.length();
				int lineIndex = 0;

				if (this.target instanceof TextArea)
					lineIndex = ((NTextAreaWidget) this).lineNumber(Math.min(this.selStart, this.selEnd));

				updateIndexFrom = lineIndex;
				ClearToEOL = lineIndex;
				// The pasted text replaces the selection.
				if (this.selStart != this.selEnd)
					delete(this.selStart, this.selEnd);
				// delete left selStart at the old lower end, so the text goes where the selection
				// was.
				insert(this.selStart, str);
				return len;
			}
		}
		catch (UnsupportedFlavorException ufe)
		{
		}
		catch (IOException ie)
		{
		}
		return 0;
	}

	private void moveFocus(int direction)
	{
		if (direction == FOCUS_CURRENT)
		{
			if (!hasFocus)
			{
				requestFocus();
			}
		}
		else if (direction == FOCUS_NEXT)
		{
			transferFocus(true);
		}
		else // FOCUS_PREV
		{
			transferFocus(false);
		}
	}

	public void render(Graphics g)
	{
		// Renders through a copy of the NGraphics, so changes made while drawing do not reach the
		// caller's graphics.
		render(((NGraphics) g).copy());
	}

	/**
	 * A text area scrolls by line through scrollTo; a text field adjusts LeftEdgeOffset
	 * horizontally. An offset below 0 shifts the view left by that amount plus half the border;
	 * past the right edge it shifts by the overflow plus SCR_STEP. Example: width 100, borders 8,
	 * offset 120 gives scroll 28 and LeftEdgeOffset grows by 68.
	 */
	private void scrollWindowToPos(int pos)
	{
		int borderWidth;
		int offset, scroll;
		final int SCR_STEP = 40;

		if (this instanceof NTextAreaWidget)
		{
			((NTextAreaWidget) this).scrollTo(pos);
		}
		else
		{
			offset = pos2x(pos);
			borderWidth = NWidget.lookAndFeel.textField.widthOfBorders((NTextFieldWidget) this);
			if (offset < 0)
			{
				LeftEdgeOffset += offset - borderWidth / 2;
			}
			else if (offset > width - borderWidth)
			{
				scroll = offset - (width - borderWidth);
				LeftEdgeOffset += (scroll + SCR_STEP);
			}

			if (LeftEdgeOffset < 0)
				LeftEdgeOffset = 0;
		}
	}

	synchronized void insert(int position, char c)
	{
		// Positions outside 0..length are clamped to the nearest end.
		if (position > textBuf.length())
			position = textBuf.length(); // don't allow insert beyond last position
		else if (position < 0)
			position = 0;

		// if there is anything selected, delete it first
		if (selStart != selEnd)
		{
			okToScroll = false;
			delete(selStart, selEnd);
			okToScroll = true;
			// After a selection is replaced the new character goes where the selection began.
			position = selStart;
		}
		lastHorizontalPos = -1;

		textBuf.insert(position, c);

		if (c == '\n')
		{
			ClearToEOP = true;
		}

		((NComponentPeer) this.peer).postEvent(new TextEvent(this.target, TextEvent.TEXT_VALUE_CHANGED));
		if (this instanceof NTextAreaWidget)
		{
			NTextAreaWidget taw = (NTextAreaWidget) this;
			int line = taw.lineNumber(Math.min(selStart, selEnd));
			taw.updateIndex(line);
		}

		// Every call in this file passes the current selStart, so selStart + 1 is just past the
		// new character.
		cursorPos = anchorPos = selStart + 1;
		scrollWindowToPos(cursorPos);
		select(cursorPos, cursorPos);
	}

	/**
	 * Unlike insert(char), this leaves deleting any selection to the caller. The caret ends after
	 * the text: inserting "xyz" at 3 leaves it at 6.
	 */
	synchronized void insert(int position, String s)
	{
		if (position > textBuf.length())
			position = textBuf.length(); // don't allow insert beyond last position
		else if (position < 0)
			position = 0;

		// The line is taken before the text changes, so the index is rebuilt from the line where
		// the insertion began.
		int line = topLine;

		if (this instanceof NTextAreaWidget)
		{
			NTextAreaWidget taw = (NTextAreaWidget) this;
			line = taw.lineNumber(position);
			lastHorizontalPos = -1;
		}

		selStart = position;
		anchorPos = position;
		cursorPos = position;
		textBuf.insert(position, s);
		selStart += s.length();
		selEnd = selStart;
		ClearToEOP = true;

		((NComponentPeer) this.peer).postEvent(new TextEvent(this.target, TextEvent.TEXT_VALUE_CHANGED));
		if (this instanceof NTextAreaWidget)
		{
			NTextAreaWidget taw = (NTextAreaWidget) this;
			taw.updateIndex(line);
		}

		cursorPos = anchorPos = selStart;
		scrollWindowToPos(cursorPos);
		select(cursorPos, cursorPos);
	}

	synchronized void delete(int from, int to)
	{
		// begin and end are the range in ascending order; deleting from 10 to 4 removes 4..9, and
		// the clamping below does not change them.
		int begin = (from < to ? from : to);
		int end = (from > to ? from : to);
		if (to > textBuf.length())
		{
			int len = textBuf.length();
			if (from > len)
				from = len;
		}
		else if (from < 0)
		{
			from = 0;
			if (to < 0)
				to = 0;
		}

		int line_of_higher_pos = 0;
		int line = this.topLine;

		((NComponentPeer) this.peer).postEvent(new TextEvent(this.target, TextEvent.TEXT_VALUE_CHANGED));
		if (this instanceof NTextAreaWidget)
		{
			NTextAreaWidget taw = (NTextAreaWidget) this;
			// Lines are measured before removal; a delete spanning lines sets ClearToEOP, and the
			// index is rebuilt from the lower line.
			line = taw.lineNumber(begin);
			line_of_higher_pos = taw.lineNumber(end);
			lastHorizontalPos = -1;
			if (line != line_of_higher_pos)
				ClearToEOP = true;

			if (line >= line_of_higher_pos)
				line = line_of_higher_pos;
		}

		// Only a non-empty range inside the buffer is removed; the selection still collapses to
		// begin either way.
		if (begin >= 0 && begin < end && end <= textBuf.length())
		{ // anything to delete?
			textBuf.remove(begin, end); // remove from begin to end
		}

		anchorPos = begin;
		cursorPos = begin;

		selEnd = begin;
		selStart = begin;
		if (okToScroll)
		{
			if (this instanceof NTextAreaWidget)
			{
				NTextAreaWidget taw = (NTextAreaWidget) this;
				taw.updateIndex(line);
			}
			scrollWindowToPos(cursorPos);
			select(cursorPos, cursorPos);
		}
	}

	void dispatchNAWTFocusEvent(NWidgetFocusEvent e)
	{
		switch (e.focusEventID)
		{
			case FocusEvent.FOCUS_GAINED:
				if (Caret == null)
				{
					// On focus gain a caret is created on the widget graphics with its clip
					// removed; on focus loss it is hidden, stopped and dropped, so the next gain
					// makes a new one.
					g.setClip(null);
					this.Caret = new NTextComponentCaret(g);
					if (Caret != null)
					{
						Caret.start(this, 5, 10, fontHeight + 1);
					}
				}
				break;
			case FocusEvent.FOCUS_LOST:
				if (Caret != null)
				{
					Caret.timerHideCaret();
					Caret.stop();
					Caret = null;
				}
				break;
		}
		super.dispatchNAWTFocusEvent(e);
	}

	// AWT methods:
	public synchronized int getCaretPosition()
	{
		// selEnd is the moving end, so the caret is returned even when it lies before selStart.
		return selEnd;
	}

	public synchronized int getSelectionEnd()
	{
		return (selStart <= selEnd) ? selEnd : selStart;
	}

	public synchronized int getSelectionStart()
	{
		return (selStart <= selEnd) ? selStart : selEnd;
	}

	public synchronized String getText()
	{
		// Copies only the first length() characters of the buffer's array.
		return new String(textBuf.getValue((char) 0), 0, textBuf.length());
	}

	public synchronized void setCaretPosition(int pos)
	{
		select(pos, pos);
	}

	public synchronized void setEditable(boolean editable)
	{
		isEditable = editable;
	}

	public synchronized void localSetText(String t)
	{
		if (t == null)
			t = ""; //$NON-NLS-1$
		textBuf = new NTextComponentBuffer(this, t);
		selEnd = selStart = cursorPos = anchorPos = LeftEdgeOffset = topLine = 0;
		lastHorizontalPos = -1;
		if (this instanceof NTextAreaWidget)
		{
			NTextAreaWidget taw = (NTextAreaWidget) this;
			this.lines = new int[linesInWindow + 2];
			updateIndexFrom = 0;
			taw.updateIndex(updateIndexFrom);
		}
	}

	public synchronized void setText(String t)
	{
		// Unlike localSetText, this also scrolls, reselects and tells listeners that the text
		// changed.
		localSetText(t);
		scrollWindowToPos(cursorPos);
		select(cursorPos, cursorPos);

		((NComponentPeer) this.peer).postEvent(new TextEvent(this.target, TextEvent.TEXT_VALUE_CHANGED));
	}

}
