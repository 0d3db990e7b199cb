package com.novell.awt.nawt;

import java.awt.Choice;

/**
 * A Choice whose drop-down is a scrolling list of at most getRows() rows instead of a popup
 * menu.
 */
public class ListChoice extends Choice {
  /**
   * The drop-down shows 8 rows; longer lists scroll.
   */
  private int rows = 8;

  public ListChoice() {
    super();
  }

  /**
   * Number of rows the drop-down list shows before it scrolls.
   */
  public int getRows() {
    return rows;
  }
}
