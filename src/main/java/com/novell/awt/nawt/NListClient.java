/*
 * Contract a list widget uses with its client: row and item counts, scrollbar setting, and
 * selection callbacks.
 */
package com.novell.awt.nawt;

public interface NListClient {

    NComponentWidget getNListClientWidget();

    int getRows();

    int getItemCount();

    int getNListClientScrollbarVis();

    void callbackNListClient(NListWidget lw, int itemNo, boolean set);
}
