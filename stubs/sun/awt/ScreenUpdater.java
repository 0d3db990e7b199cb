/*
 * Stand-in for the JDK 1.2 class sun.awt.ScreenUpdater, which JDK 17 removed. It is patched into
 * java.desktop. It calls a client back after the given delay, on one daemon timer thread.
 */
package sun.awt;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenUpdater {
  public static final ScreenUpdater updater = new ScreenUpdater();

  private final Timer timer = new Timer("Screen Updater", true);

  /**
   * Calls client.updateClient(arg) once, after delay milliseconds.
   */
  public void notify(final UpdateClient client, long delay, final Object arg) {
    timer.schedule(new TimerTask() {
      public void run() {
        client.updateClient(arg);
      }
    }, Math.max(delay, 0));
  }
}
