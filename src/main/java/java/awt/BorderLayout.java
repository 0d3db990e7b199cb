package java.awt;

import java.io.Serializable;

/**
 * A border layout lays out a container, arranging and resizing 
 * its components to fit in five regions:
 * north, south, east, west, and center.
 */
public class BorderLayout implements LayoutManager2, Serializable{

    /** 
	 * Constructs a new border layout 
	 * with no gaps between components.
     */
    public BorderLayout() {
	this(0, 0);
    }

    /** 
	 * Constructs a border layout with the specified gaps between 
	 * components.
     */
    public BorderLayout(int hgap, int vgap) {
	this.hgap = hgap;
	this.vgap = vgap;
    }

    /**
	 * Returns the horizontal gap between components.
	 * @return  the horizontal gap between components.
	 */
    public int getHgap() {
	return hgap;
    }

    /**
	 * Sets the horizontal gap between components.
	 * @param hgap the horizontal gap between components
     */
    public void setHgap(int hgap) {
	this.hgap = hgap;
    }

    /**
	 * Returns the vertical gap between components.
	 * @return   the vertical gap between components.
	 */
    public int getVgap() {
	return vgap;
    }

    /**
	 * Sets the vertical gap between components.
	 * @param vgap  the vertical gap between components
	 */
    public void setVgap(int vgap) {
	this.vgap = vgap;
    }

    /**
	 * Adds the specified component to the layout.
	 * @param comp The component 
	 * @param constraints   Where/how the component is added to the layout.
	 */
    public void addLayoutComponent(Component comp, Object constraints) {
	// Taken on the tree lock, like the sizing and layout methods that read the region fields.
	synchronized (comp.getTreeLock()) {
	    // Only String or null constraints are accepted; null means Center below.
	    if ((constraints == null) || (constraints instanceof String)) {
		addLayoutComponent((String)constraints, comp);
	    } else {
	    	throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
	    }
	}
    }

    /**
	 * Adds the specified component to the layout.
	 * @param name the component name
	 * @param comp the component to be added
	 */
    public void addLayoutComponent(String name, Component comp) {
	synchronized (comp.getTreeLock()) {
	    /* Special case:  treat null the same as "Center".   */
	    if (name == null) {
		name = CENTER;
	    }

	    /* Assign the component to one of the known regions of the layout.   */
	    if (CENTER.equals(name)) {
		center = comp;
	    } else if (NORTH.equals(name)) {
		north = comp;
	    } else if (SOUTH.equals(name)) {
		south = comp;
	    } else if (EAST.equals(name)) {
		east = comp;
	    } else if (WEST.equals(name)) {
		west = comp;
	    } else {
		throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + name);
	    }
	}
    }

    /**
     * Removes the specified component from the layout.
     * @param comp the component to be removed.
     */
    public void removeLayoutComponent(Component comp) {
	synchronized (comp.getTreeLock()) {
	    // Matched by identity; a component held in no region is ignored.
	    if (comp == center) {
		center = null;
	    } else if (comp == north) {
		north = null;
	    } else if (comp == south) {
		south = null;
	    } else if (comp == east) {
		east = null;
	    } else if (comp == west) {
		west = null;
	    }
	}
    }

    /**
	 * Determines the minimum size of the <code>target</code> container 
	 * using this layout manager.<p>
	 * 
	 * This method is called when a container calls its 
	 * <code>getMinimumSize</code> method.<p>
	 * 
	 * Most applications do not call this method directly.
     * @param target the container in which to do the layout.
     * @return  the minimum dimensions needed 
     *          to lay out the subcomponents of the specified container.
     * @see Container
     * @see #preferredLayoutSize
     * @see       java.awt.Container#getMinimumSize()
	 */
    public Dimension minimumLayoutSize(Container target) {
	// Width sums east, west and center plus hgap after each visible side; height is the tallest of
	// those plus north and south, each followed by vgap. With east 50, west 30, center 100, hgap 5
	// the width is 190; with center 80 high, north and south 20, vgap 4 the height is 128, before
	// insets.
	synchronized (target.getTreeLock()) {
	    Dimension size = new Dimension(0, 0);

	    if ((east != null) && (east.visible)) {
		Dimension d = east.getMinimumSize();
		size.width += d.width + hgap;
		size.height = Math.max(d.height, size.height);
	    }
	    if ((west != null) && (west.visible)) {
		Dimension d = west.getMinimumSize();
		size.width += d.width + hgap;
		size.height = Math.max(d.height, size.height);
	    }
	    if ((center != null) && (center.visible)) {
		Dimension d = center.getMinimumSize();
		size.width += d.width;
		size.height = Math.max(d.height, size.height);
	    }
	    // North and south come after the side widths are summed, so the width is the larger of
	    // that sum and their own width.
	    if ((north != null) && (north.visible)) {
		Dimension d = north.getMinimumSize();
		size.width = Math.max(d.width, size.width);
		size.height += d.height + vgap;
	    }
	    if ((south != null) && (south.visible)) {
		Dimension d = south.getMinimumSize();
		size.width = Math.max(d.width, size.width);
		size.height += d.height + vgap;
	    }

	    Insets insets = target.getInsets();
	    size.width += insets.left + insets.right;
	    size.height += insets.top + insets.bottom;

	    return size;
	}
    }

    /**
	 * Determines the preferred size of the <code>target</code> container 
	 * using this layout manager.<p>
	 * 
	 * This method is called when a container calls its 
	 * <code>getPreferredSize</code> method.<p>
	 * 
	 * Most applications do not call this method directly.
     * @param target the container in which to do the layout.
     * @return  the preferred dimensions to lay out the 
     *          subcomponents of the specified container.
     * @see Container
     * @see #minimumLayoutSize
     * @see       java.awt.Container#getPreferredSize()
	 */
    public Dimension preferredLayoutSize(Container target) {

	// Same arithmetic as minimumLayoutSize with preferred sizes; keep both in step.
	synchronized (target.getTreeLock()) {
	    Dimension size = new Dimension(0, 0);

	    if ((east != null) && (east.visible)) {
		Dimension d = east.getPreferredSize();
		size.width += d.width + hgap;
		size.height = Math.max(d.height, size.height);
	    }
	    if ((west != null) && (west.visible)) {
		Dimension d = west.getPreferredSize();
		size.width += d.width + hgap;
		size.height = Math.max(d.height, size.height);
	    }
	    if ((center != null) && (center.visible)) {
		Dimension d = center.getPreferredSize();
		size.width += d.width;
		size.height = Math.max(d.height, size.height);
	    }
	    if ((north != null) && (north.visible)) {
		Dimension d = north.getPreferredSize();
		size.width = Math.max(d.width, size.width);
		size.height += d.height + vgap;
	    }
	    if ((south != null) && (south.visible)) {
		Dimension d = south.getPreferredSize();
		size.width = Math.max(d.width, size.width);
		size.height += d.height + vgap;
	    }

	    Insets insets = target.getInsets();
	    size.width += insets.left + insets.right;
	    size.height += insets.top + insets.bottom;

	    return size;
	}
    }

    /**
     * Returns the maximum dimensions for this layout given the components
     * in the specified target container.
     * @param target the container which needs to be laid out
     * @see Container
     * @see #minimumLayoutSize
     * @see #preferredLayoutSize
     */
    public Dimension maximumLayoutSize(Container target) {
	// No upper bound in either direction.
	return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
	 * Returns the alignment along the x axis.
	 */
    public float getLayoutAlignmentX(Container target) {
	return 0.5f;
    }

    /**
	 * Returns the alignment along the y axis.
	 */
    public float getLayoutAlignmentY(Container target) {
	return 0.5f;
    }

    /**
	 * Invalidates the layout; this layout keeps no cached
     * information, so nothing is done.
	 */
    public void invalidateLayout(Container target) {
    }

    /**
	 * Lays out the container in the specified panel.
	 * @param target the component which needs to be laid out.
     * @see       java.awt.Container
     * @see       java.awt.Container#doLayout
	 */
    public void layoutContainer(Container target) {
	// In a 400 by 300 container with no insets, a north 30 high and vgap 5 move top to 35, and an
	// east 60 wide with hgap 5 moves right to 335. Nothing is clamped, so crowded edges can leave
	// center a width or height of zero or less.
	synchronized (target.getTreeLock()) {
	    Insets insets = target.getInsets();
	    int top = insets.top;
	    int bottom = target.height - insets.bottom;
	    int left = insets.left;
	    int right = target.width - insets.right;

	    /* Lay out north and south first, then east and west in the space left over.  */
	    if ((north != null) && (north.visible)) {
		north.setSize(right - left, north.height);
		// The width is set first so the preferred height is asked for at the final width.
		Dimension d = north.getPreferredSize();
		north.setBounds(left, top, right - left, d.height);
		top += d.height + vgap;
	    }
	    if ((south != null) && (south.visible)) {
		south.setSize(right - left, south.height);
		Dimension d = south.getPreferredSize();
		south.setBounds(left, bottom - d.height, right - left, d.height);
		bottom -= d.height + vgap;
	    }
	    if ((east != null) && (east.visible)) {
		east.setSize(east.width, bottom - top);
		// The height is set first so the preferred width is asked for at the final height.
		Dimension d = east.getPreferredSize();
		east.setBounds(right - d.width, top, d.width, bottom - top);
		right -= d.width + hgap;
	    }
	    if ((west != null) && (west.visible)) {
		west.setSize(west.width, bottom - top);
		Dimension d = west.getPreferredSize();
		west.setBounds(left, top, d.width, bottom - top);
		left += d.width + hgap;
	    }
	    if ((center != null) && (center.visible)) {
		// Center takes whatever rectangle the four edges leave.
		center.setBounds(left, top, right - left, bottom - top);
	    }
	}
    }

    /**
     * @return     a string representation of this border layout.
	 */
    public String toString() {
	// A default layout gives java.awt.BorderLayout[hgap=0,vgap=0].
	return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + "]";
    }

    /**
     * This hgap between components.
	 * @serial
     */
    int hgap;

    /**
	 * This vgap between components.
	 * @serial
     */
    int vgap;

    /**
     * One component per region, null when the region is empty. Invisible components take no space,
     * and their gap is skipped too.
     */
    Component north;
    Component west;
    Component east;
    Component south;
    Component center;
	
    /**
	 * Constant for the north layout area.
     */
    public static final String NORTH = "North";
	
    /**
	 * Constant for the south layout area.
     */
    public static final String SOUTH = "South";
	
    /**
	 * Constant for the east layout area.
     */
    public static final String EAST = "East";
	
    /**
	 * Constant for the west layout area.
     */
    public static final String WEST = "West";
	
    /**
	 * Constant for the center layout area.
     */
    public static final String CENTER = "Center";
	

    /**
	 * @serial
     */
    private static final long serialVersionUID = -8658291919501921765L;

}
