/*
 * Paints a Metal choice as a 3D button holding the selected item's text, with a down arrow at its
 * right end, and supplies the baseline, minimum size and default font for it. Text and arrow
 * layout share the padding constants, so render, getBaseline and getMinSize agree on where the
 * text and arrow sit.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NChoiceWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.nlookandfeel.NChoiceLAF;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

/**
* Metal look and feel for choices: a 3D button with the selected item
* and a drop-down arrow.
*/
class NMetalChoice implements NChoiceLAF
    {
    private NMetal laf;

    private static final int TEXT_LEFT_PAD = 4;
    private static final int TEXT_RIGHT_PAD = 4;
    private static final int TEXT_XPAD = TEXT_LEFT_PAD + TEXT_RIGHT_PAD;
    private static final int TEXT_YPAD = 6;

    private static final int ARROW_WIDTH  = 12;
    private static final int ARROW_HEIGHT = 6;
    private static final int ARROW_PAD = 5;

    NMetalChoice(NMetal laf)
        {
        this.laf = laf;
        }

    /**
    * NChoiceLAF implementation
    */
    public void render(NGraphics g, NChoiceWidget widget)
        {
        g.setColor(widget.getBackground());
        NMetal.fill3DButton(g, 0, 0, widget.width, widget.height, widget.isDown);
        if(widget.hasFocus)
            {
            g.setColor(NMetalColor.primary2);
            g.drawRect(2, 2, widget.width-6, widget.height-6);
            }
        g.setColor(widget.isEnabled ? widget.getForeground() : NMetalColor.secondary1);
        g.setFont(widget.font);
        // Trimming drops surrounding spaces before the fit test. With a 100-pixel widget the text
        // may take at most 75 pixels; characters are removed from the end one at a time, down to
        // an empty string if nothing fits.
        String label = widget.getSelectedItem().trim();
        //Cut the label until it fits beside the arrow
        while(widget.fm.stringWidth(label)
            +TEXT_XPAD
            +ARROW_WIDTH
            +ARROW_PAD
            > widget.width && label.length()>0)
            {
            label = label.substring(0, label.length()-1);
            }
        g.drawString(label, TEXT_LEFT_PAD, widget.baseline);
        // The arrow's right edge stays ARROW_PAD pixels inside the widget, and its top is (height
        // - 6) / 2, so a 20-pixel choice puts it at 7.
        NMetal.drawArrow(NMetal.DOWN,g,
                        widget.width-ARROW_WIDTH-ARROW_PAD,
                        (widget.height-TEXT_YPAD)/2, 
                        ARROW_WIDTH, 
                        ARROW_HEIGHT);
        }
            
    public int getBaseline(NChoiceWidget widget)
        {
        // Centres the font's ascent-plus-descent box: height 20, ascent 10 and descent 3 give 7 /
        // 2 = 3, plus 10 is 13. The absolute value keeps the offset positive when the widget is
        // shorter than the text.
        return
            Math.abs(widget.height-(widget.fm.getMaxDescent()+widget.fm.getMaxAscent()))/2+
            widget.fm.getMaxAscent();
        }
    
    public Dimension getMinSize(NChoiceWidget widget)
        {
        Vector items = widget.getItems();
        String largest = "";
        // The longest item is chosen by character count, then measured in pixels once; an empty
        // list measures an empty string.
        for(int i=0; i<items.size(); i++)
            {
            String s = (String)items.elementAt(i);
            if(s.length()>largest.length())
                largest = s;
            }
        // Width is text plus 25 pixels; height is never below ARROW_HEIGHT.
        return new Dimension(
            widget.fm.stringWidth(largest)+TEXT_XPAD+ARROW_WIDTH+ARROW_PAD,
            Math.max(widget.fm.getMaxAscent()+widget.fm.getMaxDescent()+TEXT_YPAD, ARROW_HEIGHT));
        }

    public Font getDefaultFont()
        {
        return new Font("Dialog",Font.PLAIN,10);
        }

    }
