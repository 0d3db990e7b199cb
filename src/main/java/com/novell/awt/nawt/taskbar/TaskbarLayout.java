/*
 * Places taskbar buttons side by side in one row, sized from the taskbar's available width and the
 * buttons' fixed class size. Both sizing methods fetch the buttons and width from the taskbar on
 * each call, under the tree lock.
 */
package com.novell.awt.nawt.taskbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out the buttons in a Taskbar window. This only lays them out horizontally as
 * of the current implementation.
 */


public class TaskbarLayout implements LayoutManager {
	Taskbar bar;

	/**
	 * Constructs a layout manager to lay out the buttons of the given taskbar.
	 */
	public TaskbarLayout (Taskbar p) {
		bar = p;
	}

	public void addLayoutComponent (String name, Component comp) {
	}

	public void removeLayoutComponent (Component comp) {
	}

	public Dimension minimumLayoutSize (Container parent) {
		return preferredLayoutSize (parent);
	}

	public Dimension preferredLayoutSize (Container parent) {
		synchronized (parent.getTreeLock()) {
			Dimension size = new Dimension (0, 0);

			int availWidth = bar.getButtonBarAvailSize().width;
			TaskbarButton [] buttons = bar.getButtons();

			Dimension bs = TaskbarButton.getClassPreferredSize ();
			bs.width += 3;

			// Each slot is 98 plus 3 pixels wide, and the row is capped at the available width, so
			// 2 buttons ask for 202.
			if (buttons.length * bs.width > availWidth)
				size.width = availWidth;
			else
				size.width = buttons.length * bs.width;

			size.height = bs.height;

			return size;
		}
	}

	public void layoutContainer (Container c) {
		synchronized (c.getTreeLock()) {
			int availWidth = bar.getButtonBarAvailSize().width;
			TaskbarButton [] buttons = bar.getButtons();

			// Returning here avoids dividing by a zero button count below.
			if (buttons.length == 0)
				return;

			Dimension bs = TaskbarButton.getClassPreferredSize ();

			// Example: 250 pixels and 3 buttons give div 83 and left 1, so the last button shifts
			// one extra pixel, placing buttons at x 2, 85 and 169, each 80 wide.
			int div = availWidth / buttons.length;
			int left = availWidth % buttons.length;

			bs.width += 3;
			
			if (div > bs.width)
				div = bs.width;

			int sep = 1;
			int delta = 2;
			int width = div - sep - delta;

			int thisone = 0, i;

			for (i=0; i<buttons.length; i++) {
				if (i > buttons.length - left - 1)
					thisone++;

				buttons [i].setBounds ( thisone + delta, 0,
										width, bs.height);
				thisone += div;
			}
		}
	}
}
