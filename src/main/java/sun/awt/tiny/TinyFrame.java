/*
 * Abstract top-level window contract. winCreate accepts no parent and unpacks a Rectangle into the
 * superclass's coordinate form.
 */
package sun.awt.tiny;

import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

abstract class TinyFrame extends TinyWindow {
  abstract Insets insets();
  abstract void setCursor(int cursor);
  abstract void setTitle(String title);
  abstract void setResizable(boolean resizable);
  abstract void setMenuBar(TinyMenuBarPeer menuPeer);
  abstract void setIconImage(Image image);

  void winCreate(TinyWindow parent, int type, Rectangle bounds) {
    // A frame must be top level; any non-null parent throws.
    if (parent != null) {
      throw new RuntimeException("Frames with parents are not allowed");
    }

    super.winCreate(parent, type, bounds.x, bounds.y, bounds.width, bounds.height);
  }

  abstract void dispose();
}
