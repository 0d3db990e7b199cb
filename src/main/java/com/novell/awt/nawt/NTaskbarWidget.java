package com.novell.awt.nawt;

import com.novell.awt.nawt.taskbar.SysMenu;
import com.novell.awt.nawt.taskbar.Taskbar;
import com.novell.awt.nawt.taskbar.TaskbarButton;

public class NTaskbarWidget extends NWidget {
	Taskbar tb;
	public NTaskbarWidget(Taskbar taskbar) {
		super(null);
		tb = taskbar;

		// A 1x1 native window off-screen at (-5, -5). Its id is given to SysMenu, and only client
		// messages are handled; every other dispatcher is empty.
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
			TaskbarButton tb2 = tb.findButton(e.getXID());

			if ((title == null) && (tb2 == null)) {
				// This only logs, and processing goes on to add a button.
				System.err.println("taskbar: error bad frame title: xid: "
					+ e.getXID());
			}
			if (tb2 != null) {
				if ((title != null) && (title.equals(tb2.getText()) == false)) {
					tb2.setText(title);
				}
			}
			else {
				tb2 = new TaskbarButton(title);
				tb2.setXID(e.getXID());
				tb.addButton(tb2);
			}
		}
		else if (e.getEventID() == NWidgetClientMessageEvent.CM_TB_DESTROYFRAME) {
			// An xid with no button is ignored.
			TaskbarButton tb2 = tb.findButton(e.getXID());
			if (tb2 != null) {
				tb.removeButton(tb2);
			}
		}
		else if (e.getEventID() == NWidgetClientMessageEvent.CM_TB_FOCUSFRAME) {
			TaskbarButton tb2 = tb.findButton(e.getXID());
			if (tb2 != null) {
				tb2.press();
			}
		}
		else if (e.getEventID() == NWidgetClientMessageEvent.CM_TB_RELEASEFOCUSFRAME) {
			TaskbarButton tb2 = tb.findButton(e.getXID());
			if (tb2 != null) {
				tb2.release();
			}
		}
	}
}
// end of NTaskbarWidget.java
