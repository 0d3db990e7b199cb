/*
 * Carries window-system input to the widgets on its own thread, whose loop is the native run
 * method. Each dispatch method wraps the raw values in the matching widget event, appends it to
 * the target widget's queue and then calls NToolkit.pushWidget with that widget. The append comes
 * first so the widget already holds the event when it is pushed.
 */
package com.novell.awt.nawt;

import java.awt.event.WindowEvent;

class NEventThread extends Thread {

  /**
   * Starts itself once construction ends, so the native loop begins as soon as the object exists.
   */
  NEventThread () { 
    super("N-AWT-Event");
    start();
  }

  public native void run();

  void dispatchXConfigureNotify (NWidget w, int x, int y, int width, int height) {
    w.queue.append(new NWidgetConfigureNotifyEvent(x, y, width, height));
    NToolkit.pushWidget(w);
  }

  public void dispatchXExpose (NWidget w, int x, int y, int width, int height) {
    w.queue.append(new NWidgetExposeEvent(x, y, width, height));
    NToolkit.pushWidget(w);
  }
  
  public void dispatchXMouseEvent (NWidget widget, int id, long when, int modifiers,
            int x, int y, int clickCount, boolean popupTrigger) {

    widget.queue.append(new NWidgetMouseEvent(id, when, modifiers, x, y, clickCount, popupTrigger));
    NToolkit.pushWidget(widget);
  }
     
  public void dispatchXFocusEvent (NWidget widget, int id, int detail, boolean temporary) {

    widget.queue.append(new NWidgetFocusEvent(id, detail, temporary));
    NToolkit.pushWidget(widget);
  }
 
  public void dispatchXWindowEvent (NWidget widget, int type) {
    if (widget instanceof NWindowWidget || widget instanceof NMenuWidget) {
      // Type codes 0, 1 and 2 become deiconified, iconified and closing; any other code, such as
      // 205, is used unchanged as the event id.
      int awteventid = type == 0 ? WindowEvent.WINDOW_DEICONIFIED : (
  type == 1 ? WindowEvent.WINDOW_ICONIFIED : (
        type == 2 ? WindowEvent.WINDOW_CLOSING : type));
      
      widget.queue.append(new NWidgetWindowEvent(awteventid)); 
      NToolkit.pushWidget(widget);
    }
    
    // window events for other widgets are dropped without an exception
}
public void dispatchXKeyEvent (NWidget widget, int id, long when, int modifiers,
            int keyCode, char keyChar) {
        
  widget.queue.append(new NWidgetKeyEvent(id, when, modifiers, keyCode, keyChar));
  NToolkit.pushWidget(widget);  
}

public void dispatchXClientMessageEvent (NWidget w, 
  int orid, int wrid, int timestamp, int path) {
    
  w.queue.append(new NWidgetClientMessageEvent(orid, wrid, timestamp, path));
  NToolkit.pushWidget(w);
}
 
}
