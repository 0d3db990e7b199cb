/*
 * Starts a program named on the command line inside this VM: args[0] picks the mode, args[1] names
 * a class or applet file. "-class" calls that class's main with the remaining arguments,
 * "-runnable" runs a new instance in its own thread, and "-applet" opens the file in the applet
 * viewer. Any other mode does nothing.
 */
package com.novell.awt.nawt.taskbar;

import java.lang.reflect.Method;

import sun.applet.AppletViewer;

public class NRunner
{
	public static void main(String args[]) throws Exception
	{

		Method cMethod;
		Class cClass;

		if (args.length < 2)
		{
			System.err.println(Taskbar.getString("ERROR_PREFIX") + 
				Taskbar.getString("USAGE_PREFIX") + "java Runner " +
				"<classtype> <class>");
			System.exit(1);
		}

		String runType = args[0];
		String className = args[1];

		if (runType.equals("-class"))
		{
			// need to invoke a Class with main method...
			String[] subArgs;
			cClass = Class.forName(className);
			// args.getClass() is String[].class, so this finds main(String[]) declared in that
			// class itself.
			cMethod = cClass.getDeclaredMethod("main", 
				new Class[] {args.getClass()});
			subArgs = new String[args.length - 2];
			for (int i=0; i<subArgs.length; i++)
			{
				subArgs[i] = args[i + 2];
			}
			// Wrapping subArgs in an Object[] passes the whole array as main's single argument.
			cMethod.invoke(null, new Object[] {subArgs});
		}
		else if (runType.equals("-runnable"))
		{
			// instantiate Runnable object and start it in a new thread
			cClass = Class.forName(className);
			Runnable runner = (Runnable)cClass.newInstance();
			Thread thread = new Thread(runner);
			thread.start();
		}
		else if (runType.equals("-applet"))
		{
			AppletViewer.main(new String[] { "file:" + className });
		}
	}
}
