package com.novell.awt.nawt.taskbar;

import java.awt.Image;

/**
 * The NMenuItem class is an entry with a name and an icon
 * which can be added to <i>Taskbar</i>'s <i>Start Menu</i>.
 * Subclasses implement <code>execute</code>, which is
 * invoked when the item is selected.
 * @see NMenu
 */
public class NMenuItem implements Cloneable
{
	
	NMenuName name;
	transient Image icon;
	
	// default menu item icon
	static Image ITEM_ICON = null;
	
	public NMenuItem(String name, Image img)
	{
		// A null name leaves the field unset; the NMenuName constructor relies on this before
		// assigning its own name.
		if(name != null)
			this.name = new NMenuName(name);
		
		// Without an image the default ITEM_ICON is used, which may itself be null.
		if(img == null)
			this.icon = ITEM_ICON;
		else
			this.icon = img;
	}

	public NMenuItem(NMenuName name, Image img)
	{
		this((String)null, img);
		this.name = name;
	}

	public String getName()
	{
		return name.getName();
	}
	
	public Image getIcon()
	{
		return icon;
	}
	
	public void execute() throws Exception {}
	
	/**
	 * Object.clone: the copy shares its name and icon with the original.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

}
