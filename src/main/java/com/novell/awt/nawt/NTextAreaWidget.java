/*
 * Lays out and draws a multi-line text area, keeping a table of line start offsets into the text
 * buffer and using it to map between pixels and character positions. updateIndex fills that table,
 * either wrapping lines to the view width or, when a horizontal scrollbar is shown, cutting them
 * after 500 characters. lineNumber, xPos, xy2pos, pos2x and ln2y then convert positions, lines and
 * coordinates through it. scrollTo, scrollVertical and scrollHorizontal move the view by copying
 * pixels and repainting only the exposed lines, then keep the scrollbar widgets in step.
 * doNavigationKey moves the cursor and anchor with the keyboard and ends each move in scrollTo.
 */
package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Shape;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

public class NTextAreaWidget extends NTextComponentWidget implements NScrollable {
    private static final boolean TRACE_GRAPHICS = false;
    private static final boolean TRACE_FUNCTIONS = false;
    private static final boolean TRACE_INDEX = false;

    /**
     * Inset applied on both axes: the left edge for x measurement and the top edge for line
     * placement.
     */
    public int tl_margin;
    public int br_margin;
    /**
     * Font metrics behind every width measurement; updateIndex, xPos, xy2pos, pos2x and maxLength
     * dereference it without a null check.
     */
    public FontMetrics fm;
    public int fontLeading;
    public boolean verticalSbVisible;
    public boolean horizontalSbVisible;

    NTextAreaWidget(NTextAreaPeer peer) {
        super(peer);
        NavigationOnly = false;
        // When the graphics context has no font, leading 1 and line height 8 are used as fallbacks
        // so that line and row arithmetic still has a non-zero divisor.
        Font f = g.getFont();
        if (f == null) {
            fm = null;
        } else {
            fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
        }
        if (fm != null) {
            fontLeading = fm.getLeading();
            fontHeight = fm.getHeight();
        } else {
            fontLeading = 1;
            fontHeight = 8;
        }

        if (verticalSbVisible && hSbWidget != null) {
            verticalSbPad = hSbWidget.width;
        }

        if (horizontalSbVisible && vSbWidget != null) {
            horizontalSbPad = vSbWidget.height;
        }

        linesInWindow = ((TextArea) peer.target).getRows();

        // Two spare slots beyond the visible rows: one holds the end-of-text sentinel written by
        // updateIndex, and the table grows there once the text has more lines.
        lines = new int[linesInWindow + 2];
        // Zero marks the index as needing a full rebuild, so the first updateIndex also measures
        // scrollbar pads and rows.
        updateIndexFrom = 0;
        // -1 means there is no remembered column for up and down movement yet.
        lastHorizontalPos = -1;

        lookAndFeel.textArea.init(this);

        selStart = target.getSelectionStart();
        selEnd = target.getSelectionEnd();
    }


    /**
     * Snapshot of the scroll position taken by scrollTo, used to detect whether a navigation key
     * actually moved the view.
     */
    private int oldTopLine = -1, oldLeftEdgeOffset = -1;

    public NScrollbarWidget hSbWidget;

    public NScrollbarWidget vSbWidget;

    void initWidget() {
        super.initWidget();
        // The scrollbar policy of the TextArea decides which scrollbar widgets exist; without a
        // horizontal bar, updateIndex wraps lines instead.
        int vis = ((TextArea) ((NTextAreaPeer) peer).target).getScrollbarVisibility();
        verticalSbVisible = ((vis == TextArea.SCROLLBARS_BOTH) ||
                             (vis == TextArea.SCROLLBARS_VERTICAL_ONLY));
        horizontalSbVisible = ((vis == TextArea.SCROLLBARS_BOTH) ||
                               (vis == TextArea.SCROLLBARS_HORIZONTAL_ONLY));

        if (horizontalSbVisible) {
            hSbWidget = NScrollbarWidget.createScrollbarWidget(this);
            hSbWidget.orientation = Scrollbar.HORIZONTAL;
        }

        if (verticalSbVisible) {
            vSbWidget = NScrollbarWidget.createScrollbarWidget(this);
        }
    }


    synchronized void render(NGraphics g) {

        // Horizontal bar range: the visible text width against the widest line. For example, width
        // 200, margin 2 and pad 16 give 182; with a widest line of 300 the offset is clamped to at
        // most 118, so the thumb never runs past the end.
        int hSbLength = width - tl_margin - verticalSbPad;
        int maxLen = Math.max(hSbLength, maxLength());

        int hleo = Math.min(LeftEdgeOffset, maxLen - hSbLength);

        if (vSbWidget != null) {
            vSbWidget.setValues(topLine, linesInWindow, 0, nrOfLines);
        }

        if (hSbWidget != null) {
            hSbWidget.setValues(hleo, hSbLength, 0, maxLen);
        }

        lookAndFeel.textArea.render(g, this);
    }

    public synchronized void setFont(java.awt.Font f) {
        TextArea ta = (TextArea) ((NTextAreaPeer) peer).target;
        // Metrics and line height are refreshed from the target's font before the superclass
        // handles the font change.
        fm = Toolkit.getDefaultToolkit().getFontMetrics(ta.getFont());
        fontHeight = fm.getHeight();
        super.setFont(f);
    }

    public Dimension getMinimumSize() {
        return lookAndFeel.textArea.getMinimumSize(this);
    }


    public java.awt.Dimension
         getMinimumSize(int rows, int cols) {
        return lookAndFeel.textArea.getMinimumSize(this, rows, cols);
    }

    public java.awt.Dimension
         getPreferredSize(int rows, int cols) {
        return getMinimumSize(rows, cols);
    }


    public void insert(String s, int pos) {
        insert(pos, s);
    }

    public void replaceRange(String s,int start, int end) {
        // Endpoints are ordered first, so replaceRange(s, 8, 3) deletes 3..8 and inserts s at 3.
        int lower = (start <= end) ? start : end;
        int upper = (start <= end) ? end : start;
        delete(lower, upper);
        insert(lower, s);
    }

    public void insertText(String s, int pos) {
        insert(s, pos);
    }

    public Dimension minimumSize(int rows, int cols) {
        return getMinimumSize(rows, cols);
    }

    public Dimension preferredSize(int rows, int cols) {
        return getMinimumSize(rows, cols);
    }


    public void replaceText(String str, int s, int e) {
        replaceRange(str, s, e);
    }

    int calcLinesInWindow() {
        // Whole rows fitting above the horizontal bar; for example height 120, margin 2, pad 16
        // and font height 13 give 102 / 13 = 7.
        return (height - tl_margin - horizontalSbPad) / fontHeight;
    }

    // Rebuilds the table of line start offsets, beginning at the given line.
    synchronized public boolean updateIndex(int fromLine) {
        boolean widthExceeded = false;
        // Only on a full rebuild are scrollbar pads and row count recomputed; afterwards
        // updateIndexFrom is -1.
        if (updateIndexFrom == 0) {
            // No size yet; a frame laid out before it is sized gives negative ones.
            if (width <= 0 || height <= 0) {
                return false;
            }

            if (verticalSbVisible) {
                if (vSbWidget != null) {
                    verticalSbPad = vSbWidget.width;
                }
            }

            if (horizontalSbVisible) {
                if (hSbWidget != null) {
                    horizontalSbPad = hSbWidget.height;
                }
            }

            linesInWindow = calcLinesInWindow();
        }

        // Lines before fromLine are kept as they are; scanning restarts at the stored start of
        // fromLine.
        nrOfLines = fromLine + 1;
        lines[0] = 0;
        int len_width = (width - tl_margin - verticalSbPad);

        for (int n = lines[fromLine]; n < textBuf.length(); n ++) {
            // Grows the table ahead of need, so there is always room for a new entry plus the
            // sentinel at lines[nrOfLines].
            if (nrOfLines + 3 > lines.length) {
                int[] tmp = new int[nrOfLines + 10];
                System.arraycopy(lines, 0, tmp, 0, nrOfLines);
                lines = tmp;
            }
            char c = textBuf.charAt(n);
            int sol = lines[nrOfLines - 1];
            // A CR LF or LF CR pair counts as one break, and the next line starts after both
            // characters.
            if (c == '\n') {
                int nxt = n + 1;

                if ((n + 1 < textBuf.length()) &&
                    (textBuf.charAt(n + 1) == '\r')) {
                    nxt++;
                    n++;
                }
                lines[nrOfLines++] = nxt;
            } else if (c == '\r') {
                int nxt = n + 1;

                if ((n + 1 < textBuf.length()) &&
                    (textBuf.charAt(n + 1) == '\n')) {
                    nxt++;
                    n++;
                }
                lines[nrOfLines++] = nxt;
            } else if (!horizontalSbVisible) { // word wrap

                // Measures the current line up to and including character n; once it is wider than
                // the text area, a break point is searched for.
                int len = fm.charsWidth(textBuf.getValue(), sol, (n - sol + 1));
                if (len > len_width) {
                    // Walks back to the last whitespace whose prefix still fits, and breaks after
                    // it. Example with 10px characters and 35px room: in "ab cd", the "c" makes
                    // 40px; the space at index 2 gives 30px, so the next line starts at 3. With no
                    // such space, the break falls at n itself.
                    int n2 = n - 1;
                    while (n2 > sol) {
                        if (Character.isWhitespace(textBuf.charAt(n2))) {
                            if (len_width > fm.charsWidth(textBuf.getValue(), sol,
                                                          (n2 - sol + 1))) {
                                break;
                            }
                        }
                        n2--;
                    }
                    widthExceeded = true;
                    lines[nrOfLines++] = (n2 > sol) ? n2 + 1 : n;
                    // A wrap changes the layout below, so the rest of the area and the line from
                    // fromLine are marked for clearing.
                    ClearToEOP = true;

                    if (ClearToEOL == -1) {
                        ClearToEOL = fromLine;
                    }
                }
            } else if (n - sol > 500) {
                widthExceeded = true;
                lines[nrOfLines++] = n;
                ClearToEOP = true;
                if (ClearToEOL == -1) {
                    ClearToEOL = fromLine;
                }
            }
        }

        // Sentinel entry: lines[nrOfLines] is the text length, so lineNumber and maxLength can
        // read lines[n + 1] for the last line.
        lines[nrOfLines] = textBuf.length();

        updateIndexFrom = -1;
        return widthExceeded;
    }


    int xPos(int x, int ln) {
        // The line ends one before the next line's start, which excludes its break character; the
        // last line runs to the end of the text.
        int len = (ln + 1 < nrOfLines)
                   ? lines[ln + 1] - 1
                   : textBuf.length();

        int x2 = tl_margin;
        int i = lines[ln];
        // Tab stops are every six widths of "X"; a tab jumps to the next stop measured from the
        // margin, so with an 8px "X" a tab at offset 10 goes to offset 48.
        int tw = fm.charWidth('X') * 6;

        // Returns the index just past the first character whose advance reaches x, or the line
        // end.
        while ((x2 < x) && (i < len)) {
            char c = textBuf.charAt(i);
            if (c == '\t') {
                x2 = tl_margin + ((((x2 - tl_margin) / tw) + 1) * tw);
            } else {
                x2 += fm.charWidth(c);
            }
            i++;
        }

        return i;
    }


    public int xy2pos(int x, int y) {
        int ln_out = 0;
        int oldLn = lineNumber(selEnd);
        if (y < 0) {
            if (topLine - 1 < 0) {
                return 0;
            }
            ln_out = topLine - 1;
        } else if (y > height) {
            if (oldLn >= nrOfLines - 1) {
                return textBuf.length();
            }
            ln_out = oldLn + 1;
        } else {
            ln_out = topLine;
            int yPos = tl_margin + fontHeight;
            // Steps down one font height per visible line from topLine, stopping at the last line.
            while ((y > yPos) && (ln_out < (nrOfLines - 1))) {
                yPos += fontHeight;
                ln_out++;
            }
        }


        int i = lines[ln_out];
        int j = ((ln_out + 1) < nrOfLines)
                ? lines[ln_out + 1] - 1
                : textBuf.length();

        int tw = fm.charWidth('X') * 6;
        int x2 = tl_margin;
        while (i < j) {
            char c = textBuf.charAt(i);

            int charWidth = 0;
            if (c == '\t') {
                charWidth = tl_margin + ((((x2 - tl_margin) / tw) + 1) * tw) - x2;
            } else {
                charWidth = fm.charWidth(c);
            }

            // A click picks the nearer side of a character: at x2 = 20 with an 8px glyph, x = 23
            // returns the index before it (20 + 4 > 23), and x = 25 goes on to the next.
            if (x2 + (charWidth / 2) > x) {
                return i;
            }
            x2 += charWidth;
            i++;
        }

        return j;
    }


    public int pos2x(int pos) {
        int ln = lineNumber(pos);
        int tw = 0;
        int x = tl_margin;

        int i = lines[ln];
        while (i < pos) {
            char c = textBuf.charAt(i);
            if (c == '\t') {
                // The tab width is measured only when a tab is met.
                if (tw == 0) {
                    tw = fm.charWidth('X') * 6;
                }
                int nrTabs = ((x - tl_margin) / tw) + 1;
                x = tl_margin + (nrTabs * tw);
            } else {
                x += fm.charWidth(c);
            }
            i++;
        }
        return x;
    }


    public int ln2y(int line) {
        // Top of the line relative to the first visible line; lines above topLine give negative
        // values.
        return tl_margin + fontLeading + (line - topLine) * fontHeight;
    }


    public int lineNumber(int pos) {
        int min = 0;
        int max = nrOfLines - 1;
        int n;

        // Binary search over the start table, relying on the sentinel. With starts {0, 5, 12} and
        // sentinel 20, position 7 gives 1; a position at or past the sentinel ends with min at the
        // last line.
        while (min < max) {
            n = min + ((max - min) >> 1);
            if (pos < lines[n]) {
                max = n - 1;
            } else if (pos >= lines[n + 1]) {
                min = n + 1;
            } else {
                return n;
            }
        }
        return min;
    }

    int maxLength() {
        // At least 10 pixels; the width of each line includes its break characters.
        int max = 10;

        for (int i = 0; i < nrOfLines; i++) {
            int start = lines[i];
            int end = (i + 1 == nrOfLines)
                      ? textBuf.length()
                      : lines[i + 1];
            max = Math.max(max, fm.charsWidth(textBuf.getValue(), start,
                                              (end - start)));
        }
        return max;
    }

    public void updateScrollBars(Rectangle clip) {
        int hSbLength = width - tl_margin - verticalSbPad;
        int maxLen = Math.max(hSbLength, maxLength());
        int hleo = Math.min(LeftEdgeOffset, maxLen - hSbLength);

        // Each existing bar is shown, given current values and repainted under the optional clip,
        // which is removed again afterwards. The pads are then taken from the bars' actual sizes.
        if (vSbWidget != null) {
            vSbWidget.setVisible(true);
            vSbWidget.setValues(topLine, linesInWindow, 0, nrOfLines);
        }
        if (hSbWidget != null) {
            hSbWidget.setVisible(true);
            hSbWidget.setValues(hleo, hSbLength, 0, maxLen);
        }

        if (vSbWidget != null) {
            if (clip != null) {
                vSbWidget.g.setClip(clip.x, clip.y, clip.width, clip.height);
            }
            vSbWidget.render(vSbWidget.g);
            verticalSbPad = vSbWidget.width;

            if (clip != null) {
                vSbWidget.g.setClip(null);
            }
        }

        if (hSbWidget != null) {
            if (clip != null) {
                hSbWidget.g.setClip(clip.x, clip.y, clip.width, clip.height);
            }
            hSbWidget.render(hSbWidget.g);
            horizontalSbPad = hSbWidget.height;

            if (clip != null) {
                hSbWidget.g.setClip(null);
            }
        }
    }

    void scrollTo(int pos) {
        int newLine = lineNumber(pos);
        int x = 0;
        oldTopLine = topLine;
        oldLeftEdgeOffset = LeftEdgeOffset;
        if (newLine >= linesInWindow + topLine) {
            int v = newLine - (topLine + linesInWindow - 1);
            if (topLine + linesInWindow + v > nrOfLines) {
                v = nrOfLines - linesInWindow - topLine;
            }
            scrollVertical(v);
        } else if (newLine < topLine) {
            scrollVertical(newLine - topLine);
        }

        int p2x = pos2x(pos);

        // Visible pixel span in text coordinates; a cursor outside it triggers a horizontal
        // scroll.
        int right_edge = width - tl_margin - verticalSbPad + LeftEdgeOffset;
        int left_edge = LeftEdgeOffset + tl_margin;

        if (p2x > right_edge) {
            int v = p2x - right_edge;
            // Small horizontal moves are raised to 40px or a quarter of the width, whichever is
            // smaller, so the view does not creep a few pixels at a time.
            if (v < 40) {
                v = Math.min(40, width / 4);
            }

            scrollHorizontal(v);
        } else if (p2x < left_edge) {
            int v = p2x - left_edge;
            if (v > -40) {
                v = Math.max(-40, -width / 4);
                // Leftward steps stop at offset zero of the text.
                if (v < -p2x) {
                    v = -p2x;
                }
            }

            scrollHorizontal(v);
        }

        // A navigation key that moved neither the line nor the offset skips the scrollbar update;
        // NavigationOnly is cleared for the next call.
        if (!NavigationOnly ||
            (topLine != oldTopLine || LeftEdgeOffset != oldLeftEdgeOffset)) {
            updateScrollBars(null);
        }

        NavigationOnly = false;
    }


    /**
     * Shifts the visible pixels by v and repaints only the exposed strip, under a narrowed clip.
     * The previous clip, or none, is restored afterwards.
     */
    void scrollHorizontal(int v) {
        if (v == 0) {
            return;
        }

        int len_width = width - tl_margin - verticalSbPad;
        int len_height = height - tl_margin - horizontalSbPad;
        LeftEdgeOffset += v;

        int firstVisibleLine = topLine;
        int lastVisibleLine = linesInWindow;
        lastVisibleLine = Math.min(topLine + lastVisibleLine - 1,
                                   nrOfLines - 1);

        Shape old_clip = g.getClip();

        // A negative v moves content right and exposes a strip of -v pixels on the left; a
        // positive v moves content left and exposes v pixels on the right.
        if (v < 0) {
            g.copyArea(tl_margin, tl_margin, len_width + v, len_height, -v, 0);
            g.clipRect(tl_margin, tl_margin, -v, len_height);
            lookAndFeel.textArea.paintLines(this, firstVisibleLine,
                                            lastVisibleLine);
        } else {
            g.copyArea(tl_margin + v, tl_margin, len_width - v, len_height,
                       -v, 0);
            g.clipRect(tl_margin + len_width - v, tl_margin, v, len_height);
            lookAndFeel.textArea.paintLines(this, firstVisibleLine,
                                            lastVisibleLine);
        }
        g.setClip(old_clip);
    }


    void scrollVertical(int v) {
        // Upward scrolling is clamped so that topLine cannot go below zero.
        if (topLine < -v) {
            v = -topLine;
        }

        if (v < 0) {
            topLine += v;
            // Rows still visible are moved down by the scroll amount. If the jump is a whole
            // window or more, nothing is copied and only the new top lines are painted.
            if (v + linesInWindow > 0) {
                int copyHeight = (v + linesInWindow) * fontHeight;
                int len_width = width - tl_margin - verticalSbPad;

                g.copyArea(tl_margin, tl_margin, len_width,
                                copyHeight, 0, -v * fontHeight);
            }
            int lastLine = topLine + (-v);
            if (lastLine > nrOfLines - 1) {
                lastLine = nrOfLines - 1;
            }
            lookAndFeel.textArea.paintLines(this, topLine, lastLine);
        } else if (v > 0) {
            topLine += v;
            // Rows below the first v are moved up. Only the v new rows at the bottom are painted,
            // and no copy happens when the jump is a whole window or more.
            if (v < linesInWindow) {
                int destTop = tl_margin + (v * fontHeight);
                int copyHeight = (linesInWindow - v) * fontHeight;
                int len_width = width - tl_margin - verticalSbPad;

                g.copyArea(tl_margin, destTop,
                                len_width, copyHeight,
                                0, -v * fontHeight);
            }
            lookAndFeel.textArea.paintLines(this,
                                            topLine + (linesInWindow - v),
                                            topLine + linesInWindow - 1);
        }
    }

    public void callbackNScrollable(NScrollbarWidget w, int value) {
        if (w.orientation == Scrollbar.VERTICAL) {
            // Scrollbar values are trusted as the new top line, and an unchanged value skips the
            // redraw.
            if (topLine == value) {
                return;
            }

            topLine = value;
            vSbWidget.setValues(topLine, linesInWindow, 0, nrOfLines);
        } else {
            int hSbLength = width - tl_margin - verticalSbPad;
            int maxLen = Math.max(hSbLength, maxLength());
            int hleo = Math.min(LeftEdgeOffset, maxLen - hSbLength);

            // A one-unit arrow step is rounded to the next multiple of 10 in that direction and
            // kept within the scroll range. For example, with offset 20, a value of 21 becomes 30
            // and a value of 19 becomes 10.
            if (value == LeftEdgeOffset + 1) {
                value = ((value + 9) / 10) * 10;
                if (value > maxLen - hSbLength) {
                    value = maxLen - hSbLength;
                }
            } else if (value == LeftEdgeOffset - 1) {
                value = (value / 10) * 10;
                if (value < 0) {
                    value = 0;
                }
            }

            if (hleo == value) {
                return;
            }

            LeftEdgeOffset = value;
            hSbWidget.setValues(hleo, hSbLength, 0, maxLen);
        }
        // Full redraw, since the position changed without a pixel copy.
        render();
    }

    public NComponentWidget getNScrollableWidget() {
        return this;
    }

    public int getNScrollableScrollbarVis() {
        return ((TextArea) target).getScrollbarVisibility();
    }

    public void doNavigationKey(int key, boolean ext, boolean ctrl) {
        int newLine = 0;
        // Keys not handled below leave the cursor unchanged.
        int ln = lineNumber(cursorPos);

        switch (key) {
            case KeyEvent.VK_UP:
                NavigationOnly = true;
                if (ln <= 0) {
                    return;
                }

                // Up and down keep the pixel column of the first move in a series, so passing
                // through short lines does not lose the column.
                if (lastHorizontalPos == -1) {
                    lastHorizontalPos = pos2x(cursorPos);
                }

                cursorPos = xPos(lastHorizontalPos, ln - 1);
                // Without the extend flag, the anchor follows the cursor and collapses the
                // selection; with it, the selection grows.
                if (!ext) {
                    anchorPos = cursorPos;
                }
                scrollTo(cursorPos);
                return;

            case KeyEvent.VK_DOWN:
                NavigationOnly = true;
                if (ln >= (nrOfLines - 1)) {
                    return;
                }

                if (lastHorizontalPos == -1) {
                    lastHorizontalPos = pos2x(cursorPos);
                }

                cursorPos = xPos(lastHorizontalPos, ln + 1);
                if (!ext) {
                    anchorPos = cursorPos;
                }
                scrollTo(cursorPos);

                return;

            case KeyEvent.VK_PAGE_UP:
                NavigationOnly = true;

                if (ln <= 0) {
                    return;
                }

                if (linesInWindow <= 1) { // 1 or less
                    newLine = topLine - 1;
                } else {
                    // Page Up first jumps to the top visible line, and after that by a window less
                    // one line, keeping one line of overlap.
                    if (ln > topLine) {
                        newLine = topLine;
                    } else {
                        newLine = topLine - linesInWindow + 1;
                    }
                }
                if (newLine < 0) {
                    newLine = 0;
                }

                cursorPos = xPos(pos2x(cursorPos), newLine);
                if (!ext) {
                    anchorPos = cursorPos;
                }
                scrollTo(cursorPos);
                return;

            case KeyEvent.VK_PAGE_DOWN:
                NavigationOnly = true;
                int lastLine = topLine + linesInWindow - 1;

                if (ln >= nrOfLines - 1) {
                    return;
                }

                if (linesInWindow <= 1) { // 1 or less
                    newLine = topLine + 1;
                } else {
                    // Page Down first jumps to the last visible line, then by a window less one
                    // line, and is capped at nrOfLines.
                    if (ln < lastLine) {
                        newLine = lastLine;
                    } else {
                        newLine = lastLine + linesInWindow - 1;
                    }
                }
                if (newLine > nrOfLines) {
                    newLine = nrOfLines;
                }

                cursorPos = xPos(pos2x(cursorPos), newLine);
                if (!ext) {
                    anchorPos = cursorPos;
                }
                scrollTo(cursorPos);
                return;

            case KeyEvent.VK_HOME:
                NavigationOnly = true;
                if (ctrl) {
                    cursorPos = 0;
                } else {
                    // Home goes to the start of the current line, or to the start of the text with
                    // Ctrl.
                    cursorPos = lines[ln];
                }
                if (!ext) {
                    anchorPos = cursorPos;
                }
                scrollTo(cursorPos);
                return;

            case KeyEvent.VK_END:
                NavigationOnly = true;
                if (!ctrl && (ln + 1 != nrOfLines)) {
                    // End stops before the line's break character, or goes to the text end on the
                    // last line or with Ctrl.
                    cursorPos = lines[ln + 1] - 1;
                } else {
                    cursorPos = textBuf.length();
                }

                if (!ext) {
                    anchorPos = cursorPos;
                }
                scrollTo(cursorPos);
                return;
        }
    }
}
