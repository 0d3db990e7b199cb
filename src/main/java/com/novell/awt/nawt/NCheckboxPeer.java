package com.novell.awt.nawt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.peer.CheckboxPeer;

/**
 * Implements the CheckboxPeer interface for the Novell Abstract Widget Toolkit.
 * <p>
 *
 * @see java.awt.peer.CheckboxPeer
 * @see com.novell.awt.nawt.NCheckboxWidget
 */
public class NCheckboxPeer extends NComponentPeer implements CheckboxPeer {

    public CheckboxGroup cbg;

    NCheckboxPeer(Checkbox awtCheckbox) {
	super(awtCheckbox);

	widget = new NCheckboxWidget(this);

	// initialize peer which will render it
	initPeer();
    }

    /**
     * Initialize peer has the last step of full initialization.
     */
    void initPeer()
    {
      super.initPeer();

      // The group is read after super.initPeer, so it is still null while the superclass
      // initializes.
      cbg = ((Checkbox)target).getCheckboxGroup();

    }

    /**
     * Sets the checkbox group for a checkbox.
     */
    public void setCheckboxGroup( CheckboxGroup cbGp )
    {
	// Re-renders only when joining or leaving a group, when either side is null; moving between
	// two groups does not re-render.
	boolean changed = cbg==null||cbGp==null;
	cbg = cbGp;
	if( changed ) widget.render();
    }

    /**
     * Sets the label for a checkbox.
     */
    public void setLabel(String str)
    {
	((NCheckboxWidget)widget).setLabel(str);
	widget.render();
    }

    /**
     * Sets the state for a checkbox.
     */
    public void setState(boolean state)
    {
	((NCheckboxWidget)widget).setState(state);
	// The widget's setState only stores the value; this render shows it.
	widget.render();
    }
}
