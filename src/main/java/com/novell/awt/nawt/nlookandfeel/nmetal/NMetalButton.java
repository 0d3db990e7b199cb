/*
 * Paints a Metal-style button: a 3D face shaded from the widget background, a focus ring when
 * focused, then the label.
 */
package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NButtonWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.nlookandfeel.NButtonLAF;

class NMetalButton implements NButtonLAF {
	private NMetal laf;

	NMetalButton (NMetal root) {
		laf = root;
	}

	public synchronized void render(NGraphics g, NButtonWidget b) {
		g.setColor(b.getBackground());
		// fill3DButton derives all its bevel shades from the current colour, so the background
		// must be set first.
		NMetal.fill3DButton(
			g,
			0,
			0,
			b.width,
			b.height,
			b.isDown);

		if (b.hasFocus) {
			g.setColor(NMetalColor.primary2);
			g.drawRect(2, 2, b.width - 6, b.height - 6);
		}

		// Draw the label
		g.setColor(b.isEnabled ? b.getForeground() : NMetalColor.secondary1);
		g.setFont(b.font);
		g.drawString(b.label, b.start, b.baseline);
	}
}
