/*
 * Draws one of three states from an image strip, where each state is a width x height tile at its
 * own offset in the image. draw copies that tile to 0,0, and the disabled tile wins over the
 * selected one when both apply. For example, with 16x16 tiles and a selected offset of (16,0), the
 * source x runs from 16 to 32. Without an image it draws nothing and returns false.
 */
package com.novell.awt.nawt;

import java.awt.Image;
import java.awt.Point;

public class NSelectableImage
{
    public Image image;
    Point unselectedOffset, selectedOffset, disabledOffset;
    int width, height;

    public NSelectableImage(Image i, int w, int h, Point unsel_off, 
                           Point sel_off, Point disabled_off)
    {
        image = i;
        unselectedOffset = unsel_off;
        selectedOffset = sel_off;
        disabledOffset = disabled_off;
        width = w;
        height = h;
    }
    
    public boolean draw(NGraphics g, boolean isSelected, boolean isEnabled)
    {
        if (image == null) {
            return false;
        }

        Point offset;
        if (!isEnabled) {
            offset = disabledOffset;
        } else if (isSelected) {
            offset = selectedOffset;
        } else {
            offset = unselectedOffset;
        }

        g.drawImage(image, 0, 0, width, height,
            offset.x, offset.y, offset.x + width, offset.y + height,
            null, null);
        return true;
    }
}
// end of NSelectableImage.java
