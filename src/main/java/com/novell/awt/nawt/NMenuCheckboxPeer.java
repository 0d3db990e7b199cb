/*
 * Holds a CheckboxMenuItem's checked state in the peer: the constructor copies the item's state,
 * setState overwrites it, and the checkbox menu widget reads it back.
 */
package com.novell.awt.nawt;

import java.awt.CheckboxMenuItem;
import java.awt.peer.CheckboxMenuItemPeer;

//--------------------------------------------------------------
public class NMenuCheckboxPeer extends NMenuItemPeer implements CheckboxMenuItemPeer
{
    boolean state;

    //----------------------------------------------------------
    public NMenuCheckboxPeer(CheckboxMenuItem target)
    {
        super(target);
        setState(target.getState());
    }
    
    //----------------------------------------------------------
    void initPeer()
    {
        widget = new NMenuCheckboxWidget(this);
    }
    
    //----------------------------------------------------------
    public void setState(boolean state)
    {
        this.state = state;
    }
}
