/*
 * Paints a Metal label as a background fill plus one line of text, and computes where that text
 * goes. getStart gives its x from the alignment, getBaseline gives its y, and getMinSize pads the
 * text size.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NComponentWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NLabelWidget;
import com.novell.awt.nawt.nlookandfeel.NLabelLAF;

import java.awt.Dimension;
import java.awt.Label;

/**
* Metal look and feel for labels.
*/
class NMetalLabel implements NLabelLAF
    {

    static final int TEXT_XPAD = 8;
    static final int TEXT_YPAD = 6;

    public void render(NGraphics g, NLabelWidget widget)
        {
        g.setColor(widget.getBackground());
        g.fillRect(0, 0, widget.width, widget.height);
        g.setColor(widget.isEnabled ? widget.getForeground() : NMetalColor.secondary1);
        g.setFont(widget.font);
        if(widget.label!=null)
            g.drawString(widget.label, widget.start, widget.baseline);
        }
            
    public int getBaseline(NComponentWidget widget)
        {
        // With no height to centre in, the baseline sits 3 pixels plus the ascent from the top.
        if(widget.height==0)
            {
            return 3+widget.fm.getMaxAscent();
            }
        else
            {
            // Centres the text vertically: height 20, ascent 12 and descent 4 give (20 + 8) / 2 =
            // 14.
            return (widget.height+
                widget.fm.getMaxAscent()-widget.fm.getMaxDescent()
                )/2;
            }
        }

    public int getStart(NComponentWidget widget, String s, int alignment)
        {
        // Any alignment other than LEFT and CENTER is right. Null text is always placed at 0.
        if(alignment==Label.LEFT || s==null) //left
            return 0;
        else
            {
            int w = s != null ? widget.fm.stringWidth(s) : 0;
            // For a 100-pixel label and 40-pixel text, centre gives 30 and right gives 59.
            if(alignment==Label.CENTER) //center
                return (widget.width-w)/2;
            else
                return widget.width-w-1; //right
            }
        }

    public Dimension getMinSize(NComponentWidget widget, String title)
        {
        return new Dimension(
            (title != null ? widget.fm.stringWidth(title) : 0)+TEXT_XPAD,
            widget.fm.getMaxAscent()+widget.fm.getMaxDescent()+TEXT_YPAD); 
        }

    }
