package com.novell.awt.nawt.taskbar;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * NMenuName is a menu name string which
 * may be <i>static</i> or <i>dynamic</i>. 
 * With a <i>dynamic</i> name
 * a resource bundle is used to get the
 * concrete string for the name.
 */
public class NMenuName
{
	
	/**
	 * Maps "%alias" to "resourceKey;bundleBaseName".
	 */
	static Hashtable aliases = new Hashtable();

	static
	{
		String sep = ";";
		String baseName = "com.novell.awt.nawt.taskbar.TaskbarStrings";
		try
		{
			// standard translations used by starter menus
			aliases.put("%programs", "PROGRAMS_MENU" + sep + baseName);
			aliases.put("%settings", "SETTINGS_MENU" + sep + baseName);
		}
		catch (MissingResourceException mre)
		{
			// ignored
		}
	}

	//
	// separator between resource key and bundle name in an alias
	//
	static String sep = ";";

	String name;
	String rbName;
	transient ResourceBundle bundle;

	//
	// constructing a name with one argument uses the standard
	// alias table...
	//
	public NMenuName(String name) throws MissingResourceException
	{
		//
		// standard constructor
		//
		this.name = name;

		int i;
		// An unknown alias keeps the literal text, "%" included, as a static name.
		if (name.startsWith("%"))
		{
			name = (String)aliases.get(name);
			if (name != null)
			{
				// Splits at the first separator: the resource key comes before it, the bundle base
				// name after it.
				i = name.indexOf(sep);
				initRes(name.substring(0, i), name.substring(i+1));
			}
		}
	}

	// install dynamic name via resource bundle
	public NMenuName(String name, String rbName) throws MissingResourceException
	{
		initRes(name, rbName);
	}

	private void initRes(String name, String rbName) throws MissingResourceException
	{
		this.name = name;
		this.rbName = rbName;
		// Throws MissingResourceException if no bundle of that base name is found.
		bundle = ResourceBundle.getBundle(rbName);
	}

	public String getName() throws MissingResourceException
	{
		// Dynamic names are looked up on every call. A key missing from the bundle throws
		// MissingResourceException.
		return (rbName != null) ? bundle.getString(name) : name;
	}
}
