/*
 * Draws a checkbox menu item through the look-and-feel's menuCheckbox part. getState reads the
 * peer's copy of the state, while setState goes through the CheckboxMenuItem, which in AWT hands
 * the value on to its peer.
 */
package com.novell.awt.nawt;

import java.awt.CheckboxMenuItem;

//--------------------------------------------------------------
public class NMenuCheckboxWidget extends NMenuItemWidget
{
    //----------------------------------------------------------
    NMenuCheckboxWidget(NMenuCheckboxPeer p)
    {
        super(p);
    }

    //----------------------------------------------------------
    public void render(NGraphics g)
    {
        // The label rectangle is measured only when reSizeLabel asks for it, then the flag is
        // cleared so later paints reuse it.
        if(reSizeLabel)
        {
            labelRect = NWidget.lookAndFeel.menuCheckbox.getLabelRect(this );
            reSizeLabel = false;
        }
        NWidget.lookAndFeel.menuCheckbox.renderLabel(g, this);
    }
    
    //----------------------------------------------------------
    public boolean getState()
    {
        return ((NMenuCheckboxPeer)peer).state;
    }

    //----------------------------------------------------------
    public void setState(boolean newState)
    {
        ((CheckboxMenuItem)(
                (NMenuComponentPeer)peer).target).setState(newState);
    }
}
