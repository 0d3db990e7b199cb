package com.novell.awt.nawt;

import com.novell.awt.nawt.taskbar.SysMenu;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;

/**
* NAWT server widget for java AWT Windows.
*<p>
*Class Hierarchy:
*<pre>
*         NContainerWidget
*         +-- NWindowWidget
*</pre>
*
*@see NFrameWidget
*@see NDialogWidget
*/
public class NWindowWidget extends NContainerWidget
{
private static final boolean TRACE_FOCUS = false;

/**
*True if the window subwidget is active.
*/
public boolean active;      // TO DO: set/get protection
/**
*Menu popup which has the keyboard focus (if any).
*/
public NMenuPopupWidget childHasFocus;  // TO DO: set/get protection

// TO DO: remove this hack
boolean neverHadFocus = true;

/**
*Constructs an NWindowWidget instance associated with the given peer.
*Used by subclasses NFrameWidget and NDialogWidget.
*/
NWindowWidget(NWindowPeer peerIn)
  {
  super(peerIn);
  isVisible = false;  // NAWTBUG workaround.
  initWidget(peerIn);
  }

/**
*Initializes corresponding members of peer as well.
*Used by subclasses NFrameWidget and NDialogWidget.
*
*Associates the widget with the given peer.
*@see NWidget#peer
*/
void initWidget(NWindowPeer peerIn)
  {
  // Plain frames are skipped here, but dialogs are always registered as transient for the parent
  // widget, even if NDialogWidget is a kind of NFrameWidget.
  if (!(this instanceof NFrameWidget) || (this instanceof NDialogWidget))
      NWindowManager.setTransientWindow(this, super.parent);
  }

/**
Overridden to set the dimensions of the contained subwidget
@see NContainerWidget#setBounds
*/
public void setBounds(int _x, int _y, int _width, int _height)
  {
  super.setBounds(_x, _y, _width, _height);
  // Keeps the parent widget at exactly the same bounds as this window; skipped when there is no
  // parent.
  if (parent!=null)
    parent.setBounds(_x, _y, _width, _height);
  }

/**
*Requests that the receiver draw itself using the given graphics context.
*<p>
*Overrides inherited method to do what ever "framing" is necessary.
*@see NContainerWidget#render
*/
void render(NGraphics g)
  {
  lookAndFeel.window.render(g, getBackground(), width, height);
  }

/**
*Gives this component the keyboard active status.
*<p>
*When the component does not have the keyboard active status
*the keyboard focus cannot be assigned to any of the component's subwidgets.
*@param activate if true, makes the component keyboard active.
*@return true if the component's active status has changed.
*/
public boolean setActive(boolean activate)
  {
  // Returning false when nothing changed lets callers tell a real change from a repeat; XwinFront
  // runs only on the inactive-to-active change.
  if (active == activate)
      return false;
  active = activate;
  if (active)
      XwinFront(true);
  return true;
  }

/**
*Overridden FOR NOW to manage the active state.
*@see NContainerWidget#requestFocus
*/
public void requestFocus()
  {
  // The window is made active first, because an inactive window cannot give keyboard focus to any
  // of its subwidgets.
  setActive(true);
  super.requestFocus();
  }

/**
*Dispatches NAWT focus events to the PEER.
*<p>
*Overrides inherited method to do special processing for the window subwidget.
*@param e An NAWT focus event pending delivery to a widget.
*@see NWidget#dispatchNAWTFocusEvent
*/
void dispatchNAWTFocusEvent(NWidgetFocusEvent e)
  {
  switch (e.focusEventID)
    {
    case java.awt.event.FocusEvent.FOCUS_GAINED:
    if (e.detail != 5)  // not X's NotifyPointer (focus reaching the window under the pointer)?
      {
      // This window and perhaps some subwidget is now active
      SysMenu.sendTaskbarEvent(SysMenu.TB_FOCUSFRAME, xid);
      // The window is marked active before WINDOW_ACTIVATED and then FOCUS_GAINED are posted to
      // the peer.
      setActive(true);
      ((NWindowPeer)super.peer).postEvent(new WindowEvent((Window)target, WindowEvent.WINDOW_ACTIVATED));
      ((NWindowPeer)super.peer).postEvent(
            new java.awt.event.FocusEvent(target,
                        java.awt.event.FocusEvent.FOCUS_GAINED, false));

      java.awt.Component actualkid;
      // Sets the initial focus at most once: only on the first gain while nothing owns focus and
      // no popup has it. The first child takes focus, or if it cannot, focus moves on from it.
      if (  (((Window)target).getFocusOwner()==null)
            && (childHasFocus==null)
            && neverHadFocus
               // Don't know whether the beef is in container or below.
               // Check container for now.
            && ((Container)target).getComponentCount()!=0  // kids?
         )
        {
        actualkid = ((Container)target).getComponent(0);
        if (actualkid.isFocusTraversable())
          {
          actualkid.requestFocus();
          }
        else
          {
          actualkid.transferFocus();
          }
        // To do: remove this formality
        neverHadFocus = false;
        }
      }
    break;

    case java.awt.event.FocusEvent.FOCUS_LOST:
      if (e.detail != 2)  // Not X's NotifyInferior (focus moving into a child window)?
        if (childHasFocus==null)  // Not popup having focus?
          {
          SysMenu.sendTaskbarEvent(SysMenu.TB_RELEASEFOCUSFRAME, xid);
          setActive(false);
          ((NWindowPeer)super.peer).postEvent(new WindowEvent((Window)target, WindowEvent.WINDOW_DEACTIVATED));
          ((NWindowPeer)super.peer).postEvent(
                new java.awt.event.FocusEvent(target,
                        java.awt.event.FocusEvent.FOCUS_LOST, true));
          }
    break;

    default:
    break;
    }
  // The inherited dispatch always runs after the window handling, for every event ID.
  super.dispatchNAWTFocusEvent(e);
  }
} // class NWindowWidget
