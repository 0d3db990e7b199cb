package com.novell.awt.nawt;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The widget representing a choice.
 * <p>
 *
 * @see java.lang.Object
 * @see com.novell.awt.nawt.NWidget
 * @see com.novell.awt.nawt.NComponentPeer
 * @see com.novell.awt.nawt.NChoiceWidget
 */

public class NChoiceWidget extends NComponentWidget implements NListClient {

  Dimension minSize;

  public boolean isDown;

  public int baseline;

  NChoiceWidget(NChoicePeer peer) 
  {
    super(peer);
  }

  void initWidget()
  {
    super.initWidget();

    isDown = false;

    minSize = lookAndFeel.choice.getMinSize(this);

    baseline = lookAndFeel.choice.getBaseline(this);

    // Only a ListChoice gets a list widget; it starts hidden and uses the choice's font.
    if (target instanceof ListChoice) 
    {
      listWidget = NListWidget.createListWidget(this);

      listWidget.isVisible = false;

      listWidget.setFont(font);
    }
  }

  // inherit doc
  void render(NGraphics ng)
  {
    lookAndFeel.choice.render(ng, this);

    // The list is drawn along with the choice only while the choice is down.
    if (isDown && listWidget != null) 
    {
      listWidget.render(new NGraphics(listWidget));
    }
  }

  /**
   * set the current font so the 
   * following can be done.
   */
  void setFont(Font f) 
  {
    super.setFont( f );
    baseline = lookAndFeel.choice.getBaseline(this);
  }

  // inherit doc 
  public void setBounds( int x, int y, int width, int height ) 
  {
    super.setBounds( x, y, width, height );
    baseline = lookAndFeel.choice.getBaseline(this);
  }

  // inherit doc 
  public Dimension getMinimumSize() 
  {
    return minSize;
  }

  /**
   * Returns the items held by the peer.
   */
  public Vector getItems() 
  {
    return ((NChoicePeer)peer).items;
  }

  /**
   *  Utility for derived classes that defer the display mechanics
   *  of the list.
   */
  public String getSelectedItem()
  {
    Vector items = getItems();
    // An empty choice shows an empty string rather than indexing the vector.
    if( items.isEmpty() )
      return "";
        
    return (String)items.
      elementAt(((NChoicePeer)peer).nSelectedItem);
  }

  // to handle the pop up list
  public NListWidget listWidget;

  /**
   *  Utility to show-hide the list portion of the choice.
   */
  private Rectangle doPopup(boolean up)
  {
    // Shows the items when up is true and hides them otherwise; returns the area covered, e.g. a
    // 20 pixel choice over an 80 pixel list gives 0,0,width,100.
    Vector items = getItems();

    Rectangle vis = new Rectangle(0,0,width,height);
    int sel = ((Choice)((NChoicePeer)peer).target).getSelectedIndex();
    // With no selection the first item is highlighted.
    if (sel < 0) sel = 0;

    // set the down flag and render
    isDown = up;

    // Without a list widget the popup menu is shown or hidden.
    if (listWidget == null)
    {
      // The popup menu opens just below the choice in screen coordinates; an empty choice opens
      // nothing, but isDown is still set.
      if (up)
      {
        if (items != null && items.size() > 0)
        {
          Point loc = 
	    target.getLocationOnScreen();
          loc.translate(0, height);
  	  ((NChoicePeer)peer).popupPeer.show(loc);
        }
      }
      else
      {
        ((NMenuPopupWidget)((NChoicePeer)peer)
			    .popupPeer.widget).hide();
      }
    }
    else
    {
      // FIXME - all below should be abstracted so that
      // listChoice's showing could be controlled.

      if (up && items != null && items.size() > 0 )
      {
        // show the list below the choice.
        Point p = getLocationOnScreen();
        // The list is placed under the choice at its width and refilled from the items on every
        // opening, so items added since the last opening appear.
        listWidget.x = p.x;
        listWidget.y = p.y + height;
	listWidget.width = width;
        listWidget.removeAll();
        listWidget.numItemsVisible = 0;
        
        for (int i = 0; i < items.size(); i++)
	  {
	    String str = (String)items.elementAt(i);
	    listWidget.add(str,-1);
	  }

        Dimension min = listWidget.getMinimumSize(0);

	vis.height += min.height;

        listWidget.setVisible(true);

        listWidget.XwinFront(true);
        
	// sel comes from the Choice, so it must be within the list built from the items vector.
	listWidget.selected[sel] = true;
        listWidget.itemSelected = sel;

        if (listWidget.makeVisible(sel))
        {
          listWidget.render();
        }
      }
      else if (!up)
        listWidget.setVisible( false );
    }

    // Redraws so the pressed look, and for a ListChoice the list, match isDown.
    render();

    return vis;
  }

  /*
   *  For use by derived classes
   */
  boolean isShowing()
  {
    // Without a list widget, showing means the popup menu is visible; this relies on popupPeer,
    // which every non-ListChoice has.
    if (listWidget == null) {
      return ((NChoicePeer)peer)
			.popupPeer.widget.isVisible;
    } else {
      return listWidget.isVisible;
    }
  }

  /**
   *  Handle keys, even though there is a List that
   *  does the same.  There has to override the behaviour
   *  anyway.
   */ 
  public void dispatchNAWTKeyEvent( NWidgetKeyEvent ke ) 
  {
    if (!getTarget().isEnabled())
    {
      return;
    }

    // While the items are open, keys go to the popup or the list; Escape closes the list.
    if( isShowing() ) 
    {
      if (listWidget == null) 
      {
	((NChoicePeer)peer).popupPeer.widget.
	  dispatchNAWTKeyEvent( ke );
      } else 
      {
	switch( ke.keyCode ) 
	{
	case KeyEvent.VK_ESCAPE:
	  listWidget.setVisible( false );
	  break;

	default:
	  listWidget.dispatchNAWTKeyEvent( ke );
	  break;
	}
      }
    } 
    else 
    { 
      switch( ke.keyCode )
      {
      case KeyEvent.VK_DOWN:
	// isDown is cleared right away, so the choice is drawn normally while its items stay open.
	doPopup(true);
	isDown = false;
	render();
	break;

      default:
	break;
      }
    }

    super.dispatchNAWTKeyEvent( ke );
    return;
  }

  /**
   *  Handle mouse events
   */
  public void dispatchNAWTMouseEvent(NWidgetMouseEvent me)
  {
    // The superclass sees mouse events first here, whereas the button and checkbox pass them on
    // last.
    super.dispatchNAWTMouseEvent( me );

    if ((!getTarget().isEnabled()) ||
        (me.flags & MouseEvent.BUTTON1_MASK) == 0) 
    {
    } 
    else switch( me.mouseEventID ) 
    {
    case MouseEvent.MOUSE_PRESSED:

      // A press toggles the items: it closes them if open and opens them otherwise.
      if (isShowing()) 
      {
	// pop down
	doPopup(false); // false gives the rect in case its desired.
      } 
      else 
      {
	// pop up
	doPopup(true);  // true gives the rect in case its desired.
      }
      break;

    case MouseEvent.MOUSE_RELEASED:
      // A release only clears the pressed look; the items stay as the press left them.
      isDown = false;
      render();
      break;
    }

    return;
  }

  // Hides the popup menu, if there is one.
  void hidePopup()
  {
    NPeer p = ((NChoicePeer)peer).popupPeer;
	
    // A ListChoice has no popup peer, so there is nothing to hide.
    if (p == null) return;

    NMenuPopupWidget mpw = 
      ((NMenuPopupWidget)p.widget);

    if (mpw == null) return;

    mpw.hide();
  }

  void dispatchNAWTFocusEvent( NWidgetFocusEvent fe)
  {
    // Make sure that we hide the popup when it loses focus,
    // e.g. when a dialog pops up over a popped down selection.
    if( fe.focusEventID == FocusEvent.FOCUS_LOST)
    {
      // Losing focus closes whichever display this choice uses.
      if (listWidget == null)
      {
        hidePopup();
      } else
      {
        listWidget.setVisible( false );
      }
    }

    super.dispatchNAWTFocusEvent( fe );
    return;
  }

  // Only committed selections from the list are taken over
  // as the current choice.

  public void callbackNListClient(NListWidget lw, int index, boolean commit)
  {
    // Only committed picks change the choice; the event is posted before the Choice's selection
    // changes, and the list closes last.
    if( ! commit )
      return;

    ((NComponentPeer)peer).postEvent(new ItemEvent((ItemSelectable)target, 
        ItemEvent.ITEM_STATE_CHANGED,
        ((Choice)target).getItem(index),
        ItemEvent.SELECTED));

    // The item selected by others should become the
    // new current choice.
    ((Choice)((NChoicePeer)peer).target).select(index);

    doPopup(false);
  }
  public NComponentWidget getNListClientWidget()
  {
    return this;
  }
  public int getNListClientScrollbarVis()
  {
    // No scrollbar when all items fit into the visible rows.

    int count = ((Choice)target).getItemCount();

    // Rows are capped at the item count, so this compares items with the ListChoice's rows; e.g. 8
    // rows and 5 items gives no scrollbar, 10 items a vertical one.
    return (count <= getRows()) ? TextArea.SCROLLBARS_NONE : TextArea.SCROLLBARS_VERTICAL_ONLY;
  }
  public int getRows()
  {        
    // Assumes the target is a ListChoice; e.g. 8 rows with 3 items gives 3.
    return Math.min(((ListChoice)target).getRows(),
		    ((ListChoice)target).getItemCount());
  }
  public int getItemCount()
  {
    return ((Choice)target).getItemCount();
  }
  public String getItem(int i)
  {
    return ((Choice)target).getItem(i);
  }
  public boolean isIndexSelected(int i)
  {
    // An item counts as selected only when it is the Choice's selected index; -1 matches no item.
    return ((Choice)target).getSelectedIndex() == i;
  }
}
