package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/**
 * The NRunnableMenuItem class isa <i>menu item</i> which
 * can be added to a <i>sub-menu</i> (see <i>NMenu</i>)
 * object. When the item is selected in the menu at
 * runtime, the <i>Java object</i> it represents will
 * be <i>executed</i>.
 * In this case the object is a Runnable object, which
 * is executed in a new Java VM using <i>NRunner</i>.
 * @see NMenu
 * @see NMenuItem
 * @see NRunner
 * 
 */
public class NRunnableMenuItem extends NClassMenuItem
{

	public NRunnableMenuItem(String name, Image img, String appName, String jvmFlags, String args)
	{
		super(name, img, jvmFlags, appName, args);
	}

	public NRunnableMenuItem(NMenuName name, Image img, String appName, String jvmFlags, String args)
	{
		super(name, img, jvmFlags, appName, args);
	}

	public void execute() throws java.lang.Exception
	{
		// Builds "-runnable <appName> [args]" to match NRunner's run type and class arguments.
		// Example: appName Foo and args "x y" give "-runnable Foo x y".
		StringBuffer params = new StringBuffer();
		params.append("-runnable ");
		params.append(appName);
		if (args != null)
		{
			params.append(' ').append(args);
		}
		int ccode = executeJavaCmd("java", jvmFlags, "com.novell.awt.nawt.taskbar.NRunner", params.toString());
		// Only a negative code is treated as failure.
		if (ccode < 0)
		{
			throw new Exception("appName: " + appName + 
				"; ccode: " + ccode);
		}
	}

}
