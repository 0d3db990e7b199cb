package com.novell.awt.nawt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.PaintEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.peer.ComponentPeer;

import sun.awt.ScreenUpdater;
import sun.awt.UpdateClient;

/**
 * Base peer for N-AWT components. It forwards AWT peer calls to the widget and, as an
 * UpdateClient, queues repaints through ScreenUpdater.
 */
public abstract class NComponentPeer extends NPeer
  implements ComponentPeer, UpdateClient
{
  private static final boolean TRACE_FOCUS = false;

  /** The AWT component this is a peer for. */
  public Component target;

  /**
   * Null means no repaint is pending. repaint() grows this rectangle, and getRepaintRect() takes
   * and clears it under the peer's lock.
   */
  Rectangle repaintRect;  // merged update rectangle for screen updates

  /** Initialize global method & field IDs */
  private static native void initIDs();

    /**
     * Creates a component peer for the given target.
     */
  NComponentPeer(Component target) {
    this.target = target;
  }

  /**
   * Initializes the peer from the target's bounds,
   * cursor, enabled state and visibility.
   */
  void initPeer() {
    Rectangle bounds;
    
    // Bounds, cursor and enabled state are applied before visibility, so the widget is shown only
    // once its state is set.
    bounds = target.getBounds();
    setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    setCursor(target.getCursor());
    setEnabled(target.isEnabled());
    // A hidden target leaves the widget's visibility as it is; initPeer only ever shows.
    if (target.isVisible()) {
      setVisible(true);
    }
  }

  /**
   * Shows or hides this component on the screen,
   * depending on the value of the parameter v.
   * @param v if <code>true</code>, shows this
   * component; otherwise, hides this component.
   */
  public void setVisible(boolean v) {
    widget.setVisible(v);
  }

  /**
   * Enables or disables this component, depending
   * on the value of the parameter <code>e</code>.
   * @param e If <code>true</code>, this component
   * is enabled; otherwise this component is
   * disabled.
   */
  public void setEnabled(boolean e) {
    widget.setEnabled(e);
  }

  /**
   * Paints this component using the specified
   * graphics context.
   * @param g the specified graphics context.
   */
  public void paint(Graphics g) {
    widget.render(g);
  }

  /**
   * Returns the accumulated repaint rectangle
   * and clears it.
   */
  synchronized Rectangle getRepaintRect() {
    // Taking and clearing under the lock means a concurrent repaint() either merges into this
    // rectangle or starts a new one, so no pending area is lost.
    Rectangle repaintRect = this.repaintRect;
    this.repaintRect = null;
    return repaintRect;
  }
  
  /**
   * Implements UpdateClient.updatePriority()
   */
  public int updatePriority() {
    return Thread.NORM_PRIORITY;
  }

  /**
   * Implements UpdateClient.updateClient()
   */
  public void updateClient(Object u) {
    // A null rectangle means an earlier update already consumed the pending area, so nothing is
    // posted. The event is also null when the peer had no target.
    Rectangle r = getRepaintRect();
    if (u != null && r != null) {
      ((PaintEvent)u).setUpdateRect(r);
      postEvent((PaintEvent)u);
    }
  }
  
  /**
   * Queues a repaint of the whole widget through the
   * ScreenUpdater; the requested area is not used.
   */
  public synchronized void repaint(long tm, int x, int y, int width, int height) {
    // The requested area is ignored and the full widget area is used. Merging therefore only grows
    // the rectangle when the widget was resized between calls: 100x50 then 120x40 gives
    // 0,0,120x50.
    if (repaintRect == null) {
      repaintRect = new Rectangle(0,0,widget.width,widget.height);
    } else {
      repaintRect = repaintRect.union(new Rectangle(0,0,widget.width,widget.height));
    }
    // The event starts with the rectangle merged so far. updateClient replaces it with whatever
    // has accumulated by the time the updater runs.
    ScreenUpdater.updater.notify(this, tm,
      (target == null) ? null : new PaintEvent(target, PaintEvent.UPDATE, repaintRect));
  }

  void repaint() {
  }
  /**
   * Paints this component with no background using the
   * specified graphics context.
   * @param g the specified graphics context.
   */
  public void print(Graphics g) {
    paint(g);
  }

  /**
   * Sets the bounds of this component. The
   * <code>x</code> and <code>y</code> arguments are relative to the
   * upper-left corner of the parent of this component.
   * @param x x-coordinate.
   * @param y y-coordinate.
   * @param width the component's new width.
   * @param height the component's new height.
   */
  public void setBounds(int x, int y, int width, int height) {
    // Identical bounds skip the widget call, so repeated setBounds with unchanged values does no
    // widget work.
    if (x == widget.x && y == widget.y && width == widget.width &&
        height == widget.height) {
    } else {
      widget.setBounds(x, y, width, height);
    }
  }

  /**
   * Passes the specified event to the widget.
   * @param e the specified event.
   */
  public void handleEvent(AWTEvent e) {
    widget.handleEvent(e);
  }

  /**
   * Does nothing; events are handled by the widget.
   * @param id the event id.
   * @param e the specified event.
   */
  protected void handleEvent(int id, AWTEvent e) {
  }

  /**
   * Returns the location of this component
   * in screen coordinates.
   */
  public Point getLocationOnScreen(){
    return widget.getLocationOnScreen();
  }

  /**
   * Gets the preferred size of this component.
   * @return a dimension object indicating this component's
   * preferred size.
   * @see java.awt.peer.ComponentPeer#getMinimumSize
   * @see java.awt.LayoutManager
   */
  public Dimension getPreferredSize() {
    // Preferred size is the same as minimum size. For NComponentWidget that is the widget's
    // current width and height.
    return getMinimumSize();
  }

  /**
   * Gets the mininum size of this component.
   * @return a dimension object indicating this component's
   * minumum size.
   * @see java.awt.peer.ComponentPeer#getPreferredSize
   * @see java.awt.LayoutManager
   */
  public Dimension getMinimumSize(){
    // The widget must be an NComponentWidget, or the cast throws.
    return ((NComponentWidget)widget).getMinimumSize();
  }

  /**
   * Returns the color model that the component
   * uses to paint with.
   */
  public ColorModel getColorModel() {
    return NToolkit.getStaticColorModel();
  }

  /**
   * Returns the toolkit of this component.
   */
  public Toolkit getToolkit() {
    return Toolkit.getDefaultToolkit();
  }

  /**
   * Returns a graphics context for this component's widget,
   * set to the target's font and foreground color.
   */
  public Graphics getGraphics() {
    // A new graphics object is made on each call. Font and color are read from the target, so
    // changes to the target show without touching the widget.
    NGraphics g = new NGraphics(widget);
    g.setFont(target.getFont());
    g.setColor(target.getForeground());

    return g;
  }

  /**
   * Returns the font metrics of the
   * specified font for this component.
   */
  public FontMetrics getFontMetrics(Font font) {
    return NFontMetrics.getFontMetrics(font);
  }

  /**
   * Sets the foreground color.
   * @param c the new color.
   */
  public void setForeground(Color c){
    widget.setForeground(c);
  }
  
  /**
   * Sets the background color.
   * @param c the new color.
   */
  public void setBackground(Color c){
    widget.setBackground(c);
  }

  /**
   * Sets the cursor; a null cursor is passed on as -1.
   */
  public void setCursor(Cursor cursor){
    if (cursor == null)
      widget.XwinSetCursor(-1);
    else 
      widget.XwinSetCursor(cursor.getType());
  }
  
  /**
   * Request focus
   */
  public void requestFocus() {
    ((NComponentWidget)widget).requestFocus();
  }

  /**
   * Returns whether the component is focus traversable
   */
  public boolean isFocusTraversable() {
    // Enabled, visible and widget-traversable must all hold. A disabled or hidden component never
    // reports itself traversable.
    if (target.isEnabled() && widget.isVisible &&
        widget.isFocusTraversable())
      return true;

    return false;
  }

  /**
    * Creates an N-AWT represented Image from an image producer.
    */
  public Image createImage(ImageProducer producer) {
    return new NImage(producer);
  }
  
  /**
    * Creates an N-AWT represented Image of the specified width & height.
    */
  public Image createImage(int width, int height) {
    return new NImage(target, width, height);
  }
  
  /**
    * checks if the image is loaded
    */
  public boolean prepareImage(Image image, int width, int height, ImageObserver observer)
  {
    return com.novell.awt.nawt.NToolkit.prepareScrImage (image, width, height, observer);
  }
  
  /**
    * checks the status of a loading image 
    */
  public int checkImage(Image image, int width, int height, ImageObserver observer)
  {
    return com.novell.awt.nawt.NToolkit.checkScrImage (image, width, height, observer);
  }
      


  //
  // Deprecated Component methods...
  //
  
  public Dimension preferredSize() {
    return getPreferredSize();
  }
  public Dimension minimumSize() {
    return getMinimumSize();
  }
  public void show() {
    setVisible(true);
  }
  public void hide() {
    setVisible(false);
  }
  public void enable() {
    setEnabled(true);
  }
  public void disable() {
    setEnabled(false);
  }
  public void reshape(int x, int y, int width, int height) {
    setBounds(x, y, width, height);
  }
  
  
 /**
  * Post a paint, mouse, focus, or key event to the EventQueue
  */
  void postEvent (AWTEvent event) {
    // All paint, mouse, focus and key events reach the EventQueue through NToolkit.
    NToolkit.postEvent(event);
  }

  //
  // ComponentPeer methods of later runtimes, handed to the ones above.
  //

  public void setBounds(int x, int y, int width, int height, int op) {
    setBounds(x, y, width, height);
  }
  public boolean requestFocus(Component lightweightChild, boolean temporary,
                              boolean focusedWindowChangeAllowed, long time,
                              java.awt.event.FocusEvent.Cause cause) {
    requestFocus();
    return true;
  }
  public boolean isFocusable() {
    // A window takes the focus as a whole; it is no stop of its own traversal cycle.
    return isFocusTraversable() && !(target instanceof java.awt.Window);
  }
  public void updateCursorImmediately() {
    setCursor(target.getCursor());
  }
  public void coalescePaintEvent(PaintEvent e) {
  }
  public boolean isObscured() {
    return false;
  }
  public boolean canDetermineObscurity() {
    return false;
  }
  public java.awt.image.VolatileImage createVolatileImage(int width, int height) {
    return null;
  }
  public java.awt.GraphicsConfiguration getGraphicsConfiguration() {
    return target.getGraphicsConfiguration();
  }
  public boolean handlesWheelScrolling() {
    return false;
  }
  public void createBuffers(int numBuffers, java.awt.BufferCapabilities caps)
    throws java.awt.AWTException {
    throw new java.awt.AWTException("no page flipping");
  }
  public Image getBackBuffer() {
    throw new IllegalStateException("no back buffer");
  }
  public void flip(int x1, int y1, int x2, int y2,
                   java.awt.BufferCapabilities.FlipContents flipAction) {
    throw new IllegalStateException("no back buffer");
  }
  public void destroyBuffers() {
  }
  public void reparent(java.awt.peer.ContainerPeer newContainer) {
    throw new UnsupportedOperationException();
  }
  public boolean isReparentSupported() {
    return false;
  }
  public void layout() {
  }
  public void applyShape(sun.java2d.pipe.Region shape) {
  }
  public void setZOrder(ComponentPeer above) {
  }
  public boolean updateGraphicsData(java.awt.GraphicsConfiguration gc) {
    return false;
  }
}
