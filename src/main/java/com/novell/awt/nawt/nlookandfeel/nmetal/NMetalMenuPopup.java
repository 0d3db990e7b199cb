package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NMenuPopupWidget;
import com.novell.awt.nawt.nlookandfeel.NMenuPopupLAF;

/**
 * Inherits item layout and drawing from NMetalMenu; its implicit constructor leaves laf unset.
 */
class NMetalMenuPopup extends NMetalMenu
    implements NMenuPopupLAF {

  /**
     Renders nothing for the popup menu itself.

     @param po instance of NMenuPopupWidget to render.
   */
  public void render(NMenuPopupWidget po) {
  }

}
