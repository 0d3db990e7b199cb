package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.PaintEvent;

/**
 * Base widget for components. With a peer it takes the peer's target; without one it is created
 * under the given parent widget.
 */
public abstract class NComponentWidget extends NWidget
{
  /** Convenience reference to target FontMetric */
  public FontMetrics fm;

  /** Convenience reference to target Component */
  public Component target;

  private static final boolean TRACE_FOCUS = false;
  private static final boolean TRACE_KEY = false;
  private static final boolean TRACE_EXPOSE = false;

  /**
   * Creates a NComponentWidget, primarily repsonsible
   * for creating the base java widget, and creating
   * the default font.
   * @param peer the peer of the target
   */
  NComponentWidget(NComponentPeer peer) {
    this(peer, null);
  }
  
  /**
   * Creates a NComponentWidget, primarily repsonsible
   * for creating the base java widget, and creating
   * the default font.
   * @param peer the peer of the target
   * @param parent the parent widget, used when there is no peer
   */
  NComponentWidget(NComponentPeer peer, NWidget parent) {
    super(peer);
    if (peer == null) {
      // With no peer there is no target, so the window gets a fixed 10x10 rectangle under the
      // given parent.
      winCreate(parent, new Rectangle(0, 0, 10, 10), false);
    } else {
        target = peer.target;
        Rectangle r = new Rectangle(target.getBounds());
        // Frames are enlarged to the look-and-feel minimum before the window is created. For
        // example, 50x20 against a minimum of 100x30 becomes 100x30.
        if (this instanceof NFrameWidget) {
        Dimension mindim = lookAndFeel.frame.getMinimumSize((NFrameWidget)this);
        if (r.width < mindim.width)  r.width  = mindim.width;
        if (r.height < mindim.height) r.height = mindim.height;
      }
      // Window widgets are created with no parent widget; all others go under the target's parent
      // container.
      if (this instanceof NWindowWidget)
        winCreate((NWidget) null, r, false);
      else
        winCreate(target.getParent(), r, false);
    }

    // Runs after winCreate, so the default font and colors apply to the created window.
    initWidget();
  }

  /**
   * Sets the default font, then gives the target the
   * widget's colors and font where it has none of its own.
   */
  void initWidget() {
    setFont(lookAndFeel.getDefaultFont(this));

    // Only unset target properties are filled in, so colors and fonts given before the peer
    // existed are kept.
    if (target != null) {
      if (target.getForeground() == null) {
    	 target.setForeground(getForeground());
      }
      if (target.getBackground() == null) {
    	 target.setBackground(getBackground());
      }
      if (target.getFont() == null) {
    	target.setFont(font);
      }
    }

    if (g != null) g.setBackColor(getBackground());
  }

  /**
   * Sets the default background
   * @param n the new background color
   */
  public void setBackground(Color n) {
    super.setBackground(n);
    if (g != null) g.setBackColor(n);
  }

  /**
   * Returns the minimum dimensions of a component
   */
  public Dimension getMinimumSize(){
    return new Dimension(width, height);
  }

  /**
   * Hook for expose diagnostics; does nothing.
   */
  private void printExpose(int x, int y, int w, int h){
  }

  /**
   * Turns an expose into a PAINT event for the exposed area. It is dropped while the target has no
   * peer.
   */
  void dispatchNAWTExposeEvent(NWidgetExposeEvent event) {
    NComponentPeer peer;
    Component target = getTarget();
    if (target != null && (peer = (NComponentPeer) NToolkit.getPeer(target)) != null)
      peer.postEvent(new PaintEvent(target, PaintEvent.PAINT,
			new Rectangle(event.x, event.y, event.w, event.h)));
  }
  /**
   * Base component rendering method that dispatches update
   * and paint events to be handled by the peer and its
   * corresponding target.
   */
  public void handleEvent(AWTEvent e) {
    int id = e.getID();
    Graphics g;
    switch(id) {
      case PaintEvent.PAINT:
      case PaintEvent.UPDATE:
        g = ((NComponentPeer)peer).getGraphics();
        // UPDATE is clipped to the work area inside the insets, PAINT to the whole widget; both
        // are then cut to the event's update rectangle.
        Rectangle r = (id==PaintEvent.UPDATE) ? getWorkArea() : new Rectangle(0,0,width,height);
        g.getClipBounds();
        g.setClip(r.intersection(((PaintEvent)e).getUpdateRect()));
        
        // PAINT renders the widget's own drawing first. The target then paints with the clip
        // narrowed to the work area.
        if (id == PaintEvent.PAINT) {
          render(g);
          g.setClip(getWorkArea().intersection(g.getClipBounds()));
            target.paint(g);
        } else {
            target.update(g);
        }
        break;
      // Focus changes are redrawn only for focus-traversable components.
      case FocusEvent.FOCUS_GAINED:
      case FocusEvent.FOCUS_LOST:
  if (((NComponentPeer) peer).isFocusTraversable()) renderFocus(((NComponentPeer) peer).getGraphics());
        break;
    }
  }
  
  ///////////////////////////////////////////////////////////////////////////  ///////////////////////////////////////////////////////////////////////////  
  // NAWTKBFocusManager - start
  
  private Component prev; // last focus-traversable component found before the current one
  
  /**
   * Scans parent from index start, descending into containers that are not traversable themselves.
   * Each traversable component passed before current is stored in prev. Returns true when current
   * was found after one, which ends the scan of the enclosing containers too.
   */
  private boolean getPrevComponent(Container parent, Component current, int start) {
    
    int nComps = parent.getComponentCount();
    Component c[] = parent.getComponents();
    Component comp;
    boolean done = false;
    
    for (int i = start; !done && i < nComps; ++i) {
      
      comp = c[i];
      
      // Finding current ends this level's loop. If nothing traversable came before it, the rest of
      // this container and of the enclosing ones is scanned, so prev takes the last component.
      if (current.equals(comp)) {
  
  done = true;
  
  if (prev == null)
    getPrevComponent(parent,current,i+1);
  else
    return true;
  
      } else {
  
  if (NToolkit.getPeer(comp).isFocusable()) {
          
    prev = comp;
          
        } else if (comp instanceof Container) {
          
          if (getPrevComponent((Container)comp,current,0)) return true;
          
        }
      }
    }
    return false;
  } 
  
  public void transferFocus(boolean next) {
    
    Component target = getTarget();
    
    // TAB uses AWT's forward traversal; SHIFT-TAB searches backwards within the enclosing frame.
    if (next) { // TAB
      
      target.transferFocus();
      
    } else {   // SHIFT-TAB
      
      Container parent = getParentFrame(target);
      
      if (parent != null) {
  
  prev = null;
  getPrevComponent(parent, target, 0);
  
  if (prev != null) prev.requestFocus();
  
      }
    }
  } 
  
  public void dispatchNAWTKeyEvent(NWidgetKeyEvent e) {
    
    boolean shiftOn = ((e.modifiers & KeyEvent.SHIFT_MASK) != 0);
    
    if (e.keyEventID == KeyEvent.KEY_PRESSED) {
      switch (e.keyCode) {
      case KeyEvent.VK_TAB:
  // Shift-TAB moves focus back only from non-container widgets. The key event still goes to the
  // superclass afterwards.
  if (shiftOn) {
    if (!(this instanceof NContainerWidget))
      transferFocus(false);
  } 
      break;
      }
    }
    super.dispatchNAWTKeyEvent(e); 
  } 
  
  // NAWTKBFocusManager - end
  
  public void renderFocus(Graphics g) {
    render(g);
  }
  
  void dispatchNAWTFocusEvent(NWidgetFocusEvent e) {
    
    // Widgets without a peer ignore focus events.
    if (peer == null) return;
    
    super.dispatchNAWTFocusEvent(e);
  }
  
  public void requestFocus() {
    
    Component parent = getParentFrame(((NComponentPeer) peer).target);
    
    if (parent != null) {
      
      NWindowWidget wp = (NWindowWidget) 
  ((NComponentPeer) NToolkit.getPeer(parent)).widget;
      
      // Before this widget takes focus, the window's current focus child has repaintWindowParent
      // cleared. The parent's peer widget must be an NWindowWidget.
      if (wp.childHasFocus != null) wp.childHasFocus.repaintWindowParent = false;
    }
    
    super.requestFocus();
  } 
  
  
}
