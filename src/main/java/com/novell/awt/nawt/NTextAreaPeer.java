/*
 * Implements the AWT TextArea peer by forwarding each call to the NTextAreaWidget it creates
 * before initPeer. Calls that change text, selection, caret or editability re-render the widget
 * afterwards, while queries and size requests do not. getText reads the widget's textBuf directly.
 * The deprecated methods only forward to their replacements and so render in the same way.
 */
package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.TextArea;
import java.awt.peer.TextAreaPeer;

public class NTextAreaPeer extends NTextComponentPeer
    implements TextAreaPeer
{
    NTextAreaPeer(TextArea target)
    {
        super(target);
        // The widget field is assigned before initPeer so that it is set when initPeer runs.
        widget = new NTextAreaWidget(this);
        initPeer();
    }

    public int getCaretPosition()
    {
        return ((NTextAreaWidget)widget).getCaretPosition();
    }

    public int getSelectionEnd()
    {
        return ((NTextAreaWidget)widget).getSelectionEnd();
    }

    public int getSelectionStart()
    {
        return ((NTextAreaWidget)widget).getSelectionStart();
    }

    public String getText()
    {
        // Reads the buffer as it is, with no render.
        return ((NTextAreaWidget)widget).textBuf.toString();
    }

    public void select(int start, int end)
    {
        ((NTextAreaWidget)widget).select(start, end);
        widget.render();
    }

    public void setCaretPosition(int pos)
    {
        ((NTextAreaWidget)widget).setCaretPosition(pos);
        widget.render();
    }

    public void setEditable(boolean editable)
    {
        ((NTextAreaWidget)widget).setEditable(editable);
        widget.render();
    }

    public void setText(String text)
    {
        ((NTextAreaWidget)widget).setText(text);
        widget.render();
    }

    public Dimension getMinimumSize(int rows, int columns)
    {
        return ((NTextAreaWidget)widget).getMinimumSize(rows, columns);
    }

    public Dimension getPreferredSize(int rows, int columns)
    {
        return ((NTextAreaWidget)widget).getPreferredSize(rows, columns);
    }

    public void insert(String text, int pos)
    {
        ((NTextAreaWidget)widget).insert(pos, text);
        widget.render();
    }

    /**
     * The insertion point is the smaller of start and end, so replaceRange("x", 5, 2) inserts at 2.
     */
    public void replaceRange(String text, int start, int end)
    {
        ((NTextAreaWidget)widget).delete(start, end);
        ((NTextAreaWidget)widget).insert(Math.min(start,end), text);
        // One render after both steps shows the finished replacement rather than the deletion
        // alone.
        widget.render();
    }

    /****************************************************************************
     *                       Deprecated peer methods
     ****************************************************************************/
    
    /**
     * @deprecated replaced by insert(String, int)
     */
    public void insertText(String txt, int pos)
    {
        // Goes through insert, so the text area is re-rendered just as with the current method.
        insert(txt, pos);
    }

    /**
     * @deprecated replaced by getMinimumSize(int, int)
     */
    public Dimension minimumSize(int rows, int cols)
    {
        return this.getMinimumSize(rows, cols);
    }

    /**
     * @deprecated replaced by getPreferredSize(int, int)
     */
    public Dimension preferredSize(int rows, int cols)
    {
        return this.getPreferredSize(rows, cols);
    }

    /**
     * @deprecated replaced by replaceRange(String, int, int)
     */
    public void replaceText(String txt, int start, int end)
    {
        // Goes through replaceRange, so the smaller of start and end is again the insertion point.
        replaceRange(txt, start, end);
    }
}
// end of NTextAreaPeer.java
