/*
 * Owner of a scrollbar widget: takes its value changes and supplies its visibility code and size.
 */
package com.novell.awt.nawt;

public interface NScrollable
{
    void callbackNScrollable(NScrollbarWidget sb, int value);
    int getNScrollableScrollbarVis();
    NComponentWidget getNScrollableWidget();
}
// end of NScrollable.java
