/*
 * Draws a menu bar and turns mouse and key input into highlighting and opening its menus. The menu
 * widgets come from the peer and are cached until reBuildMenus marks them stale, and
 * getMenuWidgets rebuilds them on its next call. A press on an enabled label selects that menu and
 * sets menusActive; after that, pointer moves and the Left and Right keys move the highlight, and
 * events below the bar go to the selected menu. render, a second press on the bar, Escape and
 * Enter clear that state, and other key events are reposted to the owning Frame only while no menu
 * is selected.
 */
package com.novell.awt.nawt;

import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class NMenuBarWidget extends NMenuComponentWidget
{
    /**
     * oldSelectedMenu holds selectedMenu from before the current mouse event, so the handler can
     * tell whether the highlight moved and which label to redraw unselected.
     */
    public NMenuWidget selectedMenu, oldSelectedMenu;
    private NMenuWidget menuWidgets [];
    /**
     * Bounds given to the constructor; the mouse handler takes its height as the bar's height.
     */
    Rectangle rect;
    /**
     * Starts true so the first getMenuWidgets call builds the array.
     */
    private boolean reBuildMenus = true;
    /**
     * Set only after a press has picked a menu, and each place that clears it also leaves
     * selectedMenu null, so it is true only while a menu is selected.
     */
    private boolean menusActive = false;
    /**
     * Position of selectedMenu in the menu array, or -1 when none; the arrow keys step from it.
     */
    int smIndex = -1;

    //------------------------------------------------------
    // MenuBarWidget
    //------------------------------------------------------
    NMenuBarWidget(NMenuBarPeer p, NWidget parent, Rectangle bounds)
    {
        super(p);

        if(bounds != null)
        {
            this.x      = bounds.x;
            this.y      = bounds.y;
            this.width  = bounds.width;
            this.height = bounds.height;
            this.rect   = bounds;
        }
        winCreate(parent, bounds, false);
        XwinBackground(getBackground());
        XwinSetVisible(true);
	initFont(NWidget.lookAndFeel.menuBar.getDefaultFont());
    }

    //------------------------------------------------------
    // paint
    //------------------------------------------------------
    void render(NGraphics g) {
        // render the menu bar
        clearAll();
        // clearAll runs first, so a full repaint leaves no menu active or highlighted.
        NWidget.lookAndFeel.menuBar.render(this);
    }

    //------------------------------------------------------
    // getMenuWidgets
    //------------------------------------------------------
    public NMenuWidget [] getMenuWidgets()
    {
        if(reBuildMenus)
        {
            buildMenuWidgets();
        }
        return menuWidgets;
    }
    
    //------------------------------------------------------
    // buildMenuWidgets
    //------------------------------------------------------
    NMenuWidget [] buildMenuWidgets()
    {
        // The flag is cleared before building, and every widget from the peer is passed to
        // initWidget with this bar.
        reBuildMenus = false;
        menuWidgets = ((NMenuBarPeer)peer).getMenuWidgets();
	for (int i = 0 ; i < menuWidgets.length ; i++) {
	    menuWidgets[i].initWidget(this);
	}
	return (menuWidgets);
    }

    //--------------------------------------------------
    void dispatchNAWTFocusEvent(NWidgetFocusEvent e)
    {
        switch(e.focusEventID)
        {
            case FocusEvent.FOCUS_LOST:
                // make sure no menu stays displayed when focus is lost
                if(hasFocus && selectedMenu != null)
                    selectedMenu.closeMenus();
                break;
        }
        super.dispatchNAWTFocusEvent(e);
    }

    //------------------------------------------------------
    public void clearAll()
    {
        if(menusActive)
        {
            menusActive = false;
            // menusActive implies selectedMenu is set, so there is a menu to unselect; its label
            // is redrawn before both references are dropped.
            selectedMenu.setSelected(false);
            NWidget.lookAndFeel.menu.renderMenuBarLabel(g, selectedMenu);
	        selectedMenu = null;
            oldSelectedMenu = null;
        }
    }

    //------------------------------------------------------
    // dispatchNAWTMouseEvent
    //------------------------------------------------------
    public void dispatchNAWTMouseEvent(NWidgetMouseEvent e)
    {
        // Fetched first so a pending rebuild happens before any label is hit-tested.
        NMenuWidget [] menuWidgets = getMenuWidgets();
        super.dispatchNAWTMouseEvent(e);
        int i;
        oldSelectedMenu = selectedMenu;

        // For a bar at x 0, width 400 and height 20, a point at (150, 35) fails the height test
        // and is sent to the selected menu instead.
        if ( e.x <= width+x && e.y <= rect.height)
        //  mouse event is within the horizontal space menubar
        {
            switch (e.mouseEventID)
            {
                case (MouseEvent.MOUSE_PRESSED) :
                    selectedMenu = null;
                    smIndex = -1;
                    // Only the first label under the point is considered; if it is disabled the
                    // search ends with nothing picked and menusActive stays false.
                    if(!menusActive)
                    {
                        for (i = 0 ; i < menuWidgets.length ; i++)
                        {
                            if(menuWidgets[i].inLabelRect(e.x, e.y))
                            {
                                if(menuWidgets[i].isEnabled() )
                                {
                                    selectedMenu = menuWidgets[i];
                                    smIndex = i;
                                    menuWidgets[i].setSelected(true);
                                }
                                break;
                            }
                        }
                        if(selectedMenu != null)
                            menusActive = true;
                    }
                    else
                        menusActive = false;
                    // When menus were already active, the press on the bar turned them off and
                    // selectedMenu is null, so here only the old menu is unselected and redrawn.
                    if (oldSelectedMenu != selectedMenu)
                    {
                        if (oldSelectedMenu != null) {
                            oldSelectedMenu.setSelected(false);
                            oldSelectedMenu.render(g);
                        }
                        if (selectedMenu != null)
                            selectedMenu.render(g);
                    }
                    break;
                case (MouseEvent.MOUSE_MOVED):
                case (MouseEvent.MOUSE_DRAGGED):
                    // Moves only follow the pointer after a press has activated the menus; over a
                    // gap or a disabled label the current selection stays.
                    if (menusActive)
                    {
                        for (i = 0 ; i < menuWidgets.length ; i++)
                        {
                            if (menuWidgets[i].inLabelRect(e.x, e.y))
                            {
                                if(menuWidgets[i].isEnabled() )
                                {
                                    selectedMenu = menuWidgets[i];
                                    smIndex = i;
                                    menuWidgets[i].setSelected(true);
                                }
                                break;
                            }
                        }
                        if (oldSelectedMenu != selectedMenu)
                        {
                            if (oldSelectedMenu != null) {
                                oldSelectedMenu.setSelected(false);
                                oldSelectedMenu.render(g);
                            }
                            if (selectedMenu != null)
                                selectedMenu.render(g);
                        }
                    }
                    break;
            }
        }
        else
        // mouse event has occured vertically in popped down menu space
        {
            // translate event and dispatch it to active popped down menu
            Point origin = getLocationOnScreen();
            // With no selected menu the event is dropped; otherwise the menu gets it together with
            // the bar's screen origin.
            if (selectedMenu != null) {
                selectedMenu.dispatchNAWTMouseEvent(e, origin);
            }
        }
    }

    //------------------------------------------------------
    public void reBuildMenus()
    {
        reBuildMenus = true;
    }

    //------------------------------------------------------
    public void setBounds(int x, int y, int width, int height) {
        // Getting the widgets before the bounds change builds them if needed, and each is then
        // relocated for the new bar.
        NMenuWidget [] menuWidgets = getMenuWidgets();
        super.setBounds(x,y,width,height);
	    for (int i = 0 ; i < menuWidgets.length; i++) {
	        menuWidgets[i].reLocate();
	    }
    }

    //------------------------------------------------------
    public void dispatchNAWTExposeEvent(NWidgetExposeEvent e) {
        // The clip is narrowed to the exposed rectangle for this repaint and put back afterwards,
        // since g is kept across calls.
        Shape oldClip = g.getClip();
        g.setClip(e.x, e.y, e.w, e.h);
        render();
        g.setClip(oldClip);
    }
    
    //------------------------------------------------------
    // dispatchNAWTKeyEvent
    //------------------------------------------------------
    void dispatchNAWTKeyEvent(NWidgetKeyEvent e)
    {
        // Only presses are handled while menus are active; once Down or Up has opened a menu,
        // sendKeysToChild routes later presses to it.
        if(menusActive && e.keyEventID == KeyEvent.KEY_PRESSED)
        {
            if(sendKeysToChild)
                selectedMenu.dispatchNAWTKeyEvent(e);
            else
            {
                NMenuWidget [] nMenus;
                switch(e.keyCode)
                {
                    case KeyEvent.VK_RIGHT:
                    case KeyEvent.VK_LEFT:
                        nMenus = getMenuWidgets();
                        // Left and Right wrap around and skip disabled menus: with three menus and
                        // smIndex 0, Left gives 2 and Right from 2 gives 0; with a single menu
                        // nothing moves.
                        if(nMenus.length > 1)
                        {
                            do
                            {
                                switch (e.keyCode)
                                {
                                    case KeyEvent.VK_LEFT:
                                        if (smIndex - 1 >= 0)
                                            smIndex--;
                                        else
                                            smIndex = nMenus.length - 1;
                                        break;
                                    case KeyEvent.VK_RIGHT:
                                        if (smIndex + 1 < nMenus.length)
                                            smIndex++;
                                        else
                                            smIndex = 0;
                                        break;
                                }
                            }while (!nMenus[smIndex].isEnabled() );
                            selectedMenu.setSelected(false);
                            selectedMenu.render(g);
                            selectedMenu = nMenus[smIndex];
                            selectedMenu.setSelected(true);
                            selectedMenu.render(g);
                        }
                        break;
                    case KeyEvent.VK_ESCAPE:
                    case KeyEvent.VK_ENTER:
                        // Escape and Enter both leave the bar inactive with no label selected.
                        menusActive = false;
                        selectedMenu.setSelected(false);
                        selectedMenu.render(g);
                        selectedMenu = null;
                        oldSelectedMenu=null;
                        smIndex = -1;
                        break;
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_UP:
                        if(selectedMenu != null && selectedMenu.getMenuItems().length > 0)
                        {
                            if(!selectedMenu.isVisible)
                                selectedMenu.show();
                            sendKeysToChild = true;
                            selectedMenu.dispatchNAWTKeyEvent(e);
                        }
                        break;
                    default:
                        break;
                }
            }
            // A key the active menus take does not go on to the frame.
            return;
        }
        else if(target == null || selectedMenu != null)
        {
            // Keys are dropped when there is no MenuBar target or a menu is still selected.
            return;
        }
        // The key is reposted with the MenuBar's parent Frame as its source, keeping the other
        // fields of the widget event.
        Frame targetFrame = (Frame)((MenuBar)target).getParent();
        ((NMenuBarPeer)peer).postEvent( new KeyEvent(
            targetFrame,
            e.keyEventID,
            e.when,
            e.modifiers,
            e.keyCode,
            e.keySym));
    }
}
