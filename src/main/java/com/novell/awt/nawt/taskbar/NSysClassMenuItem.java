package com.novell.awt.nawt.taskbar;

import java.awt.Image;
import java.lang.reflect.Method;

/**
 * The NSysClassMenuItem class isa <i>menu item</i> which
 * is a <i>Java object</i> in the current VM.
 * When the item is selected in the menu at
 * runtime, the <i>Java object</i> will be <i>executed</i>.
 * In this case the object is expected to be a class, which
 * is then executed using its <i>main</i> method.
 * @see NMenu
 * @see NMenuItem
 * 
 */
public class NSysClassMenuItem extends NMenuItem
{
	Class cls;
	String[] argv;

	public NSysClassMenuItem(String name, Image icon, String clsName, String[] args)
		throws ClassNotFoundException
	{
		this(new NMenuName(name), icon, clsName, args);
	}

	public NSysClassMenuItem(NMenuName name, Image icon, String clsName, String[] args)
		throws ClassNotFoundException
	{
		// The class is resolved here, so ClassNotFoundException surfaces at construction rather
		// than on selection.
		this(name, icon, Class.forName(clsName), args);
	}

	private NSysClassMenuItem(NMenuName name, Image icon, Class cls, String[] args)
	{
		super(name, icon);
		this.cls = cls;
		this.argv = args;
	}

	public void execute() throws java.lang.Exception
	{
		if (argv == null)
		{
			// Stored, so later calls reuse the empty array.
			argv = new String[0];
		}
		Class[] argTypes = new Class[] {argv.getClass()}; 
		Method mainMethod = cls.getDeclaredMethod("main", argTypes);
		// Runs in the current VM on the calling thread. The null receiver requires a static main,
		// and anything main throws arrives wrapped in InvocationTargetException.
		mainMethod.invoke(null, new Object[]{argv});
	}

}
