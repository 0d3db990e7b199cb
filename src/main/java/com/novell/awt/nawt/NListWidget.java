package com.novell.awt.nawt;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

/**
 * List widget that either backs a java.awt.List (target set) or serves an NListClient (target
 * null). Item i is live only while i < itemCount. For live items, items[i] and selected[i]
 * describe the same item.
 */
public class NListWidget
extends NComponentWidget
implements NScrollable
{

    boolean multipleMode;

    public boolean selected []; 	    //Selected indexes
    public String items []; 	    //List item label names
    public int itemCount;   	    //index of last list item add.
    public int topItemVisible; 	    //first visible item
    public int numItemsVisible;     //number of items visible in widget.
    public int itemHeight;    	    //height of a single list item.

    public NScrollbarWidget sbWidget;

    public Image listImg;	        //optimization the list items are drawn
                                    //into this image and bit blitted to widget & scrolled.
    public NSelectableImage itemImgs []; 	//image list items.

    public NListClient listClient;

    private static final boolean TRACE_EVENT = false;

    //-----------------------------------
    NListWidget(NListPeer p, NWidget parent)
    {
        super(p, parent);
    }

    //-----------------------------------
    NListWidget(NListPeer p)
    {
        this(p, null);
    }

    //-----------------------------------
    // Creating a new widget.
    //-----------------------------------
    void initWidget()
    {
        super.initWidget();

        // Without a target there is no List to ask, so single-selection mode applies.
        setMultipleMode(target != null
                        ? ((List)target).isMultipleMode()
                        : false);

        // Starts with room for 100 items; add() grows the arrays by 100 at a time.
        newListLength(100);

        itemCount = 0;
        topItemVisible = 0;
        numItemsVisible = 0;
        // Row height is the divisor for every row calculation (rows per height, row under the
        // mouse), so it must not be 0 once rendering or clicks begin.
        itemHeight = lookAndFeel.list.getItemHeight(this);

        sbWidget = NScrollbarWidget.createScrollbarWidget(this);

        //-------------------------------------------------
        // When creating a list from a java.awt.List
        // need to add in all the items.
        //-------------------------------------------------
        if(target != null)
        {
            // The loop bound is the target's own item count, not itemCount. add() raises itemCount
            // while this runs. select() posts an ItemEvent for each item the List already had
            // selected.
            for(int i = 0; i <  getItemCount(); i++)
            {
                add(((List)target).getItem(i), -1);
                if(((List)target).isIndexSelected(i))
                {
                    select(i);
                }
            }
        }
    }

    //-----------------------------------
    private int getRows()
    {
        // With no target, listClient must be set, or this throws.
        if(target != null) return ((List)target).getRows();
        return listClient.getRows();
    }

    //-----------------------------------
    private int getItemCount()
    {
        return target != null
        ? ((List)target).getItemCount()
        : listClient.getItemCount();
    }

    //-----------------------------------
    // Creating a new List widget
    //-----------------------------------
    public static NListWidget createListWidget(NListClient client)
    {
        // Client-driven widget with no peer and no target. Selection changes reach the client
        // through callbackNListClient instead of ItemEvents.
        NListWidget listWidget = new NListWidget(null, null);
        listWidget.listClient = client;
        return listWidget;
    }

    //-----------------------------------
    // Growing the array.
    //-----------------------------------
    private void newListLength(int newlen)
    /* Change the Length of the List. Called when addint a new list item and
     we need to grow the array's */
    {
        // Copies up to the smaller length, so a shorter newlen drops the tail.
        boolean newSelected[] = new boolean[newlen];
        //---------------------------------
        if(selected != null)
        {
            System.arraycopy(selected,0,newSelected,0,Math.min(selected.length, newlen));
        }
        selected = newSelected;

        String newItems[] = new String[newlen];
        if(items != null)
        {
            System.arraycopy(items, 0, newItems, 0, Math.min(items.length, newlen));
        }
        items = newItems;

        //-------------------------------
        // Only used for widget created from a ImageList
        //-------------------------------
        if(target != null && target instanceof ImageList)
        {
            NSelectableImage newImages[] = new NSelectableImage[newlen];
            if(itemImgs != null)
            {
                System.arraycopy(itemImgs, 0, newImages, 0, Math.min(itemImgs.length, newlen));
            }
            itemImgs = newImages;
        }
    }

    //-----------------------------------
    private boolean indexVisible(int index)
    /* Is the 'index' within the range of visible items. */
    {
        boolean visible = false;
        // The bottom bound is exclusive and clamped to itemCount. Example: top 5, 10 rows, 12
        // items gives visible indexes 5..11.
        int bottomItemVisible = Math.min(topItemVisible + numItemsVisible, itemCount);

        if( (index >= topItemVisible) && (index < bottomItemVisible) ) visible = true;
        return (visible);
    }

    //-----------------------------------
    private boolean rangeVisible(int first, int last)
    /* Is the portion of the range within the visible range */
    {
        boolean visible = false;
        int bottomItemVisible = Math.min(topItemVisible + numItemsVisible, itemCount);

        // Overlap test between [first, last] and the visible rows. Callers pass itemCount as last
        // to ask "is anything from first onward on screen".
        if( (last >= topItemVisible) && (first < bottomItemVisible) ) visible = true;
        return (visible);
    }

    //-----------------------------------
    public void render(NGraphics g, boolean renderingItems)
    {
        renderRange(g, renderingItems, -1, -1);
    }

    //-----------------------------------
    public void render(NGraphics g)
    {
        renderRange(g, true, -1, -1);
    }

    //-----------------------------------
    private boolean scrollVisible()
    // The scrollbar is visible if more items then fully fit in widget height
    {
        // Example: 10 rows with 10 items needs no scrollbar; 11 items does.
        if(itemCount <= numItemsVisible)
        {
            return false;
        }
        return true;
    }

    //-----------------------------------
    // Render the list and the scrollbar
    //----------------------------------
    private void renderRange(NGraphics g, boolean renderingItems, int firstItem, int lastItem)
    {
        // Nothing is drawn while a target exists but is not showing.
        if(target != null && !target.isShowing()) return;

        // numItemsVisible == 0 marks the row layout as stale; setBounds() sets it so. The next
        // render redoes the layout.
        if (numItemsVisible == 0)
        /* Calcuate the number of items the list widget can show. */
        {
            if(listClient != null)
            {
                width = listClient.getNListClientWidget().width;
                topItemVisible = 0;
                itemCount = getItemCount();
                height = getMinimumSize(0).height;
                // setBounds() zeroes numItemsVisible, so the row count must be assigned after it.
                setBounds(x, y, width, height);
                numItemsVisible = getRows();
            }
            else
            {
                // Integer division drops a partial row: height 100 with itemHeight 16 gives 6
                // rows. Top is then clamped so the last page is full. With 20 items, top is at
                // most 14. It is never below 0 when there are fewer items than rows.
                numItemsVisible = height / itemHeight ;
                topItemVisible =  Math.min(topItemVisible, itemCount - numItemsVisible) ;
                topItemVisible =  Math.max(topItemVisible, 0) ;
            }

            sbWidget.setVisible(scrollVisible());
            sbWidget.setValues(topItemVisible, numItemsVisible, 0, itemCount);
        }

        if(renderingItems)
        {
            // The whole-list render methods pass -1 for both bounds.
            lookAndFeel.list.render(g, this, firstItem, lastItem);
        }
        if(sbWidget.isVisible())
        {
            sbWidget.render(sbWidget.g);
        }
    }

    //-----------------------------------
    public void renderRange(int firstItem, int lastItem)
    /* renders items ranging from firstItem to lastItem */
    {
        NGraphics g = new NGraphics(this);
        renderRange(g, true, firstItem, lastItem);
    }


    //-----------------------------------
    public boolean add(String item, int index)
    {
        // Grows when only one free slot is left, so an insert below always has room. Example:
        // length 100, itemCount 99 grows to 200 before the 100th item.
        if (items.length == itemCount+1) newListLength(items.length + 100);
        // An index of -1 or past the end appends.
        if( (index == -1) || (index >= itemCount)) // insert the item at the END of the list
        {
            items[itemCount] = item;
            selected[itemCount] = false;
            index = itemCount;
            // An ImageList item gets its image slot here, a cell the size of its row;
            // ImageList.addItem then gives it the image and offsets.
            if (itemImgs != null)
            {
                Rectangle r = lookAndFeel.list.getRectForItem(this, index);
                itemImgs[index] = new NSelectableImage(null, r.width, r.height, null, null, null);
            }
        }
        else // insert at index
        {
            // Shifts items at and after index up by one into fresh arrays of the same length. The
            // new item's flag is unselected.
            String[] sar2 = new String[items.length];
            boolean [] bar2 = new boolean[selected.length];

            System.arraycopy(items,0,sar2,0,index);
            System.arraycopy(selected,0,bar2,0,index);

            sar2[index] = item;
            bar2[index] = false;        // new items are NOT selected

            System.arraycopy(items, index, sar2, index+1, itemCount - index);
            System.arraycopy(selected, index, bar2, index+1, itemCount - index);

            items = sar2;
            selected = bar2;
        }
        itemCount++;

        if (!sbWidget.isVisible() && scrollVisible())
        /* if the add pushes us over 'edge' turn on the scroller. */
        {
            sbWidget.setVisible(true);
        }
        sbWidget.setValues(topItemVisible, numItemsVisible, 0, itemCount); // update the scroller.

        // An insert moves every later row down, so a repaint is needed if anything from index
        // onward is visible.
        return (rangeVisible(index, itemCount));
    } // end add

    //-----------------------------------
    public boolean delItems(int first, int last)
    /*
     Removes the items in the range from 'first' to 'last' inclusive and returns
     'true' if any item from 'first' on was visible, i.e. if the screen needs a refresh.
    */
    {
        // sl is how many items sit after the deleted range. Example: itemCount 10, deleting 2..4
        // gives sl 5. Items 5..9 move to 2..6 and itemCount becomes 7. A range with last >=
        // itemCount makes sl negative and the array allocation throws.
        int sl = itemCount - (last+1); // This is how many to move by
        // Taken before itemCount shrinks, since rows below the deleted range also shift.
        boolean stateChanged = rangeVisible(first, itemCount);
        String sar2[] = new String[sl]; // new array of only top items
        boolean bar2[] = new boolean[sl]; // new array of only top Booleans


        System.arraycopy( items,(last+1), sar2, 0, sl );
        System.arraycopy( selected,(last+1), bar2, 0, sl );
        // Move the top array to the current start of the array - overwriting old stuff
        System.arraycopy( sar2, 0, items, first, sl );
        System.arraycopy( bar2, 0, selected, first, sl );

        itemCount = itemCount - (last - first + 1); // Fiddle with the number of Items
        // Same clamp as in renderRange, so the view does not point past the shortened list.
        topItemVisible =  Math.min(topItemVisible, itemCount - numItemsVisible) ;
        topItemVisible =  Math.max(topItemVisible, 0) ;

        if ((sbWidget.isVisible()) && (!scrollVisible()))
            sbWidget.setVisible(false);   // if we drop below 'edge' turn off the scroller(s).
        sbWidget.setValues(topItemVisible, numItemsVisible, 0, itemCount);
        return(stateChanged);
    } // End deleteItems

    //-----------------------------------
    public boolean deselect(int index)
    {
        // Already deselected: no callback and no repaint needed.
        if(!selected[index]) return false;
        selected[index] = false;
        // Only a client is told here; for a target the events are posted by _deselect().
        if(target == null)
            listClient.callbackNListClient(this, index, false);
        return indexVisible(index);
    }

    //-----------------------------------
    public Dimension getMinimumSize(int rows)
    {
        // rows <= 0 means use the configured row count.
        if(rows <= 0) rows = getRows();
        if(itemHeight == 0) itemHeight = lookAndFeel.list.getItemHeight(this);
        return lookAndFeel.list.getMinimumSize(this, rows);
    }

    //-----------------------------------
    public int[] getSelectedIndexes()
    /* Returns the an array of all the current selected items */
    {
        // Counts first, then fills, so the result has exact length and is empty when nothing is
        // selected.
        int selectedLength = 0;

        for(int i = 0; i < itemCount; i++)
        {
            if(selected[i])
            {
                selectedLength++;
            }
        }

        int [] selectedIndexes = new int[selectedLength];

        selectedLength = 0;
        for(int i = 0; i < itemCount; i++)
        {
            if(selected[i])
            {
                selectedIndexes[selectedLength++] = i;
            }
        }
        return selectedIndexes;
    }

    //-----------------------------------
    public boolean makeVisible(int index)
    /*
     This method forces the item pointed to by the index to the
     top of the list, if it is not already visible.
     */
    {
        // Scrolls only when the item is off screen.
        if (indexVisible(index)) return (false); // Sanity
        // Brings index to the top but keeps the last page full. Example: 50 items, 10 rows, index
        // 48 gives top 40.
        topItemVisible = Math.min(index, itemCount - numItemsVisible);
        sbWidget.setValues(topItemVisible, numItemsVisible, 0, itemCount);
        return (true);
    }

    //-----------------------------------
    public boolean removeAll()
    {
        // Only the count is reset; old entries stay in the arrays. add() overwrites each reused
        // slot and clears its flag.
        if(itemCount == 0) return false;
        itemCount = 0;
        topItemVisible = 0;
        if (sbWidget.isVisible()) sbWidget.setVisible(false);
        sbWidget.setValues(topItemVisible, numItemsVisible, 0, itemCount);
        return true;
    }

    //-----------------------------------
    public boolean select(int index)
    {
        // There is no check for a prior selection, so the event or callback fires even if the item
        // was already selected.
        selected[index] = true;
        if(target != null)
            ((NComponentPeer)peer).postEvent( new ItemEvent(
                    (ItemSelectable)target,        //AWT Item
                    ItemEvent.ITEM_STATE_CHANGED,  //Id
                    new Integer(index),            //object
                    ItemEvent.SELECTED             // State
            ));
        else
            listClient.callbackNListClient(this, index, true);
        return indexVisible(index);
    }

    //-----------------------------------
    public void setMultipleMode(boolean multiple)
    {
        multipleMode = multiple;
    }


    //-----------------------------------
    private void scroll(int scrollamt)
    //Scroll the image list items, with bitblits...
    {
        // A positive scrollamt moves the view down the list. Less than a page: kept rows are
        // blitted and only newly exposed rows are rendered. Otherwise everything is redrawn.
        // listImg must exist here; setBounds() nulls it.
        int sa = Math.abs(scrollamt);
        Rectangle exStart;
        Rectangle exEnd;
        Rectangle bltRect;
        Rectangle destRect;
        NGraphics gim;
        NGraphics g;
        if(sa < numItemsVisible)
        {
            gim = (NGraphics) (listImg.getGraphics());
            /* get a graphics for the list image. */
            g = new NGraphics(this);
            /* get a graphics for the list widget. */

            int lastItem =topItemVisible+ numItemsVisible -1;
            // Rows are located using the old top. Example: top 10, 8 rows, +3 keeps rows 13..17
            // and moves them to where rows 10..14 were. After the shift, rows 18..20 are rendered.
            exStart = lookAndFeel.list.getRectForItem(this,
                    (scrollamt > 0) ? (topItemVisible + scrollamt) : topItemVisible);
            exEnd = lookAndFeel.list.getRectForItem(this,
                    (scrollamt > 0) ? lastItem : (lastItem + scrollamt) );

            bltRect = exStart.union(exEnd);
            // where the items that stay visible are moved to
            destRect = lookAndFeel.list.getRectForItem(this,
                    (scrollamt > 0) ? topItemVisible : (topItemVisible - scrollamt));

            // Moves the kept rows inside the off-screen image first.
            gim.drawImage(listImg,
                    destRect.x,
                    destRect.y,
                    destRect.x + bltRect.width,
                    destRect.y + bltRect.height,

                    bltRect.x,
                    bltRect.y,
                    bltRect.x + bltRect.width,
                    bltRect.y + bltRect.height,
                    null, null);


            // Then copies the moved region from the image onto the widget.
            g.drawImage(listImg,
                    destRect.x,
                    destRect.y,
                    destRect.x + bltRect.width,
                    destRect.y + bltRect.height,

                    destRect.x,
                    destRect.y,
                    destRect.x + bltRect.width,
                    destRect.y + bltRect.height,
                    null, null);
        }
        // Updated only after the blit, because the rectangles above were computed from the old
        // top.
        topItemVisible += scrollamt;
        sbWidget.setValues(topItemVisible, numItemsVisible, 0, itemCount);
        if(sa < numItemsVisible)
        {
            if(scrollamt > 0)
            {
                // With -3 from top 10, the new top is 7 and rows 7..9 are rendered.
                renderRange(new NGraphics(this), true, topItemVisible+(numItemsVisible-scrollamt), topItemVisible+numItemsVisible-1);
            }
            else
            {
                renderRange(new NGraphics(this), true, topItemVisible, topItemVisible+sa-1);
            }
        }
        else
        {
            render(new NGraphics(this), true);
        }
    }




    //-----------------------------------
    public void callbackNScrollable(NScrollbarWidget sb, int value)
    /* Scrolls the list to the new scrollbar value. */
    {
        // Same position: nothing to scroll.
        if(topItemVisible==value ) return;
        scroll(value - topItemVisible );
    }

    //-----------------------------------
    public NComponentWidget getNScrollableWidget()
    {
        return this;
    }

    //-----------------------------------
    public int getNScrollableScrollbarVis()
    {
        return (scrollVisible()? TextArea.SCROLLBARS_VERTICAL_ONLY : TextArea.SCROLLBARS_NONE);
    }

    //-----------------------------------
    private void _deselect(int index)
    {
        // With a target the change goes through the List. A DESELECTED event is posted only in
        // multiple mode.
        if(target != null)
            ((List)target).deselect(index);
        else
            deselect(index);

        if(multipleMode && target != null)
            ((NComponentPeer)peer).postEvent( new ItemEvent(
                    (ItemSelectable)target,        //AWT Item
                    ItemEvent.ITEM_STATE_CHANGED,  //Id
                    new Integer(index),            //object
                    ItemEvent.DESELECTED           //State
            ));
    }

    //-----------------------------------
    private void _select(int index, int clickCount)
    {

        // A double click also posts an ActionEvent carrying the item's label.
        if(target != null)
        {
            ((List)target).select(index);

            if(clickCount > 1)
                ((NComponentPeer)peer).postEvent(
                    new ActionEvent(target,
                                    ActionEvent.ACTION_PERFORMED,
                                    items[index]));
        }
        else
            select(index);
    }

    //-----------------------------------
    int itemSelected = -1;
    public int focusItem = -1;
    int oldFocus;

    //-----------------------------------
    public void dispatchNAWTMouseEvent(NWidgetMouseEvent e)
    {
        if( getTarget().isEnabled() )
        {
            // Example: y 37 with itemHeight 16 is row 2, so item is topItemVisible + 2.
            int yItem = e.y / itemHeight;
            int item = topItemVisible + yItem;
            boolean shiftKeyDown = (e.flags & MouseEvent.SHIFT_MASK) != 0;

            if((e.flags & MouseEvent.BUTTON1_MASK) != 0)
            {
                switch (e.mouseEventID)
                {
                    //-----------------------------------
                    case MouseEvent.MOUSE_PRESSED:
                        // Clears any drag highlight left from earlier tracking.
                        itemSelected = -1;
                        if(indexVisible(item)) //inside the visible list?
                        {
                            //First time just select it.
                            int option = shiftKeyDown ? 1 : 0;

                            //deselect a single item.
                            if((option==0) || (option == 1 && !multipleMode) )
                            {
                                // A plain click clears the current selection. In single mode at
                                // most one item is selected, so the loop stops at the first. Shift
                                // in single mode acts as a plain click.
                                for(int i = 0; i< itemCount;i++)
                                {
                                    if(selected[i])
                                    {
                                        _deselect(i);
                                        if(!multipleMode) break;
                                    }
                                }
                            }

                            // Shift-click in multiple mode toggles the item.
                            if(option == 1  && selected[item])
                                _deselect(item);

                            else
                                _select(item, e.clickCount);
                        }
                        // Returns so the final super call does not deliver this event a second
                        // time.
                        super.dispatchNAWTMouseEvent(e);
                        return;

                    //-----------------------------------
                    case MouseEvent.MOUSE_RELEASED:
                        focusItem = -1;
                        super.dispatchNAWTMouseEvent(e);
                        return;

                    //-----------------------------------
                    case MouseEvent.MOUSE_MOVED:
                        // Moves and, for a client, drags fall through to the highlight tracking
                        // below.
                        break;

                    //-----------------------------------
                    case MouseEvent.MOUSE_DRAGGED:
                        if(listClient == null)
                        {
                            super.dispatchNAWTMouseEvent(e);
                            return;
                        }
                        break;

                    default:
                        super.dispatchNAWTMouseEvent(e);
                        return;

                }

                // Combo-style tracking: the row under the pointer is highlighted through
                // selected[] directly, with no events or callbacks.
                if(listClient != null && itemSelected != item) //When running as a combo, the user may drag the over list.
                {
                    if(itemSelected != -1)
                    {
                        selected[itemSelected] = false;
                        lookAndFeel.list.render( new NGraphics(this), this, itemSelected, itemSelected);
                    }
                    itemSelected = -1;
                    if(indexVisible(item))  //item is inside the visible list
                    {
                        selected[item] = true;
                        itemSelected = item;
                        lookAndFeel.list.render( new NGraphics(this), this, itemSelected, itemSelected);
                    }
                }
            }
        }
        // Reached for disabled lists, events without button 1, and tracked moves or drags.
        super.dispatchNAWTMouseEvent(e);
    }

    //-----------------------------------
    public void dispatchNAWTKeyEvent(NWidgetKeyEvent e)
    {
        // The scrollbar sees keys first whenever it is shown.
        if(sbWidget.isVisible())
        {
            sbWidget.dispatchNAWTKeyEvent(e);
        }
        super.dispatchNAWTKeyEvent(e);
    }

    //-----------------------------------
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // A hidden list never shows its scrollbar.
        sbWidget.setVisible( visible ? scrollVisible() : false);
    }

    //-----------------------------------
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x,y,width,height);

        // The cached image no longer matches the size. The zero count makes the next renderRange
        // redo the layout.
        listImg = null;
        numItemsVisible = 0; // force recalculation of this.
    }

    //-----------------------------------
    public String toString()
    {
        return getClass().getName() + " ["+x+","+y+","+width+"x"+ height+"]" + ", #items="    + itemCount +
            ", topItem=" + topItemVisible+  ", numItemsVisible=" + numItemsVisible ;
    }
}
