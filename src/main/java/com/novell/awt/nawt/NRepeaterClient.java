/*
 * Implemented by objects the repeater thread calls back again and again while repeating is on.
 */
package com.novell.awt.nawt;

public interface NRepeaterClient
{
	void callbackNRepeaterClient();
}
