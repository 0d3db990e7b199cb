package com.novell.awt.nawt.nlookandfeel;

import com.novell.awt.nawt.NWidget;

import java.awt.Color;
import java.awt.Font;
import java.util.Properties;

/**
 * Main Look and Feel API. A concrete look and feel must implement all
 * of following methods.
 *
 * Specific look and feel APIs have been defined to handle every widget When
 * implementing look and feel, some widgets may simply invoke a specific
 * implementation for another widget. For example, the concrete look and
 * feel for MenuBar may simply contain empty methods that access the
 * MenuItem interface.
 *
 *
 **/

public abstract class NLookAndFeel {

    /**
     * Name of the look and feel.
     **/
    public abstract String getName();

    /**
     * Return the default foreground color given target component.
     * We could have a default foreground color per look and feel.
     **/
    public abstract Color getDefaultForeground(NWidget c);

    /**
     * Return the default background color given target component.
     **/
    public abstract Color getDefaultBackground(NWidget c);

    /**
     * Return the default font given target component
     **/
    public abstract Font getDefaultFont(NWidget c);

    /**
     * Look and feel standard properties. A look and feel might want to
     * define other properties (or may not define all of them).
     *
     * Multi click properties are applied to Button and List when
     * handling multi click.
     **/
    public static Properties props;

    /**
     * Property names for the shared static props. A look and feel may leave any of them undefined.
     */
    public final static String MULTICLICKTIME_PROP_NAME = "MultiClickTime";
    public final static String MULTICLICKSMUDGE_PROP_NAME = "MultiClickSmudge";

    /**
     * Defaults are kept as strings so they can be given directly as Properties defaults and parsed
     * by the user.
     */
    public final static String MULTICLICKTIME_DEFAULT = "300";
    public final static String MULTICLICKSMUDGE_DEFAULT = "8";

    /**
     * Scrollbar size property and its default, also stored as strings.
     */
    public final static String SCROLLBARSIZE_PROP_NAME = "ScrollbarSize";
    public final static String SCROLLBARSIZE_DEFAULT = "17";

    /**
     * System menu icon property. The default is the literal string "default".
     */
    public final static String SYSMENU_ICON_PROP_NAME = "SystemMenuIcon";
    public final static String SYSMENU_ICON_DEFAULT = "default";

    /**
     * Delegates stay null until a concrete subclass constructor assigns them. The fields are
     * public and non-final, so any code can replace one.
     */
    public NButtonLAF button;
    public NCanvasLAF canvas;
    public NCheckboxLAF checkbox;
    public NChoiceLAF choice;
    public NFileDialogLAF fileDialog;
    public NFrameLAF frame;
    public NLabelLAF label;
    public NListLAF list;
    public NMenuLAF menu;
    public NMenuBarLAF menuBar;
    public NMenuCheckboxLAF menuCheckbox;
    public NMenuItemLAF menuItem;
    public NMenuPopupLAF menuPopup;
    public NPanelLAF panel;
    public NScrollbarLAF scrollbar;
    public NScrollPaneLAF scrollPane;
    public NTextAreaLAF textArea;
    public NTextFieldLAF textField;
    public NWindowLAF window;

    /*********************************************************************
     * Constants
     *********************************************************************/

    /**
     * Constant for NFrame class
     **/
    public final static int TITLE_BOX     = 0x20;
    /**
     * Icon constants are single bits from 0x01 to 0x10, so they can be OR-ed together and tested
     * with a mask.
     */
    public final static int SYSMENU_ICON  = 0x10;
    public final static int ICONIZE_ICON  = 0x08;
    public final static int MAXIMIZE_ICON = 0x04;
    public final static int MINIMIZE_ICON = 0x02;
    public final static int CLOSE_ICON    = 0x01;

    /**
     * Resize codes sit above the icon bits but are not single flags: 0x500 is 0x400|0x100. Compare
     * them with ==, never with a bit test.
     */
    public final static int SW_RESIZE     = 0x400;
    public final static int SE_RESIZE     = 0x500;
    public final static int NW_RESIZE     = 0x600;
    public final static int NE_RESIZE     = 0x700;
    public final static int S_RESIZE      = 0x900;
    public final static int N_RESIZE      = 0x800;
    public final static int W_RESIZE      = 0xa00;
    public final static int E_RESIZE      = 0xb00;

    /**
     * RENDER_ALL_MASK 0xf equals 0x1|0x2|0x4|0x8, the four masks below.
     */
    public final static int RENDER_ALL_MASK = 0xf;
    public final static int RENDER_TITLE_MASK = 0x1;
    public final static int RENDER_ICONS_MASK = 0x2;
    public final static int RENDER_BORDER_MASK= 0x4;
    public final static int RENDER_INTERIOR_MASK= 0x8;

}
