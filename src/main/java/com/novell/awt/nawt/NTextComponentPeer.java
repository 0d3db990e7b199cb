/*
 * Implements the AWT text component peer by forwarding each call to an NTextComponentWidget held
 * in the inherited widget field. Changes to editability or text trigger a redraw.
 */
package com.novell.awt.nawt;

import java.awt.TextComponent;
import java.awt.peer.TextComponentPeer;

public class NTextComponentPeer extends NComponentPeer implements TextComponentPeer {

  /*
   * construct an NTextComponentPeer to correspond
   * to the provided target.
   */
  NTextComponentPeer(TextComponent target) {
    super(target);
      // NTextAreaPeer and NTextFieldPeer instances skip this block, so this constructor creates
      // and initialises the widget only for other peers.
      if (!((this instanceof NTextAreaPeer)||(this instanceof NTextFieldPeer))) {
          widget = new NTextComponentWidget(this);
          initPeer();
      }
  }
  
  public int getCaretPosition() {
      return((NTextComponentWidget)widget).getCaretPosition();
  }
  
  public int getSelectionEnd() {
      return((NTextComponentWidget)widget).getSelectionEnd();
  }
  
  public int getSelectionStart() {
      return((NTextComponentWidget)widget).getSelectionStart();
  }
  
  public String getText() {
      return((NTextComponentWidget)widget).getText();
  }
  
  public void select(int selStart,int selEnd) {
      ((NTextComponentWidget)widget).select(selStart,selEnd);
  }
  
  /**
   * The caret position is set as an empty selection at pos.
   */
  public void setCaretPosition(int pos) {
      ((NTextComponentWidget)widget).select(pos, pos);
  }
  
  public void setEditable(boolean editable) { 
      ((NTextComponentWidget)widget).setEditable(editable);
      widget.render();
  }
  
  public void setText(String str) {
      ((NTextComponentWidget)widget).setText(str);
      widget.render();
  }
  

    public java.awt.im.InputMethodRequests getInputMethodRequests() {
        // No input method support is offered.
        return null;
    }
}
