package com.novell.awt.nawt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.MenuComponent;

/**
 *
 * The base class for all NMenu Widgets.
 *
 */
public abstract class NMenuComponentWidget extends NWidget {
		/**
	 *  The associated menu component.
	 *
	 */
	MenuComponent target;
	public FontMetrics fm;
	boolean sendKeysToChild = false;
	
	
		/**
	 *  Constructor
	 *  @param	peer		The associated PeerObject
	 */

	NMenuComponentWidget(NMenuComponentPeer peer) {
				super(peer);
		
		target = peer.target;
		// Menu widgets start hidden and become visible only when shown.
		isVisible = false;
	}

	
	
	/**
	 * Sets the widgets font based on the Font displayed in the target.
	 * @param f the font to use
	 */
	void initFont(Font f) {
		
		setFont(f);
	}
	

	/**
	 *
	 * @param f the font to use
	 * 
	 * Sets the Font and, if graphics are available, updates the font metrics.
	 */
	public void setFont(Font f) {
	        this.font = f;
	        // Before initWidget supplies the owner's graphics, g is null and fm is not updated; a
	        // later setFont call with graphics present is what sets fm.
	        if(g != null){
	            g.setFont(font);
	            fm = g.getFontMetrics(font);
	        }
	}

	

	void dispatchNAWTKeyEvent(NWidgetKeyEvent e, boolean sendKeysToChild)
	{
	    // The flag stays on the widget after this call, so later key handling sees it too.
	    this.sendKeysToChild = sendKeysToChild;

	    dispatchNAWTKeyEvent(e);
	}

	
	
	/**
	* place holder for expose events, this doesn't use expose
	*
	*@param exposeEvent Expose Event
	*/
	public void dispatchNAWTExposeEvent(NWidgetExposeEvent exposeEvent) {};

}
