package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NListWidget;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Look and Feel API for list.
 **/
public interface NListLAF {
    /**
     * Render the list items from firstDirtyItem to lastDirtyItem; a negative one redraws the whole list
     **/
    public void render(NGraphics g, NListWidget l, int firstDirtyItem, int lastDirtyItem);

    /**
     * Return the rectangle bounds for the i item
     **/
    public Rectangle getRectForItem(NListWidget l, int i);

    /**
     * Return the item height
     **/
    public int getItemHeight(NListWidget l);

    /**
     * Return the minimum size of the list with num_items visible
     **/
    public Dimension getMinimumSize(NListWidget l, int num_items);
}
