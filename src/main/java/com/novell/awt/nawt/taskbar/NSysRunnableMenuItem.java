package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/**
 * The NSysRunnableMenuItem class isa <i>menu item</i> which
 * can be added to a <i>sub-menu</i> (see <i>NMenu</i>)
 * object. When the item is selected in the menu at
 * runtime, the <i>Java object</i> it represents will
 * be <i>executed</i>.
 * In this case the object is a Runnable object, which
 * is executed in a new thread of the current Java VM.
 * @see NMenu
 * @see NMenuItem
 * @see NRunnableMenuItem
 * @see java.lang.Runnable
 * 
 */
public class NSysRunnableMenuItem extends NMenuItem
{

	Runnable runnable;

	public NSysRunnableMenuItem(String name, Image icon, Runnable runnable)
	{
		this(new NMenuName(name), icon, runnable);
	}

	public NSysRunnableMenuItem(NMenuName name, Image icon, Runnable runnable)
	{
		super(name, icon);
		this.runnable = runnable;
	}

	public void execute() throws java.lang.Exception
	{
		// Each selection starts another thread on the same Runnable instance, so repeated
		// selections run on shared state at the same time.
		new Thread(runnable).start();
	}

}
