/*
 * Stand-in for JDK 17's sun.awt.PlatformGraphicsInfo (Linux), patched into java.desktop. It
 * restores the awt.toolkit property of the older runtimes: when it names a class, that class is
 * created as the default toolkit; otherwise the JDK's own X toolkit is. The graphics environment
 * stays the JDK's X11 one.
 */
package sun.awt;

import java.awt.AWTError;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

public class PlatformGraphicsInfo {

  public static GraphicsEnvironment createGE() {
    return new X11GraphicsEnvironment();
  }

  public static Toolkit createToolkit() {
    // Unlike JDK 17, which always creates XToolkit, this honours awt.toolkit first.
    String name = System.getProperty("awt.toolkit");
    if (name == null || name.isEmpty())
      return new sun.awt.X11.XToolkit();
    try {
      return (Toolkit) Class.forName(name, true, ClassLoader.getSystemClassLoader())
          .getConstructor().newInstance();
    } catch (java.lang.reflect.InvocationTargetException e) {
      throw new AWTError("cannot create toolkit " + name + ": " + e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new AWTError("cannot create toolkit " + name + ": " + e);
    }
  }

  /**
   * Headless when no X display is named.
   */
  public static boolean getDefaultHeadlessProperty() {
    String display = System.getenv("DISPLAY");
    return display == null || display.isEmpty();
  }

  public static String getDefaultHeadlessMessage() {
    return "\nThe DISPLAY variable names no X display, but this program needs one.";
  }
}
