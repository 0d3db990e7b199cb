package com.novell.awt.nawt;

import java.awt.CheckboxMenuItem;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Popup menu window whose items are the widgets of the peer's MenuItems. It opens below a menu bar
 * label or beside a parent menu's label, moving up (flipped) or left (flopped) when the screen
 * edge would cut it off.
 */
public class NMenuWidget extends NMenuItemWidget
{
	// Menu Items
	private NMenuItemWidget menuItems[];
	/**
	 * While true, getMenuItems rebuilds the item array from the peer before returning it.
	 */
	private boolean        reBuildMenuItems = true;
	protected NMenuItemWidget selectedMI;
	/**
	 * Index into menuItems of the keyboard selection; -1 means none, so the first VK_DOWN lands on
	 * item 0 and the first VK_UP wraps to the last item.
	 */
	int smIndex = -1;
	
	
	// Label that this menu is attached to
	private NMenuComponentWidget labelParent;
	boolean onMenuBar;
	Font font;
	
	// Direction - Used for Submenus
	protected boolean flipped;
	/**
	 * flipped is set when the menu was moved upward to fit the screen; flopped when it opens to
	 * the left of its label. Submenus copy flopped from their parent menu in reLocate.
	 */
	protected boolean flopped;
	
	
	NMenuWidget(NMenuPeer peer)
	{
		super(peer);
	}


	public void initWidget(NMenuComponentWidget labelParent)
	{
		Rectangle rect = new Rectangle(0,0);

		// A menu bar parent fixes the label rectangle here; any other non-null parent is cast to
		// and treated as the enclosing menu.
		if (labelParent != null)
		{
			this.labelParent = labelParent;
			if (labelParent instanceof NMenuBarWidget)
			{
				// this menu is on a menu bar
				onMenuBar = true;
				labelRect = lookAndFeel.menu.getMenuBarLabelRect(this, (NMenuBarWidget)labelParent);
				reSizeLabel = false;
			}
			else
				// this is a submenu
				super.initWidget((NMenuWidget)labelParent);
		}
		// An existing native window is disposed first, so calling this again replaces the window.
		if (xid > 0)
			XwinDispose();
		winCreate(parent, rect, true);
		XwinBackground(getBackground());		
		
initFont(lookAndFeel.menu.getDefaultFont());
		buildMenuItems();
		NWindowManager.setStayOnTop(this, true);
	}

	
	public void initWidget()
	{
		initWidget(null);
	}
	
	public void show(int x, int y)
	{
		setBounds(x, y, width, height);
		show();
	}
	
	
	public void show()
	{
		// menuItems is only set by buildMenuItems, so initWidget must have run first. An empty
		// menu is never shown.
		if (menuItems.length == 0)
			return;
		setVisible(true);
		// bring the menu to the front before rendering it
		XwinFront(true);
		lookAndFeel.menu.render(g, this);
	}
	
	public void hide()
	{
		setVisible(false);
	}
	

	/**
	 * Collects the widget of each MenuItem's peer in order, so every item must already have an
	 * NMenuItemPeer. The shortcut width is computed over all items before any item is initialised
	 * against this menu.
	 */
	NMenuItemWidget[] buildMenuItems()
	{
		NPeer widgetPeer;
		Vector mi = ((NMenuPeer)peer).menuItems;
		Rectangle rect;
		// Cleared before sizing, because setBounds, reached through reLocate, calls getMenuItems;
		// a flag still set there would rebuild again.
		reBuildMenuItems = false;
		menuItems = new NMenuItemWidget[mi.size()];
		
		for (int c = 0; c < mi.size(); c++)
		{
			widgetPeer = (NMenuItemPeer)NToolkit.getPeer(((MenuItem)mi.elementAt(c)));
			menuItems[c] = (NMenuItemWidget)widgetPeer.widget;
		}

		shortcutWidth = lookAndFeel.menu.getShortcutWidth(this);
		for (int c = 0; c < mi.size(); c++)
			menuItems[c].initWidget(this);
	
		rect = getSize();
		width = rect.width;
		height = rect.height;
		reLocate();
		return menuItems;
	}
	
	
	public void render(NGraphics g)
	{
		if (labelParent != null)
		{
			// The label rectangle is recomputed only when flagged, then the label is drawn on the
			// parent's graphics.
			if (reSizeLabel)
			{
				if (onMenuBar)
					labelRect = lookAndFeel.menu.getMenuBarLabelRect(this, (NMenuBarWidget)labelParent);
				else
					labelRect = lookAndFeel.menu.getLabelRect(this);
				reSizeLabel = false;
			}
			if (onMenuBar)
				lookAndFeel.menu.renderMenuBarLabel(labelParent.g, this);
			else
				lookAndFeel.menu.renderLabel(labelParent.g, this);
		}
		if (selected)
			show();
		else
			hide(); 
	}
	
	void renderLabel(NGraphics g)
	{
		// there may be no label parent
		if (labelParent != null)
			lookAndFeel.menu.renderLabel(labelParent.g, this);
	}
	
	public void setLabelLocation(int x, int y)
	{
		// Repositions only when the label actually moved; child submenus follow through setBounds.
		if (labelRect.x != x || labelRect.y != y)
		{
			super.setLabelLocation(x, y);
			reLocate();
		}
	}

	
	/**
	 * Menu bar menus drop below the bar at the label's x. A submenu opens right of its label, or
	 * left of it when its parent menu is flopped, so a chain keeps one direction. Example: label
	 * at screen x 100, width 80: flopped x = 20.
	 */
	void reLocate()
	{
		if (labelParent == null)
			// XXX XXX XXX This should never happen!!!
			return;
		Point p = labelParent.getLocationOnScreen();

		if (onMenuBar)
		{  // we are on the menu bar - draw below MenuBarLabel
			setBounds(p.x + labelRect.x, p.y+labelParent.height, width, height);
		}
		else 
		{  // we are a submenu so draw to the right or to the left of the label
			if (labelParent instanceof NMenuWidget)
				flopped = ((NMenuWidget)labelParent).isFlopped();
			if (flopped)
			{  // Flopped
				setBounds(p.x+labelRect.x-width, 
					p.y+labelRect.y-lookAndFeel.menu.getLabelVerticalGap(), width, height);
			}
			else
			{  // Not Flopped
				setBounds(p.x+labelRect.x+ labelRect.width, 
					p.y+labelRect.y-lookAndFeel.menu.getLabelVerticalGap(), width, height);
			}
		}
	}
	
	/**
	 * Keeps the menu on screen. For a menu bar menu the requested y is ignored and the bar's
	 * bottom is used.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		int oldX = this.x, oldY = this.y, oldW = this.width, oldH = this.height;
		int screenH = Toolkit.getDefaultToolkit().getScreenSize().height;
		int screenW = Toolkit.getDefaultToolkit().getScreenSize().width;
		Point parentP = null;
		
		if (labelParent != null)
			parentP = labelParent.getLocationOnScreen();
		if (onMenuBar)
			y = parentP.y+labelParent.height;  // we do down (NOT up or right) unless there is not room
		// Example: screenH 768, y 700, height 200 gives 900 > 768, so the menu is flipped. If it
		// cannot fit above either, it is bottom-aligned: height 200 gives y = 568. If it is taller
		// than the screen, y is 0.
		if ( (flipped = (y+height) > screenH) )
		{  // we need to flip the menu
			if (onMenuBar)
				y = y-labelParent.height;
			else
				if (labelParent != null)
					y = y+labelRect.height+lookAndFeel.menu.getLabelVerticalGap()*2 - 1;
			if ((y-height) >= 0)
				y = y - height;
			else
				if (height > screenH)  // there is possibility that the menu will not fit on BOTH sides
					y = 0;
				else
					y = screenH - height;
		}
		
		// Menu bar menus stay 12 pixels from the right edge. Submenus move to the left of the
		// parent menu, overlapping it by one pixel.
		if (x+width > screenW)
		{  // we need to flop the menu
			flopped = true;
			if (onMenuBar)
				x = screenW - width - 12;  // keep a 12 pixel margin from the screen edge
			else
				if (labelParent != null)
					x = parentP.x - width + 1;
		}
		else
		{  // we do up and right unless there is not room
			if (onMenuBar)
				flopped = false;
		}
		
		if (!flopped)
		{
			if (x < 0)
			{  // the x (if not flopped) should never be less than zero
				if (onMenuBar)
					x = 0;
			}
		}
	    
	
		super.setBounds(x, y, width, height);
		
		// Children are relocated only on a real change, which stops the relocation cascade once
		// bounds settle.
		if (x != oldX || y != oldY || width != oldW || height != oldH)
		{  // if the bounds changed for this sub menu then we need to change any
			// of this sub menus children that are also sub menus as well.
			NMenuItemWidget mi[] = getMenuItems();
			for (int c = 0; c < mi.length; c++)
			{
				if (mi[c] instanceof NMenuWidget)
					((NMenuWidget)mi[c]).reLocate();
			}
		}
	}
	
	
	public NMenuItemWidget[] getMenuItems()
	{
		if (reBuildMenuItems)
			buildMenuItems();
		return menuItems;
	}
	
	

	public Rectangle getSize()
	{
		return lookAndFeel.menu.getRect(this);
	}

	/**
	 * The ActionEvent is posted before a checkbox toggles; the ItemEvent then reports the state
	 * after toggling.
	 */
	protected void handleMouseRelease(NMenuItemWidget menuItems[], int c)
	{
		((NMenuComponentPeer)peer).postEvent(new ActionEvent(menuItems[c].target, ActionEvent.ACTION_PERFORMED,
		                                                 ((MenuItem)menuItems[c].target).getActionCommand()));
														 
		if (menuItems[c] instanceof NMenuCheckboxWidget)
		{
			// setState of checkbox
			((NMenuCheckboxWidget)menuItems[c]).setState(!((NMenuCheckboxWidget)menuItems[c]).getState());
			((NMenuComponentPeer)peer).postEvent(new ItemEvent((CheckboxMenuItem)menuItems[c].target, 
				ItemEvent.ITEM_STATE_CHANGED, menuItems[c].getLabel(),
				((NMenuCheckboxWidget)menuItems[c]).getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		}
	}
	
	/**
	 * Hides this menu and all of its parent menus.
	 */
	void closeMenus()
	{
		NMenuWidget o = this;
		hide();
		while (o.parentContainer != null)
			o=o.parentContainer;
		// The bar's selection is cleared before the outermost menu is hidden.
		if (o.onMenuBar)
			((NMenuBarWidget)o.labelParent).clearAll();
		o.hide();

	}
	
	void dispatchNAWTFocusEvent(NWidgetFocusEvent e)
	{
		switch (e.focusEventID)
		{
			case FocusEvent.FOCUS_LOST:
			{
				// Losing focus closes the whole menu chain.
				closeMenus();
				break;
			}
		}
		super.dispatchNAWTFocusEvent(e);
	}


	/**
	 * p is the screen origin of the window the event coordinates are relative to. Example: e.x
	 * 10, p.x 200, menu x 205 gives e.x 5. Events outside go to the open submenu, which may lie
	 * outside this menu.
	 */
	public void dispatchNAWTMouseEvent(NWidgetMouseEvent e, Point p)
	{
		if (!isVisible)
    		return;
			
		if (e.x+p.x >= x && e.x+p.x <=x+width && e.y+p.y >= y && e.y+p.y <=y+height)
		{ // if inside of menu - redirect normal way
			e.x -= x-p.x;
			e.y -= y-p.y;
			dispatchNAWTMouseEvent(e);
			return;
		}
		else
		{ // if outside of menu
			if (selectedMI != null && selectedMI instanceof NMenuWidget)
				((NMenuWidget)selectedMI).dispatchNAWTMouseEvent(e, p);
		}
	
	}

	public void dispatchNAWTMouseEvent(NWidgetMouseEvent e)
	{
		if (!isVisible)
    		return;

		NMenuItemWidget menuItems[]; 
		menuItems = getMenuItems();
		Point sp;

		// Outside this menu's bounds: forward to any open submenu with this menu's screen origin,
		// then to the base handler.
		if (e.x < 0 || e.x > width || e.y < 0 || e.y > height)
		{ // if outside of bounds
			sp = getLocationOnScreen();
			if ( selectedMI != null)
			{ // if a submenu is open - redirect to proper sub menu
				if (selectedMI instanceof NMenuWidget)
					((NMenuWidget)selectedMI).dispatchNAWTMouseEvent(e, sp);
			}

			super.dispatchNAWTMouseEvent(e);
			return;
		}
		
		switch (e.mouseEventID)
		{
			// A release over a disabled item or a submenu label does nothing. Any other item fires
			// and closes all menus.
			case MouseEvent.MOUSE_RELEASED:
				for (int c = 0; c < menuItems.length; c++)
				{
					if (menuItems[c].inLabelRect(e.x, e.y))
					{
						if (!menuItems[c].isEnabled())
							return;
						if (menuItems[c] instanceof NMenuWidget)
							return;
						handleMouseRelease(menuItems,c);
						closeMenus();
						return;
					}
				}
				return;
			// Selects the enabled item under the pointer and deselects every other selected item.
			case MouseEvent.MOUSE_MOVED:
			case MouseEvent.MOUSE_DRAGGED:
				for (int c = 0; c < menuItems.length; c++)
				{
					if (menuItems[c].inLabelRect(e.x, e.y))
					{
						if (menuItems[c].isEnabled() && !menuItems[c].isSelected())
						{
							selectedMI = menuItems[c];
							smIndex = c;
							menuItems[c].setSelected(true);
							menuItems[c].render(g);
						}
						continue;
					}
					if (menuItems[c].isSelected())
					{
						menuItems[c].setSelected(false);
						menuItems[c].render(g);
					}
				}
				break;
		}
	}
	
	
	void dispatchNAWTKeyEvent(NWidgetKeyEvent e)
	{
		if (!isVisible)
    		return;
			
        NMenuItemWidget menuItems[]; 
        menuItems = getMenuItems();
        if (menuItems.length < 1)
            return;
        		    
		// Only KEY_PRESSED is handled; while a child submenu is open it gets the keys instead.
		if (e.keyEventID != KeyEvent.KEY_PRESSED)
			return;
			
        if (sendKeysToChild) 
		{ 	// this switch indicates that the current menu
            //  is not getting keys but an open child is getting the keys
            if (selectedMI != null && selectedMI instanceof NMenuWidget)
                ((NMenuWidget)selectedMI).dispatchNAWTKeyEvent(e); 
            return;
        }
        
        switch (e.keyCode) 
        {
       	    case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
            if (!hasUseableItems())
                return;
            // Steps at least once, wrapping at both ends, and keeps stepping past disabled items
            // and separators.
            do {
                switch (e.keyCode) 
                {
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_RIGHT:
                        if (smIndex-1 < 0) 
                            smIndex = menuItems.length-1;
                        else
                            smIndex--;
                        break; 
                    case KeyEvent.VK_DOWN: 
                        if (smIndex+1 >= menuItems.length) 
                            smIndex = 0;
                        else                 
                            smIndex++;
                        break; 
                }
            } while (smIndex < menuItems.length && 
                        (!menuItems[smIndex].isEnabled() || menuItems[smIndex].isSeparator) );
            if (smIndex >= menuItems.length)
                return;
            if (selectedMI != null)
            {
                selectedMI.setSelected(false);
                selectedMI.render(g);
            }
            selectedMI = menuItems[smIndex];
            selectedMI.setSelected(true);
            selectedMI.renderLabel(g);
            break;
        	// Opens the selected submenu and selects its first item, or its last if the submenu is
        	// flipped. Otherwise the key goes to the menu bar found up the labelParent chain.
        	case KeyEvent.VK_RIGHT:
            if (selectedMI != null) 
			{
                if ((selectedMI instanceof NMenuWidget))
				{
                    NMenuWidget selectedMenu = (NMenuWidget)selectedMI;
                    if (selectedMenu.getMenuItems().length > 0) 
					{
                        selectedMenu.show();
                        sendKeysToChild = true;
                        if (selectedMenu.isFlipped())
                            e.keyCode = KeyEvent.VK_UP;
                        else 
                            e.keyCode = KeyEvent.VK_DOWN;
                        selectedMenu.dispatchNAWTKeyEvent(e);
                        break;
                    }
                }
                if (onMenuBar) 
				{
                    ((NMenuBarWidget)labelParent).dispatchNAWTKeyEvent(e, false);
                    break;
                } else {
                    NMenuComponentWidget v;
                    for (v = labelParent; v != null && (v instanceof NMenuWidget); v = ((NMenuWidget)v).labelParent);
                    if (v instanceof NMenuBarWidget) {
                        ((NMenuBarWidget)v).dispatchNAWTKeyEvent(e, false);
                        break;
                    }
                }
            } 
			break;
			// Closes only this menu and gives keys back to the parent.
			case KeyEvent.VK_ESCAPE: 
            if (labelParent != null)
                labelParent.sendKeysToChild = false;
            hide();
			break;
			case KeyEvent.VK_LEFT: 
            if (onMenuBar) 
			{
                ((NMenuBarWidget)labelParent).dispatchNAWTKeyEvent(e, false);
            }
            if (labelParent != null) 
			{
                if (labelParent instanceof NMenuWidget) 
				{
                    ((NMenuWidget)labelParent).sendKeysToChild = false;
                    hide();
                    break;
                } 
            }
			break;
			// smIndex must point at selectedMI; hovering and arrow keys set both.
			case KeyEvent.VK_ENTER: 
            if (selectedMI != null) 
			{
                if (!(selectedMI instanceof NMenuWidget)) 
				{
					handleMouseRelease(menuItems, smIndex);
                    closeMenus();
                }
            }
            if (labelParent != null)
                labelParent.sendKeysToChild = false;
            hide();
			break;
        }
	}
	
	/**
	 * I am handling this event because I want to clear out any selected menu 
	 * items.
	 */
	void dispatchNAWTWindowEvent(NWidgetWindowEvent e)
	{
		switch (e.windowEventID)
		{
			case WindowEvent.WINDOW_ICONIFIED:
				// Closes any open submenu and clears the selection, so the next opening starts
				// with nothing selected.
				if (selectedMI != null)
				{
					if (selectedMI instanceof NMenuWidget)
						((NMenuWidget)selectedMI).hide();
					selectedMI = null;
					smIndex = -1;
					sendKeysToChild = false;
				}
				break;
		}		
	}
	

	public boolean isFlipped()
	{
		return flipped;
	}

	public boolean isFlopped()
	{
		return flopped;
	}
	

	public void reBuildMenuItems()
	{
		reBuildMenuItems = true;
	}
	
	
	/**
	 * True when at least one item is enabled and not a separator, so the arrow keys have an item
	 * to land on.
	 */
	public boolean hasUseableItems()
	{
		boolean result = false;
		NMenuItemWidget mi[] = getMenuItems();
		
		for (int c = 0; c < mi.length; c++)
		{
			if (mi[c].isEnabled() && !mi[c].isSeparator)
			{
				result = true;
				break;
			}
		}
		return result;
	}
}
