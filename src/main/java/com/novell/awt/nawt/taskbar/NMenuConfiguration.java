package com.novell.awt.nawt.taskbar;

import java.io.Serializable;
import java.util.Stack;

/**
 * Implements a menu configuration for a <i>taskbar menu</i>
 * which can be used with set-up menu related operations
 * for <i>taskbar</i>.
 */
public abstract class NMenuConfiguration implements Cloneable, Serializable
{

	/**
	 * Parent configuration. getMenu and isUpToDate walk this chain until they reach null, so it
	 * must end.
	 */
	NMenuConfiguration link;
	boolean menuRead = false;
	boolean upToDate = false;
	NMenu thisMenu;
	NMenu mergedMenu;
	Throwable exc;


	/**
	 * returns the menu of this configuration, reading it
	 * if it has not been read yet or needs an update.
	 * @return the menu for the current configuration.
	 * @exception Exception if an error occured reading the 
	 *     configuration.
	 */
	public NMenu getCfgMenu() throws Exception
	{
		// The menu is read on first access and again whenever the subclass reports it stale.
		if (!menuRead || needsUpdate())
		{
			thisMenu = read();
			menuRead = true;
		}
		return thisMenu;
	}

	/**
	 * update the menu configuration for this menu.
	 * @param menu the <i>taskbar menu</i> the configuration
	 *     applies for.
	 * @exception Exception if an error occured writing the 
	 *     configuration.
	 */
	public void setCfgMenu(NMenu menu) throws Exception
	{
		// Compared by identity: passing the same menu object again, even if changed in place, does
		// not call write.
		if (menu != thisMenu)
		{
			write(menu);
			thisMenu = menu;
		}
		menuRead = true;
	}

	/**
	 * return the menu represented by this configuration.
	 * Will return a merged menu, if this configuration is
	 * linked to a parent configuration.
	 * @return this menu's configuration
	 * @exception Exception if an error occured reading the 
	 *     configuration.
	 */
	public NMenu getMenu() throws Exception
	{
		exc = null;

		// True only if this configuration and every parent are read, marked current and not stale.
		// A parent marked current by a linked child's getMenu has no merged menu of its own yet.
		if (isUpToDate() && mergedMenu != null)
		{
			// unmodified
			return mergedMenu;
		}
		else if (link == null)
		{
			// unlinked
			mergedMenu = getCfgMenu();
			upToDate = true;
			return mergedMenu;
		}
		// else --> merge
		Stack stack = new Stack();
		// Every configuration except the root, the one without a link, is pushed. Popping merges
		// those nearest the root first and this one last. Example: this→A→R clones R, then merges
		// A, then this.
		NMenuConfiguration check = this;
		
		// create stack of configs..
		while (check.link != null)
		{
			stack.push(check);
			check = check.link;
		}
		
		// clone root menu for fresh start
		mergedMenu = (NMenu)(check.getCfgMenu().clone());

		// merge menus
		while (!stack.empty())
		{
			check = (NMenuConfiguration)stack.pop();
			NMenu m;
			try
			{
				m = check.getCfgMenu();
			}
			catch (Throwable exception)
			{
				// keep record and continue..
				exc = exception;
				continue;
			}
			mergedMenu.mergeMenu(m);
		}
		// ok, done. update our status and return the menu...
		check = this;
		// Marks the whole chain current, so each parent also reports isUpToDate until one of them
		// changes. The menu merged here is this one's alone: a parent's own merged menu is dropped,
		// so its next getMenu builds it again.
		while (check != null)
		{
			check.upToDate = true;
			if (check != this)
				check.mergedMenu = null;
			check = check.link;
		}
		return mergedMenu;
	}

	/**
	 * Returns and clears the last throwable recorded
	 * while reading a linked configuration in
	 * <code>getMenu</code>.
	 */
	public Throwable getException()
	{
		Throwable t = exc;
		exc = null;
		return t;
	}

	// ------------------------------
	// Interface for menu management
	// ------------------------------

	/** 
	 * link this configuration to a parent configuration.
	 * If so, this configurations menu will be merged into 
	 * the parent's menu when retrieved with <code>getMenu</code>.
	 * @param nextcfg parent configurator<br>
	 * If <i>nextcfg</i> is NULL, unlink from parent.
	 * @see #getMenu
	 */
	public void linkCfg(NMenuConfiguration nextcfg)
	{
		// Any relink invalidates the merged menu; the next getMenu rebuilds it.
		link = nextcfg;
		upToDate = false;
	}

	/** 
	 * remove parent link from this configuration.
	 * If so, this configurations menu will NOT be merged into 
	 * the parent's menu and only the items of this configuration are 
	 * retrieved with <code>getMenu</code>.
	 * @see #linkCfg
	 */
	public void unlinkCfg()
	{
		link = null;
		upToDate = false;
	}

	/**
	 * Checks whether this configuration and all linked
	 * parent configurations are up to date.
	 * @return TRUE if the menu is <i>up to date</i>.
	 * @exception Exception if we can't determine the current
	 *     configuration state
	 */
	public boolean isUpToDate() throws Exception
	{
		if (menuRead && upToDate && !needsUpdate() && ((link == null) || (link.isUpToDate())))
		{
			return true;
		}
		return false;
	}

	// --------------------------------------
	// sub-class interface for concrete impl.
	// --------------------------------------
	
	/**
	 * this method is implemented in the concrete
	 * subclass, and is invoked the first time the menu is
	 * accessed, or when <code>needsUpdate</code> reports
	 * the configuration as out of date.
	 * 
	 * @return read the menu configuration and return
	 * 	the current configuration
	 */
	protected abstract NMenu read() throws Exception;

	/**
	 * This method is implemented in the concrete subclass,
	 * and is invoked when a configuration has been modified.
	 *
	 * @param menu the now current configuration.
	 */
	protected abstract void write(NMenu menu) throws Exception;

	/**
	 * This method is invoked when an up-to-date check has
	 * been requested. The concrete subclass must determine
	 * if the current configuration needs to be re-loaded.
	 *
	 * @return TRUE if the current configuration is out of date
	 */
	protected abstract boolean needsUpdate() throws Exception;

}
