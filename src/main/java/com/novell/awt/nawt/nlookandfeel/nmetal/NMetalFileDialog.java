package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.ImageButton;
import com.novell.awt.nawt.NFileDialogWidget;
import com.novell.awt.nawt.nlookandfeel.NFileDialogLAF;

import java.awt.Font;
import java.awt.Point;

/**
 * Metal file dialog delegate. The navigation buttons carry no image, so they are drawn as
 * ordinary buttons with their labels.
 */
class NMetalFileDialog implements NFileDialogLAF {
	private NMetal laf;

	// Shared by every file dialog.
	private static Font defaultFont = new Font("Dialog", Font.PLAIN, 10);

	NMetalFileDialog (NMetal root) {
		laf = root;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}

	public Font getListFont() {
		// List entries use the same shared font as the rest of the dialog.
		return defaultFont;
	}

	public ImageButton getUpButton(NFileDialogWidget f) {
		return button("Up");
	}

	public ImageButton getHomeButton(NFileDialogWidget f) {
		return button("Home");
	}

	public ImageButton getNewButton(NFileDialogWidget f) {
		return button("New");
	}

	private ImageButton button(String label) {
		// Each call makes a new button with no image; its three positions share one zero Point.
		Point origin = new Point(0, 0);
		return new ImageButton(label, 0, 0, null, origin, origin, origin);
	}
}
