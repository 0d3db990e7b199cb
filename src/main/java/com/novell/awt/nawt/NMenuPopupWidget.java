/*
 * Shows a menu as a stay-on-top popup, either for a PopupMenu or as the drop-down list of a
 * Choice. For a plain popup, show and hide move focus between the popup and its parent window
 * widget through setHasFocus. For a Choice, show highlights the Choice's selected item, and a
 * mouse release posts an ItemEvent and selects that index. The selfImposed flag, set on Escape or
 * on a release, keeps the parent window from losing focus when the popup closes itself.
 */
package com.novell.awt.nawt;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

public class NMenuPopupWidget extends NMenuWidget {
		Choice choiceTarget;

		NWindowWidget windowWidget;

		Container parent;

		boolean selfImposed = false;

		boolean repaintWindowParent = true;

	
	
	NMenuPopupWidget(NMenuPopupPeer p) {
		super(p);

		choiceTarget = p.getChoiceTarget();

		// the popup stays above other windows
		NWindowManager.setStayOnTop(this, true);
	}

	
	
	void setHasFocus(boolean value) {

		// The parent window widget is found on the first call and cached; if the parent is not a
		// Window, windowWidget stays null and only the popup's own focus changes.
		if (parent == null) {
			parent = getParentFrame(((NMenuPopupPeer) peer).target);
			if (parent instanceof Window)
				windowWidget = (NWindowWidget) ((NPeer) NToolkit.getPeer(parent)).widget;
		}
		
		if (windowWidget != null) {
			if (value) {
				// grab focus from window
				if (windowWidget.childHasFocus != this)
					windowWidget.childHasFocus = this;
			} else {
				// give up focus
				if (windowWidget.childHasFocus == this)
					windowWidget.childHasFocus = null;
			}
		}

		if (value) {

			// take keyboard focus
			requestFocus();

		} else {
			// the parent window loses focus too, unless the popup closed itself
			if(windowWidget != null && !windowWidget.hasFocus && windowWidget.childHasFocus == null){
				if (repaintWindowParent && !selfImposed) {
					// give up focus
					windowWidget.setActive(false);
					windowWidget.dispatchNAWTFocusEvent(new NWidgetFocusEvent(FocusEvent.FOCUS_LOST, 0, false));
				}
			}
		}

		// Both flags are reset on every call, so an Escape or a release exempts only this one
		// focus change.
		selfImposed = false;
		repaintWindowParent = true;
	}

	



	public void show(int x, int y) {
		super.show(x, y);

		if (choiceTarget == null) {
			setHasFocus(true);
		}
		else {
			// select current
			smIndex = choiceTarget.getSelectedIndex();
			// An empty Choice gives index -1 and has no item to highlight.
			if (smIndex < 0)
				return;
			// smIndex indexes the item widgets directly, so their order must match the Choice's
			// items.
			NMenuItemWidget mi = getMenuItems()[smIndex];
			selectedMI = mi;
			mi.setSelected(true);
			mi.render(g);
		}
	}

	public void hide() {
		if (isVisible) {
			if (choiceTarget == null) setHasFocus(false);
			super.hide();
		}
	}

	
	
	public void render(NGraphics g) {
		lookAndFeel.menuPopup.render(this); 
	}

	
	
	protected void handleMouseRelease(NMenuItemWidget[] items, int index) {
		// For a Choice, the released item's label goes into the ItemEvent and the same index is
		// selected in the Choice; the superclass path is skipped.
		if (choiceTarget != null) {
			((NMenuComponentPeer) peer).postEvent(new ItemEvent(choiceTarget, ItemEvent.ITEM_STATE_CHANGED, items[index].getLabel(), ItemEvent.SELECTED));
			choiceTarget.select(index);
		}
		else {
			selfImposed = true;
			super.handleMouseRelease(items, index);
		}
	}


	// ----- other overrides -----------------------------------------------------------


	public Rectangle getSize()
	{

		Component choice = ((NMenuPopupPeer) peer).getChoiceTarget();
		Rectangle r = lookAndFeel.menu.getRect(this); 

		// Only the width follows the Choice: a Choice 120 wide gives r.width 120, while the height
		// stays as the look and feel computed it.
		if (choice != null) { 
			Dimension d = choice.getSize();
			r.width = d.width;
		}

		return r;
	}

	
	
	void initFont(Font f) {

		// A non-null font from the Choice replaces the passed font.
		if (choiceTarget != null) {
				Font font = choiceTarget.getFont();
				if (font != null)
					f = font;
		}

		super.initFont(f);
	}

	
	
	void dispatchNAWTKeyEvent(NWidgetKeyEvent e) {

		if (!isVisible)
	    		return;

			switch (e.keyCode) {

				// Escape only marks the coming close as self-imposed before the key goes on to
				// NMenuWidget.
				case KeyEvent.VK_ESCAPE:
					selfImposed = true;
					break;

				default:
					break;
			}

		super.dispatchNAWTKeyEvent(e);
	}

}
