/*
 * Keeps the taskbar's buttons in step with top-level windows by listening for client messages on a
 * native window whose id is registered with SysMenu. The constructor creates that window and
 * registers its xid, and client messages carrying another window's xid then arrive through
 * dispatchNAWTClientMessageEvent. Each message looks up that xid's button in the Taskbar and
 * renames or adds it, removes it, or presses or releases it. Rendering and every other event type
 * have empty handlers, so this widget draws nothing and ignores input.
 */
package com.novell.awt.nawt;

import com.novell.awt.nawt.taskbar.SysMenu;
import com.novell.awt.nawt.taskbar.Taskbar;
import com.novell.awt.nawt.taskbar.TaskbarButton;

public class NTaskbarWidget extends NWidget {
	Taskbar tb;
	public NTaskbarWidget(Taskbar taskbar) {
		super(null);
		tb = taskbar;

		this.XwinCreate(null, 1, -5, -5, 1, 1, false);
        SysMenu.setTaskbarWidgetID(xid);
	}
	void render(NGraphics g) {
	}
	void dispatchNAWTMouseEvent(NWidgetMouseEvent e) {
	}
	void dispatchNAWTKeyEvent(NWidgetKeyEvent e) {
	}
	void dispatchNAWTFocusEvent(NWidgetFocusEvent e) {
	}
	void dispatchNAWTExposeEvent(NWidgetExposeEvent e) {
	}
	void dispatchNAWTConfigureNotifyEvent(NWidgetConfigureNotifyEvent e) {
	}
	void dispatchNAWTWindowEvent(NWidgetWindowEvent e) {
	}
	// Event ids: 1 = window created, 2 = destroyed, 3 = activated, 4 = deactivated
	void dispatchNAWTClientMessageEvent(NWidgetClientMessageEvent e) {
		// Event 1 renames an existing button when its title can be read and differs, or else adds a
		// new button for the xid.
		if (e.getEventID() == NWidgetClientMessageEvent.CM_TB_CHANGEFRAMENAME) {
			String title = SysMenu.getWindowTitle(e.getXID());
			TaskbarButton button = tb.findButton(e.getXID());

			if ((title == null) && (button == null)) {
				System.err.println("taskbar: error bad frame title: xid: "
					+ e.getXID());
			}
			if (button != null) {
				// A button is renamed only when a title was read and differs from the current
				// text.
				if ((title != null) && !title.equals(button.getText())) {
					button.setText(title);
				}
			}
			else {
				button = new TaskbarButton(title);
				button.setXID(e.getXID());
				tb.addButton(button);
			}
		}
		else if (e.getEventID() == NWidgetClientMessageEvent.CM_TB_DESTROYFRAME) {
			// A destroy message for an xid with no button is ignored.
			TaskbarButton button = tb.findButton(e.getXID());
			if (button != null) {
				tb.removeButton(button);
			}
		}
		else if (e.getEventID() == NWidgetClientMessageEvent.CM_TB_FOCUSFRAME) {
			// Focus presses the matching button and losing focus releases it; unknown xids are
			// ignored.
			TaskbarButton button = tb.findButton(e.getXID());
			if (button != null) {
				button.press();
			}
		}
		else if (e.getEventID() == NWidgetClientMessageEvent.CM_TB_RELEASEFOCUSFRAME) {
			TaskbarButton button = tb.findButton(e.getXID());
			if (button != null) {
				button.release();
			}
		}
	}
}
// end of NTaskbarWidget.java
