package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NComponentWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NImage;
import com.novell.awt.nawt.NScrollbarWidget;
import com.novell.awt.nawt.nlookandfeel.NLookAndFeel;
import com.novell.awt.nawt.nlookandfeel.NScrollbarLAF;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.Toolkit;

/**
 * Draws scrollbars and computes their button, thumb and thumb-field geometry. Thumb and stipple
 * images are static and shared by every scrollbar.
 */
class NMetalScrollbar implements NScrollbarLAF {

  private NMetal laf;

  NMetalScrollbar(NMetal laf) {
    this.laf = laf;
  }

  public void render(NGraphics g, NScrollbarWidget sb) {
    // first check target
    boolean enabled = (sb.getTarget()).isEnabled();

    // find the images if necessary
    if (stippleImageHorz == null) {
      synchronized (sb) {
        getImages(sb);
      }
    }

    // render background
    g.setColor(NMetalColor.secondary3);

    // if both scroll bars are visible, render the corner area
    if (sb.scrollbarVis == TextArea.SCROLLBARS_BOTH) {
      if (sb.orientation == Scrollbar.VERTICAL) {
        // Fills the square corner beyond the increment button that both bars leave uncovered.
        g.fillRect(0, sb.unitIncRect.y + sb.size,
                   sb.width, sb.height - (sb.unitIncRect.y + sb.size));
      } else {
        g.fillRect(sb.unitIncRect.x + sb.size, 0,
                   sb.width - (sb.unitIncRect.x + sb.size), sb.height);
      }
    }

    // render thumbfield
    if (sb.orientation == Scrollbar.VERTICAL) {
      g.drawLine(sb.thumbField.x + sb.thumbField.width - 1, sb.thumbField.y,
                 sb.thumbField.x + sb.thumbField.width - 1,
                 sb.thumbField.y + sb.thumbField.height);
    }

    NMetal.fill3DRect(g, sb.thumbField.x, sb.thumbField.y, sb.thumbField.width,
                      sb.thumbField.height, true, false);

    // While scrolling with no clip set, only the cached thumb image is copied and the buttons are
    // not redrawn.
    if (sb.isScrolling() && g.getClipBounds() == null) {
      blitThumb(g, sb);
    } else {
      // render thumb
      if (enabled && !sb.thumbRect.isEmpty()) {
        // The thumb is drawn at the image origin and then copied to thumbRect's position by
        // blitThumb.
        Graphics offScreenGraphics = ( (sb.orientation == Scrollbar.VERTICAL) ?
                                      thumbImageVert.getGraphics() :
                                      thumbImageHorz.getGraphics());
        offScreenGraphics.setColor(NMetalColor.primary2);
        NMetal.fill3DRect(offScreenGraphics, 0, 0, sb.thumbRect.width,
                          sb.thumbRect.height, false, false);

        // The stipple is inset 3 pixels left and 4 pixels top. A 17 by 40 thumb gets a 10 by 31
        // stipple, matching the size - 7 and size - 9 image sides.
        int stippleWidth = sb.thumbRect.width - 7;
        int stippleHeight = sb.thumbRect.height - 9;
        offScreenGraphics.drawImage(
            (sb.orientation == Scrollbar.VERTICAL) ? stippleImageVert :
            stippleImageHorz,
            3, 4, 3 + stippleWidth, 4 + stippleHeight,
            0, 0, stippleWidth, stippleHeight, null, null);
        offScreenGraphics.dispose();

        blitThumb(g, sb);

      }

		/*
		 now that we've rendered the thumb, we can paint the unit increment and
		 decrement because they may have overlapped
		*/

      // render background
      g.setColor(NMetalColor.secondary3);
      // The buttons are painted after the thumb so they cover any overlap with it.
      NMetal.fill3DRect(g, sb.unitDecRect.x, sb.unitDecRect.y, sb.size, sb.size,
                        false);

      // render unit inc
      g.setColor(NMetalColor.secondary3);
      NMetal.fill3DRect(g, sb.unitIncRect.x, sb.unitIncRect.y, sb.size, sb.size,
                        false);

      // render arrows
      g.setColor( (enabled) ? Color.black : NMetalColor.secondary1);
      NMetal.drawArrow( (sb.orientation == Scrollbar.VERTICAL) ? NMetal.UP : NMetal.LEFT, g,
                       sb.unitDecRect.x, sb.unitDecRect.y, sb.size, sb.size);
      NMetal.drawArrow( (sb.orientation == Scrollbar.VERTICAL) ? NMetal.DOWN : NMetal.RIGHT, g,
                       sb.unitIncRect.x, sb.unitIncRect.y, sb.size, sb.size);
    }
  }

  private void blitThumb(NGraphics g, NScrollbarWidget sb) {
    // The clip trims the image's last column and row, and resetting it to null keeps later drawing
    // unclipped.
    g.setClip(sb.thumbRect.x, sb.thumbRect.y,
              sb.thumbRect.width - 1, sb.thumbRect.height - 1);
    g.drawImage( (sb.orientation == Scrollbar.VERTICAL) ? thumbImageVert :
                thumbImageHorz, sb.thumbRect.x, sb.thumbRect.y, null);
    g.setClip(null);
  }

  static Image stippleImageHorz, stippleImageVert;
  static Image thumbImageVert, thumbImageHorz;

  /**
   * Built once from the first scrollbar rendered. The long side is screen-sized so any length
   * fits, and the short side comes from that first bar's size.
   */
  private void getImages(NScrollbarWidget sb) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    int size = sb.getSize();
    Component target = sb.getTarget();

    // images are sized to the screen so any scrollbar length fits; made as NImages, since the
    // target's createImage gives null while its peer is still being built
    stippleImageHorz =
        new NImage(target, screenSize.width, size - 9);
    stippleImageVert =
        new NImage(target, size - 7, screenSize.height);

    thumbImageVert =
        new NImage(target, size, screenSize.height);
    thumbImageHorz =
        new NImage(target, screenSize.width, size);

    NMetal.drawStippleRect(stippleImageHorz.getGraphics(), 0, 0,
         screenSize.width, size - 9, NMetalColor.primary2, false);

    NMetal.drawStippleRect(stippleImageVert.getGraphics(), 0, 0,
         size - 7, screenSize.height, NMetalColor.primary2, false);
  }

  /**
   * Get the rectangle of the unit decrement button
   * @param sb Scrollbar that we're rendering
   * @return Rectangle the bounds of the unit decrement button
   */
  public Rectangle getUnitDecRect(NScrollbarWidget sb) {
    return new Rectangle(0, 0, sb.size, sb.size);
  }

  /**
   * Get the rectangle of the unit increment button
   * @param sb Scrollbar that we're rendering
   * @return Rectangle the bounds of the unit increment button
   */
  public Rectangle getUnitIncRect(NScrollbarWidget sb) {
    // When both bars show, the length is reduced by one size to leave the corner free.
    int h = sb.height;
    int w = sb.width;

    if (sb.scrollbarVis == TextArea.SCROLLBARS_BOTH) {
      h -= sb.size;
      w -= sb.size;
    }

    if (sb.orientation == Scrollbar.VERTICAL) {
      return new Rectangle(0, h - sb.size, sb.size, sb.size);
    } else {
      return new Rectangle(w - sb.size, 0, sb.size, sb.size);
    }
  }

  /**
   * Get the rectangle of the thumb
   * @param sb Scrollbar that we're rendering
   * @return Rectangle the bounds of the thumb
   */
  public Rectangle getThumbRect(NScrollbarWidget sb) {
    int dimY = sb.height;
    int dimX = sb.width;

    if (sb.scrollbarVis == TextArea.SCROLLBARS_BOTH) {
      dimY -= sb.size;
      dimX -= sb.size;
    }

    // The thumb travels between two gaps of size - 2, one at each end of the track.
    int thumbGap = sb.size - 2;
    int range = sb.maximum - sb.minimum;
    int clickSize = (sb.orientation == Scrollbar.VERTICAL) ? dimY : dimX;

    // gap at top, plus gap at bottom
    clickSize -= (2 * thumbGap);

    int thumbRectSize = 0;
    int thumbRectLocation = 0;

    // If the whole range is visible, the thumb stays 0 by 0, so render skips it; the condition
    // also keeps the divisor below positive.
    if (range > sb.amountVisible) {
      // The thumb is never shorter than half a gap. With size 17, height 200, range 0 to 100 and
      // 10 visible, the gap is 15, the track is 170, the thumb is 17 and the travel is 153; value
      // 45 places it at 45 * 153 / 90 + 15 = 91.
      int baseHeight = Math.max(thumbGap / 2, sb.amountVisible * clickSize / range);
      int slidingSize = clickSize - baseHeight;
      thumbRectSize = baseHeight;
      int valueTravel = range - sb.amountVisible;
      thumbRectLocation = (sb.value - sb.minimum) * slidingSize / valueTravel;
    }

    if (sb.orientation == Scrollbar.VERTICAL) {
      return new Rectangle(0, thumbRectLocation + thumbGap,
                           sb.size, thumbRectSize);
    } else {
      return new Rectangle(thumbRectLocation + thumbGap, 0,
                           thumbRectSize, sb.size);
    }
  }

  /**
   * Get the rectangle of the thumbfield, where the thumb may be dragged
   * @param sb Scrollbar that we're rendering
   * @return Rectangle the bounds of the thumbfield
   */
  public Rectangle getThumbField(NScrollbarWidget sb) {
    // The field starts at size - 2 and is 2 * size - 3 shorter than the bar; size 17 on a
    // 200-pixel bar gives y 15 and height 169.
    int h = sb.height;
    int w = sb.width;

    if (sb.scrollbarVis == TextArea.SCROLLBARS_BOTH) {
      h -= sb.size;
      w -= sb.size;
    }

    // make the horizontal/vertical thumb outer edge line up
    if (sb.orientation == Scrollbar.VERTICAL)
      return new Rectangle(0, sb.size - 2, sb.width, h - (2 * sb.size - 3));
    else
      return new Rectangle(sb.size - 2, 0, w - (2 * sb.size - 3), sb.height);
  }

  /**
   * Reads the property on every call and defaults to 17; a non-numeric value throws
   * NumberFormatException.
   */
  public int getMinSize(NComponentWidget nc) {
    return Integer.valueOf(NLookAndFeel.props.getProperty(NLookAndFeel.SCROLLBARSIZE_PROP_NAME,
      NLookAndFeel.SCROLLBARSIZE_DEFAULT)).intValue();
  }

}
