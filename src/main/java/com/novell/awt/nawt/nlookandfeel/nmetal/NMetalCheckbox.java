/*
 * Paints a Metal-style checkbox or radio button followed by its label. render clears the widget to
 * its background and draws a square box when the peer has no checkbox group, or a round button
 * when it has one. It then draws the label and, with focus, a focus rectangle around it. Both
 * shapes are sized from widget.start, the label's x offset, and getCheckboxSize supplies that size
 * from the font metrics.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NCheckboxPeer;
import com.novell.awt.nawt.NCheckboxWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.nlookandfeel.NCheckboxLAF;

import java.awt.Color;

/**
* Metal look and feel for checkboxes and radio buttons.
*/
class NMetalCheckbox implements NCheckboxLAF
    {
    static final int TEXT_YPAD = 2;

    private NMetal laf;

    NMetalCheckbox(NMetal laf)
        {
        this.laf = laf;
        }

    public void render(NGraphics g, NCheckboxWidget widget)
        {
        g.setColor(widget.getBackground());
        g.fillRect(0, 0, widget.width, widget.height);
        // A non-null group on the peer marks a radio button, so the round shape is drawn instead
        // of the square box.
        if(((NCheckboxPeer)widget.peer).cbg==null)
            drawCheckbox(g,widget);
        else
            drawRadioButton(g,widget);
        g.setColor(widget.isEnabled ? widget.getForeground() : NMetalColor.secondary1);
        g.setFont(widget.font);
        if(widget.label!=null)
            g.drawString(widget.label, 1+widget.start, widget.baseline);
        if(widget.hasFocus)
            {
            int w = widget.label!=null ? widget.fm.stringWidth(widget.label) : 0;
            g.setColor(NMetalColor.primary2);
            // The focus outline starts at x = start and spans the label width plus one pixel; its
            // top sits one pixel above the tallest glyph.
            g.drawRect(widget.start, widget.baseline-widget.fm.getMaxAscent()-1, w+1, widget.start-2);
            }
            
        }
      
    private void drawCheckbox(NGraphics g, NCheckboxWidget widget)
    {
        int x = 2;
        int y = 3;
        
        // The box side runs from x = 2 up to the label start, so a start of 16 gives a 14-pixel
        // box.
        int w = widget.start - x;
        
        if(widget.isEnabled)
        {
            g.setColor(widget.getBackground());
            NMetal.fill3DButton(g,x,y,w,w,widget.isDown);
            g.setColor(widget.getForeground());
        }
        else
        {
             g.setColor(NMetalColor.secondary1);
             g.drawRect(x,y,w-2,w-2);
             g.setColor(NMetalColor.secondary1);
        } 
        
        if(widget.state) 
            NMetal.drawCheckmark(g,x,y); 
    }

    private void drawRadioButton(NGraphics g, NCheckboxWidget widget)
    {
        int x = 1;
        int y = 3;
        int w = widget.start - 5;     
        
        if (!widget.isDown)
        {
            g.setColor(widget.getBackground());
            g.fillOval(x,y,w,w);
        }
            
        if (widget.isEnabled)
        {

            g.setColor(Color.white);
            g.drawOval(x+1,y+1,w,w);
            if (widget.isDown)
            {
                g.setColor(widget.getBackground().darker());
                g.fillOval(x,y,w,w);
            }
            g.setColor(widget.getForeground());
        }
        else
        {
            g.setColor(NMetalColor.secondary1);
        }

        g.drawOval(x,y,w,w);
        
        if (widget.state)
        {
            // The dot is about half the circle and centred in it: w = 11 gives d = 6 and off = 2,
            // so the dot covers pixels 3 to 8 of the ring.
            int d = (w+1)/2;
            int off = (w-d)/2;
            g.fillOval(x+off, y+off, d, d);
        }
    }
    
    /**
     * Never below 14: an ascent of 11 plus a descent of 4 plus 2 gives 17, which becomes 16.
     */
    public int getCheckboxSize(NCheckboxWidget widget)
        {
        //The checkbox size is derived from the font height, rounded down
        //to an even number.
        return 2*(Math.max(14, widget.fm.getMaxAscent()+widget.fm.getMaxDescent()+2)/2);
        }

    }
