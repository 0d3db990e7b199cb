package com.novell.awt.nawt.nlookandfeel.nmetal;

import com.novell.awt.nawt.NComponentPeer;
import com.novell.awt.nawt.NComponentWidget;
import com.novell.awt.nawt.NDialogWidget;
import com.novell.awt.nawt.NFrameWidget;
import com.novell.awt.nawt.NGraphics;
import com.novell.awt.nawt.NListWidget;
import com.novell.awt.nawt.NMenuComponentWidget;
import com.novell.awt.nawt.NScrollPaneWidget;
import com.novell.awt.nawt.NTextAreaWidget;
import com.novell.awt.nawt.NWidget;
import com.novell.awt.nawt.NWindowWidget;
import com.novell.awt.nawt.nlookandfeel.NLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.peer.ComponentPeer;
import java.awt.peer.LightweightPeer;

/**
 * Metal look and feel. It builds one delegate per widget type and supplies the shared 3D, arrow
 * and checkmark drawing helpers.
 */
public class NMetal extends NLookAndFeel {
	public NMetal () {
		// Called before any delegate is built. The color lookups below read NMetalColor statics
		// such as secondary1 and secondary3.
		NMetalColor.init();

		// Delegates built with this instance keep it as their root. The others take no reference
		// to this look and feel.
		button = new NMetalButton(this);
		canvas = new NMetalCanvas();
		checkbox = new NMetalCheckbox(this);
		choice = new NMetalChoice(this);
		fileDialog = new NMetalFileDialog(this);
		frame = new NMetalFrame(this);
		label = new NMetalLabel();
		list = new NMetalList(this);
		menu = new NMetalMenu(this);
		menuBar = new NMetalMenuBar();
		menuCheckbox = new NMetalMenuCheckbox(this);
		menuItem = new NMetalMenuItem();
		menuPopup = new NMetalMenuPopup();
		panel = new NMetalPanel();
		scrollbar = new NMetalScrollbar(this);
		scrollPane = new NMetalScrollPane();
		textArea = new NMetalTextArea(this);
		textField = new NMetalTextField();
		window = new NMetalWindow(this);
	}

	public String getName() {
		return "NMetal";
	}

	// Constants
	public static final int UP = 0;
	/**
	 * Direction codes for drawArrow. Any value other than LEFT or RIGHT draws a vertical arrow.
	 */
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	/**
	 * Arrow size in pixels: an 8-pixel base and a 4-pixel height.
	 */
	static final int ARROWBASE = 8;
	static final int ARROWHEIGHT = 4;

	/**
	 * Draws a stippled rectangle
	 *
	 * @param g      the specified graphics context
	 * @param x, y   starting point for the rectangle
	 * @param width  width of the rectangle
	 * @param height height of the rectangle
	 */
	static public native void drawStipple(
		Graphics g,
		int x,
		int y,
		int width,
		int height,
		Color bgcolor,
		Color whitecolor,
		Color grayColor);

	/**
	 * Draws a 3D button border with a gradient look
	 *
	 * @param g       the specified graphics context
	 * @param x, y    starting point for the rectangle
	 * @param width   width of the rectangle
	 * @param height  height of the rectangle
	 * @param down    whether the button is down
	 * @param enabled whether the button is enabled
	 */
	public static void fill3DButton(
		Graphics g,
		int x,
		int y,
		int width,
		int height,
		boolean down,
		boolean enabled) {
		// The face color is g's current color, so callers must set it first. On return g is left
		// set to darkColor or bgColor.
		NMetalColor bgColor = null, darkColor = null, brightColor = null, darkerColor = null;

		bgColor = new NMetalColor(g.getColor());

		darkColor = new NMetalColor(bgColor.darker());
		// darkerColor, bgColor darkened twice, is used for the outline when enabled.
		darkerColor =
			new NMetalColor(bgColor.darker().darker());
		brightColor = new NMetalColor(Color.white);

		if (!enabled)
			brightColor = new NMetalColor(bgColor.brighter());

		// The highlight rectangle is drawn first so that the outline drawn next overwrites the
		// pixels they share. Example: width 20, height 10 at 0,0 gives a highlight over x 1..19, y
		// 1..9 and an outline over x 0..18, y 0..8.
		g.setColor(brightColor);
		g.drawRect(x + 1, y + 1, width - 2, height - 2);

		g.setColor(enabled ? darkerColor : darkColor);
		g.drawRect(x, y, width - 2, height - 2);

		// Repaints the two crossing pixels, (1, height-2) and (width-2, 1), where the highlight
		// and the outline meet.
		g.setColor(down ? darkColor : bgColor);
		g.drawLine(x + 1, y + height - 2, x + 1, y + height - 2);
		g.drawLine(x + width - 2, y + 1, x + width - 2, y + 1);

		// The pressed fill starts at 1,1 and covers the highlight's top and left lines. The raised
		// fill starts at 2,2 and leaves them visible. With width 20: pressed covers x 1..17,
		// raised covers x 2..17.
		if (down)
			g.fillRect(x + 1, y + 1, width - 3, height - 3);
		else
			g.fillRect(x + 2, y + 2, width - 4, height - 4);
	}

	/**
	 * Draws a 3D button border with a gradient look
	 *
	 * @param g       the specified graphics context
	 * @param x, y    starting point for the rectangle
	 * @param width   width of the rectangle
	 * @param height  height of the rectangle
	 * @param down    whether the button is down
	 * @param enabled whether the button is enabled
	 */
	public static void fill3DButton(
		NGraphics g,
		int x,
		int y,
		int width,
		int height,
		boolean down,
		boolean enabled) {
		// The NGraphics overloads only cast and delegate, so both graphics types draw identically.
		NMetal.fill3DButton((Graphics) g, x, y, width, height, down, enabled);
	}

	/**
	 * Draws an enabled 3D button border with a gradient look.
	 *
	 * @param g       the specified graphics context
	 * @param x, y    starting point for the rectangle
	 * @param width   width of the rectangle
	 * @param height  height of the rectangle
	 * @param down    whether the button is down
	 */
	public static void fill3DButton(
		Graphics g,
		int x,
		int y,
		int width,
		int height,
		boolean down) {
		NMetal.fill3DButton(g, x, y, width, height, down, true);
	}

	/**
	 * Draws an enabled 3D button border with a gradient look.
	 *
	 * @param g       the specified graphics context
	 * @param x, y    starting point for the rectangle
	 * @param width   width of the rectangle
	 * @param height  height of the rectangle
	 * @param down    whether the button is down
	 */
	public static void fill3DButton(
		NGraphics g,
		int x,
		int y,
		int width,
		int height,
		boolean down) {
		NMetal.fill3DButton((Graphics) g, x, y, width, height, down, true);
	}

	/**
	 * Fills a rectangle with three-dimensional effect.
	 *
	 * @param g       the specified graphics context
	 * @param x, y    starting point for the rectangle
	 * @param width   width of the rectangle
	 * @param height  height of the rectangle
	 * @param down    whether the rectangle is selected
	 */
	public static void fill3DRect(
		Graphics g,
		int x,
		int y,
		int width,
		int height,
		boolean down,
		boolean enabled) {
		// Only the pressed look is drawn here. A raised rectangle is the same as fill3DButton with
		// down false.
		if (!down) // normal 3d button
			{
			fill3DButton(g, x, y, width, height, false, enabled);
			return;
		}

		//
		// This time we do a "down" 3d look
		//
		NMetalColor bgColor = null, darkColor = null, brightColor = null, darkerColor = null;

		// As in fill3DButton, the face color is g's current color and must be set by the caller.
		bgColor = new NMetalColor(g.getColor());

		darkColor = new NMetalColor(bgColor.darker());
		darkerColor =
			new NMetalColor(bgColor.darker().darker());
		brightColor = new NMetalColor(Color.white);

		if (!enabled)
			brightColor = new NMetalColor(bgColor.brighter());

		// draw the outline
		g.setColor(darkerColor);
		// Example: width 20, height 10 at 0,0 gives an outline over x 0..18, y 0..8. The dark
		// lines run down column 1 and along row 1. The fill covers x 2..17, y 2..7. The bright
		// accent runs along row 9, x 1..19, just below the outline.
		g.drawRect(x, y, width - 2, height - 2);

		// draw the thin line on the upper and left sides
		g.setColor(darkColor);

		g.drawLine(x + 1, y + height - 2, x + 1, y + 2);
		g.drawLine(x + width - 2, y + 1, x + 2, y + 1);

		// fill in the center
		g.setColor(bgColor);
		g.fillRect(x + 2, y + 2, width - 4, height - 4);

		// draw the accent on the bottom of the item
		g.setColor(brightColor);
		g.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
	}

	/**
	 * Fills a rectangle with three-dimensional effect.
	 *
	 * @param g       the specified graphics context
	 * @param x, y    starting point for the rectangle
	 * @param width   width of the rectangle
	 * @param height  height of the rectangle
	 * @param down    whether the rectangle is selected
	 */
	public static void fill3DRect(
		NGraphics g,
		int x,
		int y,
		int width,
		int height,
		boolean down,
		boolean enabled) {
		NMetal.fill3DRect((Graphics) g, x, y, width, height, down, enabled);
	}

	/**
	 * Fills an enabled rectangle with three-dimensional effect.
	 *
	 * @param g       the specified graphics context
	 * @param x, y    starting point for the rectangle
	 * @param width   width of the rectangle
	 * @param height  height of the rectangle
	 * @param down    whether the rectangle is selected
	 */
	public static void fill3DRect(
		Graphics g,
		int x,
		int y,
		int width,
		int height,
		boolean down) {
		NMetal.fill3DRect(g, x, y, width, height, down, true);
	}

	/**
	 * Fills an enabled rectangle with three-dimensional effect.
	 *
	 * @param g       the specified graphics context
	 * @param x, y    starting point for the rectangle
	 * @param width   width of the rectangle
	 * @param height  height of the rectangle
	 * @param down    whether the rectangle is selected
	 */
	public static void fill3DRect(
		NGraphics g,
		int x,
		int y,
		int width,
		int height,
		boolean down) {
		NMetal.fill3DRect((Graphics) g, x, y, width, height, down, true);
	}

	/**
	 * Draws a stipple rectangle.
	 *
	 * @param g       the specified graphics context
	 * @param x, y    starting point for the rectangle
	 * @param width   width of the rectangle
	 * @param height  height of the rectangle
	 * @param color   which color to use
	 * @param down    whether the rectangle is selected
	 */
	public static void drawStippleRect(
		Graphics g,
		int x,
		int y,
		int width,
		int height,
		Color color,
		boolean down) {
		Color brightcolor;
		Color darkcolor;

		// Pressed swaps in white and a two-step darker shade. Raised uses one step brighter and
		// one step darker.
		if (down) {
			brightcolor = Color.white;
			darkcolor = color.darker().darker();
		} else {
			brightcolor = color.brighter();
			darkcolor = color.darker();
		}
		NMetal.drawStipple(
			g,
			x,
			y,
			width,
			height,
			color,
			brightcolor,
			darkcolor);
	}

	/**
	 * Draws an arrow button in a given rectangle.
	 *
	 * @param direction the direction of the arrow (UP/DOWN/LEFT/RIGHT)
	 * @param g         the specified graphics context
	 * @param x, y      starting point for the rectangle
	 * @param width     width of the rectangle
	 * @param height    height of the rectangle
	 */
	public static void drawArrow(
		int direction,
		NGraphics g,
		int x,
		int y,
		int width,
		int height) {
		int points[][]; // the polygon representing the arrow

		// base of the arrow
		int xbase, ybase;

		// Example, RIGHT in a 16x16 box: xbase 6, ybase 4 give points (x+10,y+8), (x+6,y+4),
		// (x+6,y+12), with the tip on the right. Odd leftovers are floored by integer division.
		if ((direction == LEFT) || (direction == RIGHT)) { // create LEFT or RIGHT arrow
			xbase = (width - ARROWHEIGHT) / 2;
			ybase = (height - ARROWBASE) / 2;

			points =
				new int[][] {
					new int[] {
						x + xbase + ARROWHEIGHT,
						x + xbase,
						x + xbase },
					new int[] { y + height / 2, y + ybase, y + ybase + ARROWBASE }
			};

			// Moves the tip back 4 pixels and the base forward 4. With 16x16 the tip lands at x+6
			// and the base at x+10.
			if (direction == LEFT) { // create a LEFT arrow pointing left
				points[0][0] -= ARROWHEIGHT;
				points[0][1] += ARROWHEIGHT;
				points[0][2] += ARROWHEIGHT;
			}
		} else // create UP or DOWN arrow
			{
			// Example, DOWN in 16x16: xbase 4, ybase 6 give (x+4,y+6), (x+8,y+10), (x+12,y+6),
			// with the tip at the bottom.
			xbase = (width - ARROWBASE) / 2;
			ybase = (height - ARROWHEIGHT) / 2;

			points =
				new int[][] {
					new int[] { x + xbase, x + width / 2, x + xbase + ARROWBASE },
					new int[] { y + ybase, y + ybase + ARROWHEIGHT, y + ybase }
			};

			// Flips to UP and widens by one pixel each side. With 16x16 the base runs x+3..x+13 at
			// y+10 and the tip sits at (x+8,y+5).
			if (direction == UP) { // create an UP arrow pointing up
				points[1][0] += ARROWHEIGHT;
				points[0][0] -= 1;
				points[1][1] -= ARROWHEIGHT;
				points[1][1] -= 1;
				points[1][2] += ARROWHEIGHT;
				points[0][2] += 1;
			}
		}

		g.fillPolygon(points[0], points[1], 3);
	}

	/**
	 * Draws a check mark.
	 *
	 * @param g the specified graphics context
	 * @param x, y the starting point for the check mark
	 */
	public static void drawCheckmark(NGraphics g, int x, int y) {
		// Fixed-size polygon, not scaled. It spans x+2..x+9 and y+2..y+8, so it needs about a 10x9
		// area from the origin.
		int points[][]; // the polygon representing the check mark

		points =
			new int[][] {
				new int[] { x + 2, x + 4, x + 9, x + 9, x + 4, x + 2 },
				new int[] { y + 6, y + 7, y + 3, y + 2, y + 8, y + 5 }
		};

		g.drawPolygon(points[0], points[1], 6);
	}

	/**
	 * Draws a check mark in a rectangle.
	 *
	 * @param g the specified graphics context
	 * @param x, y     starting point for the rectangle
	 * @param width    width of the rectangle
	 * @param height   height of the rectangle
	 */
	public static void drawCheckmarkInRect(
		NGraphics g,
		int x,
		int y,
		int width,
		int height) {
		// width-1 and height-1 make the outline span exactly width by height pixels. The checkmark
		// inside keeps its fixed size.
		g.drawRect(x, y, width - 1, height - 1);
		drawCheckmark(g, x, y);
	}

	/**
	 * Returns the default foreground color.
	 * <p>
	 * The widget color is used first, then the color of the peer's
	 * target component. If neither is set, the default is black
	 * (secondary1 for scroll panes).
	 * </p>
	 */
	public Color getDefaultForeground(NWidget c) {

		Color targetColor = null;
		Color dflt = Color.black;
		// Order: widget color, then the peer target's color, then black (secondary1 for scroll
		// panes).
		Color foreground = c.getForeground();

		if (c instanceof NScrollPaneWidget) {
			dflt = NMetalColor.secondary1;
		}

		// If there is a NComponentPeer
		// Have the peer color take precedence over the default color
		// that is also available in the Container Widget
		if (c instanceof NComponentWidget) {
			NComponentPeer peer =
				(NComponentPeer) ((NComponentWidget) c).peer;
			if (peer != null)
				targetColor = peer.target.getForeground();
		}

		if (foreground == null) {
			if (targetColor != null)
				return targetColor;
			else
				return dflt;
		}

		return foreground;
	}
    // Ignore background set by parent... return only
    // target set color or default case:
    private Color getBackgroundIgnoreParent(Component mycomp,Component currentParent) {
	// AWT getBackground returns the parent's color when a component has none. Clearing each
	// ancestor's background before recursing makes the final call return only mycomp's own color,
	// or null. Each ancestor's color is put back as the recursion unwinds.
	Color bg = null;

	if (currentParent != null) {
	    bg = currentParent.getBackground();
	    currentParent.setBackground(null);
	    Color res = getBackgroundIgnoreParent(mycomp,currentParent.getParent());
	    currentParent.setBackground(bg);
	    return res;
	} else {
	    return mycomp.getBackground();
	}
    }

	/**
	 * Returns the default background color.
	 * <p>
	 * The widget color is used first, then the color of the peer's
	 * target component. Otherwise dialogs, frames and menu components
	 * default to secondary3, windows, text areas and lists to white, and
	 * other components to the background of the first heavyweight parent
	 * that has one.
	 * </p>
	 */
	public Color getDefaultBackground(NWidget c) {
		// Order: widget color, then the peer target's color, then dflt, which depends on the
		// widget type.
		Color parentColor = null;
		Color dflt = NMetalColor.secondary3;
		Color background = c.getBackground();

		// Do top level first:
		if ((c instanceof NDialogWidget) ||
		 (c instanceof NMenuComponentWidget) ||
		 (c instanceof NFrameWidget)){
		    dflt = NMetalColor.secondary3;
		} else if ((c instanceof NWindowWidget) ||
		 (c instanceof NTextAreaWidget) || (c instanceof NListWidget)) {
		    dflt = Color.white;
		} else if (c instanceof NComponentWidget) {
			// Use the background of the first heavyweight parent
			// widget that has one
			NComponentPeer peer =
				(NComponentPeer) ((NComponentWidget) c).peer;
			if (peer != null) {
			
				Component parent = peer.target.getParent();
	
				// Lightweight parents are skipped. A heavyweight parent whose widget has no
				// background is passed over too, so dflt may be null when the loop ends.
				while (parent != null) {

					ComponentPeer pp = com.novell.awt.nawt.NToolkit.getPeer(parent);
	
					if (pp instanceof LightweightPeer) {
						parent = parent.getParent();
					} else {
						NComponentPeer pwp = (NComponentPeer)pp;

						dflt = ((NComponentWidget) pwp.widget).getBackground();
	
						if (dflt != null) {
							break;
						} 

						parent = parent.getParent();
					} 
				} 
	
				// Falls back when no heavyweight parent had a background.
				if (dflt == null) {
					dflt = NMetalColor.secondary3;
				}

			} 
		} 

		// If there is a NComponentPeer
		// Have the peer color take precedence over the default color
		// that is also available in the Container Widget
		if (c instanceof NComponentWidget) {
			NComponentPeer peer =
				(NComponentPeer) ((NComponentWidget) c).peer;
			// The else binds to the inner if, so with a null peer neither branch runs and
			// parentColor stays null.
			if (peer != null)
                if ((c instanceof NDialogWidget) ||
		         (c instanceof NFrameWidget) ||
		         (c instanceof NWindowWidget) ||
		         (c instanceof NTextAreaWidget) || 
                 (c instanceof NListWidget)) {
                    // Top-level windows, text areas and lists ignore any color inherited from AWT
                    // parents, so their type default still applies.
                    parentColor = getBackgroundIgnoreParent(peer.target,peer.target.getParent());
                } else
				    parentColor = peer.target.getBackground();
		}

		if (background == null) {
			if (parentColor != null)
				return parentColor;
			else
				return dflt;
		}

		return background;
	}

	public Font getDefaultFont(NWidget c) {

		Font dflt = null;

		if (c instanceof NComponentWidget) {
			NComponentPeer peer =
				(NComponentPeer) ((NComponentWidget) c).peer;
			if (peer != null)
				dflt = peer.target.getFont();
		}

		if (dflt == null) {
			// Every call without a peer font returns a new Font instance.
			dflt = new Font("Dialog", Font.PLAIN, 10);
		}

		return dflt;
	}
}
