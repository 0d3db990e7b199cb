package com.novell.awt.nawt.taskbar;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * The NMenuGroup class represents a group of menu items
 * for a <i>menu</i>. Menu items in
 * an <i>NMenu</i>'s <i>NMenuGroup</i> will be displayed
 * as one menu with a separator to group them.
 * 
 */
public class NMenuGroup implements Cloneable
{
	String name;
	Hashtable itemHash;
	Vector items;
	/**
	 * Only when sorted: keys[i] is the collation key of items[i]. Sub-menus fill positions 0 to
	 * itemStart-1, plain items the rest, each part in collation order.
	 */
	Vector keys;

	Collator collator;
	boolean sorted;
	boolean mergeable;
	int itemStart;

	/* ------------------------------------------------------------------------ */

	/**
	 * Create a <i>default</i> menu item group
	 * for an <i>NMenu</i>. For details
	 * see the specialized constructors.
	 * 
	 * @see #NMenuGroup(String, boolean, boolean)
	 */
	public NMenuGroup(String name)
	{
		this(name, true, true);
	}

	/**
	 * Create a new menu item group which can be
	 * added to <i>NMenu</i> object.
	 */
	public NMenuGroup(String name, boolean sorted, boolean mergeable)
	{
		this.name = name;
		itemHash = new Hashtable();
		items = new Vector();
		this.sorted = sorted;
		this.mergeable = mergeable;
		if (sorted)
		{
			keys = new Vector();
			collator = Collator.getInstance();
		}
	}

	public String getName()
	{
		return name;
	}

	/* ------------------------------------------------------------------------ */

	public synchronized NMenuItem[] items()
	{
		NMenuItem[] result = new NMenuItem[items.size()];
		items.copyInto(result);
		return result;
	}

	public synchronized NMenuItem getItem(String name)
	{
		return (NMenuItem)itemHash.get(name);
	}

	public synchronized NMenuItem addItem(NMenuItem item)
	{
		String key;
		// put runs first, so rv is any earlier item with the same name.
		NMenuItem rv = (NMenuItem)itemHash.put(item.getName(), item);

		if (rv != null)
		{
			// A changed type may belong in the other section. The old item is removed and the new
			// one added again so that it lands in the right place.
			if (rv.getClass() != item.getClass())
			{
				removeItem(rv);
				addItem(item);
			}
			else
			{
				// replace
				items.setElementAt(item, items.indexOf(rv));
			}
		}
		else
		{
			if (sorted)
			{
				// insert sorted; sub-menus come first, then plain items
				key = item.getName();
				CollationKey ck = collator.getCollationKey(key);
				int newIndex;
				int i, j;
				if (item instanceof NMenu)
				{
					// Sub-menu: search positions 0 to itemStart-1, then widen that section by one.
					// Plain item: search from itemStart to the end.
					newIndex = itemStart++;
					j = 0;
				}
				else
				{
					newIndex = keys.size() - itemStart;
					j = itemStart;
				}
				int newItems = newIndex; 
				i = j + newIndex;
				int center;
				
				// binary search within the section
				for (newIndex = j; newIndex != i;)
				{
					if ((i - newIndex) == 1)
					{
						if (ck.compareTo((CollationKey)keys.elementAt(newIndex)) <= 0)
						{
							i = newIndex;
						}
						else if (i == j + newItems)
						{
							newIndex = i;
						}
						else
						{
							// Example: section [b,d], adding c: the centre d is not less than c,
							// so the range narrows to [0,1). c is greater than b and not greater
							// than d, so it is inserted at 1.
							if (ck.compareTo((CollationKey)keys.elementAt(i)) > 0)
							{
								newIndex = ++i;
							}
							else
							{
								newIndex = i;
							}
						}
					}
					else
					{
						center = newIndex + (i - newIndex) / 2;
						if (ck.compareTo((CollationKey)keys.elementAt(center)) <= 0)
						{
							i = center;
						}
						else
						{
							newIndex = center;
						}
					}
				}
				// Same index in both vectors keeps keys parallel to items.
				keys.insertElementAt(ck, newIndex);
				items.insertElementAt(item, newIndex);
			}
			else 
			{
				// insert unsorted = at end
				items.addElement(item);
			}
		}
		return rv;
	}

	public synchronized NMenuItem removeItem(NMenuItem item)
	{
		int l;
		NMenuItem rv = (NMenuItem)itemHash.remove(item.getName());
		// The position is taken before removal so the matching key can be removed too.
		l = items.indexOf(item);
		items.removeElement(item);
		if (sorted)
		{
			if (l != -1)
			{
				keys.removeElementAt(l);
				// The item removed here decides the section; addItem has already put its
				// replacement under the same name, so rv may be of the other kind.
				if (item instanceof NMenu)
				{
					itemStart--;
				}
			}
		}
		return rv;
	}
	
	public synchronized NMenuItem removeItem(String name)
	{
		int l;
		NMenuItem rv = (NMenuItem)itemHash.remove(name);
		if (rv != null)
		{
			l = items.indexOf(rv);
			items.removeElement(rv);
			if (sorted)
			{
				keys.removeElementAt(l);
				if (rv instanceof NMenu)
				{
					itemStart--;
				}
			}
		}
		return rv;
	}
	
	public synchronized void removeAllItems()
	{
		itemHash.clear();
		items.removeAllElements();
		if (sorted)
		{
			// With every item gone, no sub-menus remain in front.
			itemStart = 0;
			keys.removeAllElements();
		}
	}
	
	public synchronized int size()
	{
		return items.size();
	}

	// ---------------------------
	// Merge menu item groups
	// ---------------------------

	/**
	 * Merge this menu item group with 
	 * <code>group</code>.
	 * 
	 * @param group the group to be added to this 
	 * 	menu group
	 */
	public synchronized void mergeGroup(NMenuGroup group)
	{
		if (group == null)
		{
			return;
		}

		// The other group is not mergeable: this group keeps only its own items whose names the
		// other group also has. mergeable is raised so the loop below adds all of the other
		// group's items, then lowered again at the end.
		if (!group.mergeable)
		{
			mergeable = true;
			Vector rmItems = new Vector();
			NMenuItem[] items = group.items();
			for (int i=0; i<items.length; i++)
			{
				NMenuItem item = items[i];
				Object mItem = itemHash.get(item.getName());
				if (mItem != null)
				{
					rmItems.addElement(mItem);
				}
			}
			// Cleared and re-added so that keys and itemStart are rebuilt.
			removeAllItems();
			items = new NMenuItem[rmItems.size()];
			rmItems.copyInto(items);
			for (int i=0; i<items.length; i++)
			{
				addItem(items[i]);
			}
		}

		// adopt the sorted property of the merged group
		if (sorted != group.sorted)
		{
			if (group.sorted)
			{
				// Becoming sorted rebuilds keys through addItem. Becoming unsorted keeps the
				// current order.
				NMenuItem[] items = items();
				removeAllItems();
				sorted = true;
				itemStart = 0;
				keys = new Vector();
				collator = Collator.getInstance();
				for (int i=0; i<items.length; i++)
				{
					addItem(items[i]);
				}
			}
			else
			{
				// unsorted...
				sorted = false;
				itemStart = 0;
				keys = null;
				collator = null;
			}
		}
		
		NMenuItem[] items = group.items();
		for (int i=0; i<items.length; i++)
		{
			NMenuItem item = items[i];
			NMenuItem om;
			// A sub-menu meeting an existing sub-menu of the same name is merged recursively, even
			// in a group that is not mergeable. Other items are added, replacing same-named ones,
			// only while mergeable.
			if ((item instanceof NMenu) 
 				&& ((om = getItem(item.getName())) instanceof NMenu))
			{
		   		((NMenu)om).mergeMenu((NMenu)item);
			}
			else if (mergeable)
			{
				addItem(item);
			}
		}
		if (!group.mergeable)
		{
			mergeable = false;
		}
	}

	protected boolean isMergeable()
	{
		return mergeable;
	}

	public synchronized Object clone() throws CloneNotSupportedException
	{
		// clear data
		NMenuGroup ng = (NMenuGroup)super.clone();
		ng.itemHash = new Hashtable();
		ng.items = new Vector();
		if (sorted)
		{
			// Keys are rebuilt in the copied order, so the itemStart copied by super.clone stays
			// valid. The collator is shared with the original.
			ng.keys = new Vector();
		}

		NMenuItem[] items = new NMenuItem[this.items.size()];
		this.items.copyInto(items);
		for (int i=0; i<items.length; i++)
		{
			NMenuItem item = (NMenuItem)items[i].clone();
			String name = item.getName();
			ng.items.addElement(item);
			ng.itemHash.put(name, item);
			if (sorted)
			{
				ng.keys.addElement(collator.getCollationKey(name));
			}
		}

		return ng;
	}
}
