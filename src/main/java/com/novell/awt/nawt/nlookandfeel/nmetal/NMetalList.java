package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NComponentWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NListWidget;
import com.novell.awt.nawt.nlookandfeel.NListLAF;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Metal look and feel for lists. The list is rendered into an offscreen
 * image kept on the widget, which is then copied to the screen.
 */
class NMetalList implements NListLAF
    {
    private NMetal laf;

    NMetalList(NMetal laf)
        {
        this.laf = laf;
        }

    static final int TEXT_XPAD = 4;
    static final int TEXT_YPAD = 2;

    /**
    * Implementation of NListLAF
    * @param firstDirtyItem the first item that needs updating
    * @param lastDirtyItem the last item that needs updating
    * A negative item means the whole list is redrawn.
    */
    public void render(NGraphics g2d,
        NListWidget list,
        final int firstDirtyItem,
        final int lastDirtyItem)
        {
        int lW = 0;
        int lH = 0;
        // The lock covers only reading the size; the drawing below runs without it.
        synchronized (list)
            {
            //Freeze the size for the duration of the render
            lW = list.width;
            lH = list.height;
            }

        // An empty area creates no image and draws nothing.
        if (lW <= 0 || lH <= 0)
            {
            return;
            }

        // The image is made once at the first nonzero size and reused. Later calls do not compare
        // its size with lW and lH.
        if (list.listImg == null)
            {
            list.listImg =
                (list.target!=null ? list.target : ((NComponentWidget)list.listClient).target)
                .createImage(lW, lH);
            }
        Graphics g = list.listImg.getGraphics();

        renderOffscreen(g, list, firstDirtyItem, lastDirtyItem);
        g2d.drawImage(list.listImg, 0, 0, lW, lH, 0, 0, lW, lH, null, null);
        g.dispose();
    }

    private void renderOffscreen(
        Graphics g,
        NListWidget list,
        final int firstDirtyItem,
        final int lastDirtyItem)
        {
        // A negative index at either end forces a full redraw.
        boolean fullRedraw =
            (firstDirtyItem < 0)
                || (lastDirtyItem < 0);

        g.setColor(Color.white);
        //Handle full redraw
        int start;
        int end;
        if (fullRedraw)
            {
            // A full redraw repaints the bevel and every item from the top visible one. The loop
            // still stops after the last visible item.
            NMetal.fill3DRect(g, 0, 0, list.width, list.height, true, false);
            start = list.topItemVisible;
            end = list.itemCount - 1;
            }
        else
            {
            // Only the rows between the two dirty items are cleared to white, the color set above.
            Rectangle pR =
                getRectForItem(list, lastDirtyItem).union(
                    getRectForItem(list, firstDirtyItem));
            g.fillRect(pR.x, pR.y, pR.width, pR.height);
            start = firstDirtyItem;
            end = lastDirtyItem;
            }

        g.setColor(list.getForeground());
        g.setFont(list.font);
        
        int descent = list.fm.getMaxDescent();
        // The baseline is the bottom of the row less the descent. With itemHeight 16 and descent
        // 3, the top row's baseline is 14 in a row spanning 2 to 17.
        int yPos = list.itemHeight * (start - list.topItemVisible + 1) - descent+1;
        // Items past the visible window are skipped even if end is larger.
        for (int i = start;
            i <= end && i < (list.topItemVisible + list.numItemsVisible);
            i++, yPos += list.itemHeight)
            {
            //Render Background: an ImageList item's image cell for its state, or else the
            //selection fill
            Rectangle ir = getRectForItem(list, i);
            g.translate(ir.x, ir.y);
            boolean imaged = list.itemImgs != null && list.itemImgs[i] != null
                && list.itemImgs[i].draw((NGraphics) g, list.selected[i], list.isEnabled);
            g.translate(-ir.x, -ir.y);
            if (!imaged && list.selected[i])
                {
                // The selection fill comes first, then the focus frame over it, then the text, so
                // the text stays on top.
                g.setColor(NMetalColor.primary3);
                Rectangle rr = getRectForItem(list, i);
                g.fillRect(rr.x, rr.y, rr.width, rr.height);
                }
            if (list.hasFocus && i == list.focusItem)
                {
                g.setColor(NMetalColor.primary2);
                Rectangle rr = getRectForItem(list, i);
                g.drawRect(
                    rr.x + 1,
                    rr.y + 1,
                    rr.width - 4,
                    rr.height - 4);
                }

            //Render Text fg
            g.setColor(                    
                !list.isEnabled && !list.selected[i] 
                    ? NMetalColor.secondary1
                    : list.getForeground());
            // Disabled items draw grey only when unselected; selected ones keep the foreground.
            g.drawString(list.items[i], TEXT_XPAD, yPos);
            
            }
        }

    /**
    * Return the bounds of the <i>visible</i> item.
    * Coordinates are relative to the origin of the 
    * associated native component.
    */
    public Rectangle getRectForItem(NListWidget list, int index)
        {
        // Items above the top visible one get a negative y.
        index -= list.topItemVisible;
        return new Rectangle(
            2,
            2 + (index * list.itemHeight),
            list.width - 4,
            list.itemHeight);
        }

    /**
    * Returns the height of each item in the list
    */
    public int getItemHeight(NListWidget list)
        {
        // Each row is the font height plus 2 pixels.
        return list.fm.getMaxAscent() + list.fm.getMaxDescent()+2;
        }

    /**
    * Return the default min size for the list.
    */
    public Dimension getMinimumSize(NListWidget list, int minItemsVisible)
        {
        int listWidth = 100;
        // The extra 4 pixels cover the 2-pixel inset at top and bottom. Four rows of 16 give 68.
        int listHeight = minItemsVisible * (list.itemHeight) + 4;
        return new Dimension(listWidth, listHeight);
        }

    }
