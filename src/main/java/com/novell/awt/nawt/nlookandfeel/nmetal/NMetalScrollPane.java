/*
 * Outlines a scroll pane in its foreground colour and clears its sub-window to the background. It
 * also fills the corner area past the border when a scrollbar is shown.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NScrollPaneWidget;
import com.novell.awt.nawt.nlookandfeel.NScrollPaneLAF;

class NMetalScrollPane implements NScrollPaneLAF {

  public void render(NGraphics g, NScrollPaneWidget component) {
    // vertical line on the right
    int rightBorderX = component.vSbWidget.isVisible() ?
        component.subWindow.width : component.width - 1;
    // horizontal line on the bottom
    int bottomBorderY =
        component.hSbWidget.isVisible() ? component.subWindow.height :
        component.height - 1;

    g.setColor(component.getForeground());
    g.drawRect(0, 0, rightBorderX, bottomBorderY);

    if (component.subWindow != null && component.subWindow.g != null) {
      // fill the subWindow in IN THE BACKGROUND COLOR
      component.subWindow.g.setColor(component.getBackground());
      component.subWindow.g.fillRect(0, 0, component.subWindow.width,
                                     component.subWindow.height);
    }

    //fill in the corner
    if (component.vSbWidget.isVisible() || component.hSbWidget.isVisible()) {
      g.setColor(component.getBackground());
      // The fill starts one pixel past the border. For width 200 and sub-window width 184 it
      // starts at x 185 and is 15 wide. An axis with no bar gives zero size.
      g.fillRect(rightBorderX + 1, bottomBorderY + 1, component.width - rightBorderX - 1,
                 component.height - bottomBorderY - 1);
    }
  }

}
