/*
 * Widget for a Checkbox that holds the label, the checked state and a pressed flag. A mouse press
 * or an Enter/Space key press sets isDown. The matching release flips the state through the
 * Checkbox, re-renders and posts ITEM_STATE_CHANGED. Layout values are refreshed on font changes,
 * and the minimum size is the label's size widened by the box.
 */
package com.novell.awt.nawt;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The widget representing a checkbox.
 * <p>
 *
 * @see java.lang.Object
 * @see com.novell.awt.nawt.NWidget
 * @see com.novell.awt.nawt.NComponentWidget
 * @see com.novell.awt.nawt.NCheckboxWidget
 */

public class NCheckboxWidget extends NComponentWidget {

  /**
   * Set to the checkbox size when the font changes, so the label is offset by the box.
   */
  public int start;

  public int baseline;

  public boolean isDown;

  public String label;

  /**
   * Updated through setState, which NCheckboxPeer.setState calls.
   */
  public boolean state;

  NCheckboxWidget(NCheckboxPeer peer)
  {
    super(peer);
  }

  public void initWidget()
  {
    super.initWidget();

    setLabel(((Checkbox)target).getLabel());

    setState(((Checkbox)target).getState());

    isDown = false;

  }

  void render(NGraphics ng)
  {
    lookAndFeel.checkbox.render(ng, this);
  }

  public void setState(boolean state) 
  {
    this.state = state;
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
	(me.flags & MouseEvent.BUTTON1_MASK) == 0) {
    } 
    else switch (me.mouseEventID) {
    case MouseEvent.MOUSE_PRESSED:
      isDown = true;
      render();
      break;

    case MouseEvent.MOUSE_RELEASED:
      if (isDown) {
	isDown = false;
	render();
	// Checkbox.setState reaches NCheckboxPeer.setState, which updates state, so the event below
	// reports the new value; e.g. unchecked plus a click gives SELECTED.
	boolean newState = !state;
	((Checkbox)target).setState(newState);
	render();
	((NComponentPeer)peer).postEvent(new ItemEvent((ItemSelectable)target, 
						       ItemEvent.ITEM_STATE_CHANGED,
						       label,
						       state?ItemEvent.SELECTED:ItemEvent.DESELECTED));
      }
      break;

    case MouseEvent.MOUSE_DRAGGED:
      // Bounds are inclusive. Dragging out clears isDown, so a release outside leaves the state
      // unchanged.
      if (me.x >= 0 && me.x <= width && me.y >= 0 && me.y <= height) {
	if (!isDown) {
	  isDown = true;
	  render();
	}

      } else {
	if (isDown) {
	  isDown = false;
	  render();
	}
      }
      break;
    }

    super.dispatchNAWTMouseEvent( me );
  }


  /**
   *
   *  @see com.novell.awt.nawt.NWidgetKeyEvent 
   */
  public void dispatchNAWTKeyEvent(NWidgetKeyEvent ke)
  {
    switch( ke.keyEventID )
    {
      case KeyEvent.KEY_PRESSED:
	if( ke.keyCode == KeyEvent.VK_ENTER || ke.keyCode == KeyEvent.VK_SPACE )
	{
	  isDown = true;
	  render();
	}
	break;

      case KeyEvent.KEY_RELEASED:
	// Any key release after an Enter or Space press toggles; unlike the button there is no Escape
	// cancel.
	if (isDown) 
	{
	  isDown = false;
	  render();
	  boolean newState = !state;
	  ((Checkbox)target).setState(newState);
	  render();
	  ((NComponentPeer)peer)
	    .postEvent(new ItemEvent((ItemSelectable)target, 
				     ItemEvent.ITEM_STATE_CHANGED,
				     label,
				     state?ItemEvent.SELECTED:ItemEvent.DESELECTED));
	  
	}
	break;
    }

    super.dispatchNAWTKeyEvent( ke );
  }

  public void setLabel(String str)
  {
    label = str;
  }

  /**
   * set the current font so the
   * following can be done.
   */
  void setFont(Font f)
  {
    super.setFont( f );
    baseline = lookAndFeel.label.getBaseline(this);
    // The box size scales with the font, so start is refreshed here.
    start = lookAndFeel.checkbox.getCheckboxSize(this);
  }
  
  // inherit doc 
  public Dimension getMinimumSize() 
  {
    // Returns null while fm is null.
    if( fm == null )
      return null;

    // Copies the label size so widening it leaves getMinSize's Dimension untouched; e.g. label
    // 60x16 and box 13 give 73x16.
    Dimension d = 
      new Dimension( lookAndFeel.label.getMinSize(this, label));

      d.width += lookAndFeel.checkbox.getCheckboxSize(this);

      return d;
  }

  // inherit doc 
  public String toString()
  {
    // Includes the peer's checkbox group, which may be null.
    return getClass().getName()+"["+x+","+y+","+width+"x"+height+"]"+
      ", state="+state+", label="+label+
      ", cbGroup="+((NCheckboxPeer)peer).cbg;
  }
}
