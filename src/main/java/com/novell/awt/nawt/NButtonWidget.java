/*
 * Widget for a Button that tracks label layout (start, baseline, minSize) and a pressed flag.
 * Mouse and key handlers set isDown and re-render, and a matching release posts ACTION_PERFORMED
 * with the button's action command. For an ImageButton whose image is set, both painting and
 * minimum size come from the image, otherwise from the look and feel.
 */
package com.novell.awt.nawt;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A widget representing a button.
 * <p>
 *
 * @see java.lang.Object
 * @see com.novell.awt.nawt.NWidget
 * @see com.novell.awt.nawt.NComponentWidget
 * @see com.novell.awt.nawt.NButtonWidget
 */

public class NButtonWidget extends NComponentWidget
{
  /**
   * Horizontal start of the centred label, recomputed by setLabel and setBounds.
   */
  public int start;

  /**
   * Recomputed whenever the font or the bounds change.
   */
  public int baseline;

  public boolean isDown;

  Dimension minSize;

  public String label;

  NButtonWidget(NButtonPeer peer) 
  {
    super(peer);
  }

  void initWidget() 
  {
    super.initWidget();

    setLabel(((Button)target).getLabel());

    return;
  }

  void render(NGraphics ng)
  {
    if (target instanceof ImageButton) {
      ImageButton ib = (ImageButton)target;
      // draw returns false when no image is set, so painting falls through to the look and feel.
      if (ib.draw(g, isDown, isEnabled)) {
	return;
      }
    }

    lookAndFeel.button.render(ng, this);

  }

  /**
   *
   *  @see com.novell.awt.nawt.NWidgetMouseEvent 
   */
  public void dispatchNAWTMouseEvent(NWidgetMouseEvent me)
  {
    // Events are ignored while disabled or when button 1 is not in flags; the superclass still
    // receives every event.
    if ((!target.isEnabled()) ||
	(me.flags & MouseEvent.BUTTON1_MASK) == 0) 
    {
    } 
    else 
    switch (me.mouseEventID) 
    {
      case MouseEvent.MOUSE_PRESSED:
	if (!isDown) 
	{
	  isDown = true;
	  render();
	}
	break;

      // Only a release that follows a press on this widget fires the action.
      case MouseEvent.MOUSE_RELEASED:
	if (isDown) 
	{
	  isDown = false;
	  render();
	  ((NComponentPeer)peer)
	    .postEvent(new ActionEvent(target, 
				       ActionEvent.ACTION_PERFORMED, 
				       ((Button)target).getActionCommand()));
	}
	break;

      // Bounds are inclusive. Dragging outside clears isDown, so a later release posts nothing;
      // dragging back in presses again.
      case MouseEvent.MOUSE_DRAGGED:
	if (me.x >= 0 && me.x <= width && me.y >= 0 && me.y <= height) 
	{
	  if (!isDown) 
	  {
	    isDown = true;
	    render();
	  }

	} 
	else 
	{
	  if (isDown) 
	  {
	    isDown = false;
	    render();
	  }
	}
	break;
    }

    super.dispatchNAWTMouseEvent(me);

    return;
  }

  /**
   * Marks a press made by Enter or Space, so only such presses can be cancelled by Escape or
   * completed by a key release.
   */
  private boolean downByKey = false;

  /**
   *
   *  @see com.novell.awt.nawt.NWidgetKeyEvent 
   */
  public void dispatchNAWTKeyEvent(NWidgetKeyEvent ke)
  {
    switch( ke.keyEventID )
    {
      case KeyEvent.KEY_PRESSED:
	if (ke.keyCode == KeyEvent.VK_ENTER || ke.keyCode == KeyEvent.VK_SPACE) 
	{
	  /* set to DOWN and render
	   */
	  isDown = true;
	  downByKey = true;
	  render();

	} 
	else if (ke.keyCode == KeyEvent.VK_ESCAPE && 
		 downByKey) 
	{
	  isDown = false;
	  downByKey = false;
	  render();
	}
	break;

      case KeyEvent.KEY_RELEASED:
	// Any key release completes a key press, not just Enter or Space.
	if (isDown && downByKey) 
	{
	  isDown = false;
	  downByKey = false;
	  render();
	  ((NComponentPeer)peer)
	    .postEvent(new ActionEvent(target, 
				       ActionEvent.ACTION_PERFORMED, 
				       ((Button)target).getActionCommand()));
	}
	break;

      default:
	break;
    }

    super.dispatchNAWTKeyEvent(ke);
    return;
  }

  public void setLabel(String str)
  {
    // recompute the start position and minimum size for the new label.

    label = str;
    // setBounds recomputes start again, so it stays current after a resize as well as after a
    // label change.
    start = lookAndFeel.label.getStart(this, label, Label.CENTER);
    minSize = lookAndFeel.label.getMinSize(this, label);
    return;
  }

    /**
     * set the current font so the
     * following can be done.
     */
    void setFont(Font f) {
	super.setFont(f);
	// The baseline depends on the font, so it is refreshed here.
	baseline = lookAndFeel.label.getBaseline(this);
    }

  // inherit doc 
  public void setBounds( int x, int y, int width, int height ) 
    {
      super.setBounds( x, y, width, height );
      baseline = lookAndFeel.label.getBaseline(this);
      start = lookAndFeel.label.getStart(this, label, Label.CENTER);
    }

  public Dimension getMinimumSize() {

      if (target instanceof ImageButton) {
	  ImageButton ib = (ImageButton)target;
	  // The image size wins only when an image is present, matching render's fallback.
	  if (ib.image != null) {
	      return ib.getImgSize();
	  }
      }

      return minSize; 
  }

}
