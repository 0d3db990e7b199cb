/*
 * Stand-in for the JDK 1.2 interface sun.awt.UpdateClient, which JDK 17 removed. It is patched
 * into java.desktop. A client that the ScreenUpdater calls back when its update is due.
 */
package sun.awt;

public interface UpdateClient {
  /**
   * Called by the updater when the update is due.
   */
  public void updateClient(Object arg);

  /**
   * The priority of the thread that runs the update.
   */
  public int updatePriority();
}
