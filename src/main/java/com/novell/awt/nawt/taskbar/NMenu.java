package com.novell.awt.nawt.taskbar;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The NMenu class isa menu structure which can be 
 * added to <i>Taskbar</i>'s <i>Start Menu</i>.
 * It contains various types of <i>menu items</i> which
 * can be 
 * 
 * <ul><li><b>Sub-Menu</b>, a <b>NMenu</b> object contained 
 *     within the menu, which when selected
 *     will display another popup menu containing the items
 *     for that sub-menu.
 *     <li><b>NMenuItem</b> to be added to this popup menu</li>
 * </ul>
 * The NMenuItem will then be executed.
 * 
 */
public class NMenu extends NMenuItem
{

	/**
	 * Shared by every NMenu; starts null and no code in this class assigns it.
	 */
	protected static Image ICON_SRC = null;
	static String IMG_PATH = null;

	/* default menu icon */
	static Image MENU_ICON = null;

	/**
	 * groupHash and groups hold the same group objects: the table finds a group by name, the
	 * vector keeps display order. insertGroupAt and removeGroup update both.
	 */
	Hashtable groupHash;
	Vector groups;
	/**
	 * The group named "default", created by the constructor; addItem and removeItem act only on
	 * this group.
	 */
	NMenuGroup def;

	/**
	 * Create a <i>menu item</i> for
	 * the sub-menu. When this item in the
	 * menu named <code>name</code>
	 * is selected at runtime, the sub-menu
	 * itself will popup.
	 */
	public NMenu(String name)
	{
		super(name, MENU_ICON);
		groupHash = new Hashtable();
		groups = new Vector();
		def = new NMenuGroup("default");
		addGroup(def);
	}

	/**
	 * Create a <i>menu item</i> for
	 * the sub-menu. When this item in the
	 * menu is selected at runtime, the sub-menu
	 * itself will popup.
	 */
	public NMenu(NMenuName name)
	{
		super(name, MENU_ICON);
		groupHash = new Hashtable();
		groups = new Vector();
		def = new NMenuGroup("default");
		addGroup(def);
	}

	/**
	 * Returns the items of all groups; groups are
	 * separated by a <code>null</code> entry.
	 */
	public synchronized NMenuItem[] getItems()
	{
		// Each group counts its items plus one separator slot. The last slot is dropped because no
		// separator follows the last group. Example: groups of 2 and 3 items give 7 slots, then an
		// array of 6: 2 items, null, 3 items. A menu without groups gives an empty array.
		int iCount = 0;
		int iPos = 0;
		for(int iIndex = 0; iIndex < groups.size(); iIndex++)
			iCount += ((NMenuGroup)groups.elementAt(iIndex)).size() + 1;
		
		NMenuItem newArray[] = new NMenuItem[(iCount == 0) ? 0 : iCount - 1];
		
		for(int iIndex = 0; iIndex < groups.size(); iIndex++)
		{
			NMenuItem subArray[] = ((NMenuGroup)groups.elementAt(iIndex)).items();
			System.arraycopy(subArray, 0, newArray, iPos, subArray.length);
			iPos += subArray.length;
			// A separator is written after every group but the last, even between empty groups.
			if(iIndex < (groups.size() - 1))
				newArray[iPos++] = null;
		}
		
		return newArray;
	}

	/* ------------- item handling ------------- */
	
	public synchronized NMenuItem addItem(NMenuItem item)
	{
		return def.addItem(item);
	}

	public synchronized NMenuItem removeItem(NMenuItem item)
	{
		return def.removeItem(item);
	}

	/* ------------- group handling ------------- */

	public synchronized NMenuGroup addGroup(NMenuGroup group)
	{
		// Appends at the end. A group with the same name is replaced and returned.
		return insertGroupAt(group, groups.size());
	}

	public synchronized NMenuGroup removeGroup(NMenuGroup group)
	{
		// The table entry is removed by name, the vector entry by identity.
		NMenuGroup rg = (NMenuGroup)groupHash.remove(group.getName());
		groups.removeElement(group);
		return rg;
	}

	public synchronized int indexOf(String groupName)
	{
		NMenuGroup group = (NMenuGroup)groupHash.get(groupName);
		return (group == null) ? -1 : groups.indexOf(group);
	}

	public synchronized NMenuGroup groupAt(int index)
	{
		return (NMenuGroup)groups.elementAt(index);
	}

	public synchronized NMenuGroup insertGroupAt(NMenuGroup group, int index)
	{
		NMenuGroup rg = null;
		int g = indexOf(group.getName());
		if (g != -1)
		{
			// Removing an earlier group shifts the later ones down by one. Example: [a,b,c] with b
			// reinserted at 3 removes b at 1 and inserts at 2, giving [a,c,b].
			if (g < index) index--;
			rg = removeGroup(groupAt(g));
		}
		groupHash.put(group.getName(), group);
		groups.insertElementAt(group, index);
		return rg;
	}

	public synchronized boolean reorderGroup(NMenuGroup group, int toIndex)
	{
		int fromIndex = indexOf(group.getName());
		// toIndex may equal the size, which moves the group to the end. The same shift as in
		// insertGroupAt applies when moving forward.
		if ((fromIndex != -1) && (toIndex <= groups.size()))
		{
			if (fromIndex < toIndex)
			{
     			toIndex--;
			}
			groups.removeElementAt(fromIndex);
			groups.insertElementAt(group, toIndex);
			return true;
		}
		return false;
	}

	public synchronized int groupCount()
	{
		return groups.size();
	}

	public synchronized int itemCount()
	{
		int count = 0;
		for (Enumeration e = groups.elements(); e.hasMoreElements(); )
		{
			NMenuGroup group = (NMenuGroup)e.nextElement();
			count += group.size();
		}
		return count;
	}

	public synchronized NMenuGroup[] groups()
	{
		NMenuGroup[] result = new NMenuGroup[groups.size()];
		groups.copyInto(result);
		return result;
	}

	/**
	 * merge the groups of the supplied menu into this menu;
	 * groups with the same name are merged, others are added.
	 */
	public synchronized void mergeMenu(NMenu menu)
	{
		if (menu == null)
		{
			return;
		}

		// Groups with a new name are added as the same object, not a copy, so both menus then
		// share that group.
		NMenuGroup[] nmg = menu.groups();
		for (int i=0; i<nmg.length; i++)
		{
			NMenuGroup group = nmg[i];
			int g = indexOf(group.getName());
			if (g != -1)
			{
				groupAt(g).mergeGroup(group);
			}
			else
			{
				addGroup(group);
			}
		}
	}

	public synchronized Object clone() throws CloneNotSupportedException
	{
		// super.clone shares the containers, so new ones are made and each group is cloned into
		// them. def is looked up again by name and is null if no "default" group exists.
		NMenu nm = (NMenu)super.clone();
		nm.groupHash = new Hashtable();
		nm.groups = new Vector();

		NMenuGroup[] groups = new NMenuGroup[this.groups.size()];
		this.groups.copyInto(groups);
		for (int i=0; i<groups.length; i++)
		{
			NMenuGroup ng = (NMenuGroup)groups[i].clone();
			nm.groups.addElement(ng);
			nm.groupHash.put(ng.getName(), ng);
		}
		nm.def = (NMenuGroup)nm.groupHash.get("default");
		return nm;
	}



	/**
	 * Item lines carry the prefix. A sub-menu's name comes after the "|+" the caller printed. The
	 * "| " continuation is kept only while more items follow at this level.
	 */
	static public void printMenu(NMenu menu, String prefix)
	{
		System.err.println(menu.getName());
		NMenuItem[] items = menu.getItems();
		for (int i=0; i<items.length; i++)
		{
			NMenuItem item = items[i];
			if (item == null)
			{
				System.err.println("null");
			}
			else if (item instanceof NMenu)
			{
				System.err.print(prefix + "|+");
				printMenu((NMenu)item, 
					prefix + 
					((i < items.length - 1) ? "| " : "  "));
			}
			else
			{
				System.err.println(prefix + "|-" + item.getName());
			}
		}
	}

}
