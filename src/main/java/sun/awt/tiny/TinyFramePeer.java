/*
 * FramePeer that forwards each call to a frame object. When useTinyWindowManager() returns true,
 * that object is a TinyWindowFrame; otherwise it is a TinyWinManagerFrame. The icon is applied
 * before init(frame) runs.
 */
package sun.awt.tiny;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.peer.FramePeer;

class TinyFramePeer extends TinyWindowPeer implements FramePeer {
  TinyFramePeer(Frame frame) {
    target = frame;

    if (useTinyWindowManager()) {
      this.frame = new TinyWindowFrame(this, frame.getTitle(), frame.getWarningString(), frame.isResizable());
    } else {
      this.frame = new TinyWinManagerFrame(this, frame.getTitle(), frame.getWarningString(), frame.isResizable());
    }

    Image im = frame.getIconImage();

    if (im != null) {
      setIconImage(im);
    }

    init(frame);
  }

  public void setTitle(String title) {
    frame.setTitle(title);
  }

  public void setResizable(boolean resizable) {
    frame.setResizable(resizable);
  }

  public void setIconImage(Image image) {
    frame.setIconImage(image);
  }

  public void setMenuBar(MenuBar mb) {
    // A null MenuBar is passed on as a null peer; otherwise the bar's peer must be a
    // TinyMenuBarPeer.
    TinyMenuBarPeer menuPeer = (mb == null) ? null : 
      (TinyMenuBarPeer)mb.getPeer();

    frame.setMenuBar(menuPeer);
  }

  public void setCursor(int cursor) {
    frame.setCursor(cursor);
  }

  public void dispose() {
    frame.dispose();
  }
}
