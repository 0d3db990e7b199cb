package com.novell.awt.nawt.taskbar;

/**
 * The <i>SysMenu</i> class provides the native methods
 * used by the taskbar.
 * 
 */

public class SysMenu
{
	/**
	 * Set the frame name of the Taskbar frame
	 */
	public static final int TB_CHANGEFRAMENAME = 1;

	/**
	 * A frame is about to dispose (called just before dispose)
	 */
	public static final int TB_DESTROYFRAME = 2;

	/**
	 * Set focus on a frame.
	 */
	public static final int TB_FOCUSFRAME = 3;

	/**
	 * A frame that was previously focused is no longer focused.
	 */
	public static final int TB_RELEASEFOCUSFRAME = 4;

	protected static final int P_WAIT = 0;
	protected static final int P_NOWAIT = 1;

	/**
	 * set the taskbar widget (frame, dialog, window) id
	 *   that this menu belongs to.
	 */
	public native static void setTaskbarWidgetID(int id);
	/**
	 * Like every native method here, calling it before its library is loaded raises
	 * UnsatisfiedLinkError.
	 */
	protected native static int getTaskbarWidgetID();

	/**
	 * Notify WM core of Taskbar events. 
	 */
	public native static void sendTaskbarEvent(int event, int hwnd);

	/**
	 * return the ids of the existing windows
	 */
	protected native static int[] getExistingWindows();

	/**
	 * return title of a window
	 */
	public native static String getWindowTitle(int hwnd);
	
	protected native static int executeJavaClass(int wait, String command);
	protected native static void terminateGUI();
	protected native static void sendWindowFocus(int hwnd);
	protected native static void hideTaskbar();
	protected native static boolean isTaskbarRunning();
	protected native static void setTaskbarBounds(int x, int y, int width, int height);
}
