package com.novell.awt.nawt;

import sun.awt.FcFontManager;

/**
 * The font manager under the toolkit. Component.getFontMetrics asks the peer, whose NFontMetrics
 * measure the X fonts that NGraphics draws with, as under JDK 1.2.
 */
public class NFontManager extends FcFontManager {

  /**
   * True makes measuring go through the peer's metrics, so they match the X fonts drawn.
   */
  public boolean usePlatformFontMetrics() {
    return true;
  }
}
