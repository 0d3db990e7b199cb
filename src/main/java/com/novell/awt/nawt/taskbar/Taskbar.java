/*
 * Runs a bottom-of-screen AWT window that holds a start button, a panel of buttons for existing
 * windows and a popup system menu built from a chain of menu configurations. main parses the
 * arguments, links one NMenuConfiguration per menu path and puts a directory configuration at the
 * end, then builds and shows the Taskbar. The constructor starts the two static job workers once
 * per process, queues the first menu load on menuQ, lays out the components, reports its bounds to
 * SysMenu and adds buttons for windows that already exist. getSystemMenu waits for that queued
 * load and rereads the menu when the configuration is stale. Menu clicks are mapped back through
 * itemHash and run on menuQ.
 */
package com.novell.awt.nawt.taskbar;

import com.novell.awt.nawt.NTaskbarWidget;
import com.novell.awt.nawt.NToolkit;
import com.novell.awt.nawt.NWindowManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class Taskbar extends java.awt.Window implements java.awt.event.ActionListener
{
    /**
     * Log path passed to the exception dialogs shown by error.
     */
    static final String LOG_FILE = "sys:/etc/taskbar.log";
    /**
     * Default menu file, which main appends to the list of menu paths unless -nodefault is given.
     */
    static final String MENU_PATH =
	System.getProperty("java.home") + "/lib/taskbar.menu";
    /**
     * Directory configuration that main always links at the end of the configuration chain.
     */
    static final String CFG_PATH =
	System.getProperty("java.home") + "/lib/taskbar";

    /**
     * TaskbarButtons in the order they were added, kept in step with the children of buttonPanel;
     * addButton, getButtons and removeButton change or read it under the tree lock.
     */
    Vector buttons = new Vector();
    Panel buttonPanel;
    StartButton start;
    GridBagLayout bag = new GridBagLayout();
    int xid;
    PopupMenu sysMenu;
    /**
     * Set by the queued load job or by getSystemMenu after waiting; readSystemMenu reads it to
     * tell the first load from a reload.
     */
    boolean sysMenuLoaded = false;
    Job menuLoadJob;
    boolean useDefault = false;

    /**
     * Kept so that a restart can start the new process with the same command-line arguments.
     */
    static String[] saveArgv = null;
    NTaskbarWidget eventWidget;

    /**
     * These gaps serve both as GridBag insets and in getButtonBarAvailSize, so changing one
     * changes the layout and the computed space together.
     */
    static final int     BEFORE_START_SPACE = 2;
    static final int      AFTER_START_SPACE = 4;
    static final int             ABOVE_SPACE = 3;
    static final int             BELOW_SPACE = 2;
    static final int       BEFORE_BUTTON_SPACE = 2;
    static final int        AFTER_BUTTON_SPACE = 1;
    NMenuConfiguration menuCfg;

    /**
     * Full screen width by 27 pixels, returned as both the minimum and the preferred size, so pack
     * gives the window exactly this size.
     */
    static Dimension myMinSize =
	new Dimension(Toolkit.getDefaultToolkit().getScreenSize().width, 27);

    public Taskbar(boolean use_default, NMenuConfiguration menuCfg)
    {
        // The new Frame is the owner, which getTaskbarFrame later returns through getParent so
        // that it can be made override-redirect.
        super(new Frame());

	SysMenu.hideTaskbar();
	useDefault = use_default;
        // queuesStarted is static, so a second Taskbar in the same process does not start the
        // workers again.
        if (!queuesStarted)
        {
	    menuWorker.start();
	    redrawWorker.start();

	    (new Thread(menuWorker)).start();
	    (new Thread(redrawWorker)).start();

            queuesStarted = true;
        }
	this.menuCfg = menuCfg;
	// getSystemMenu waits on this same job object, so it has to be posted here before any menu is
	// requested.
	menuLoadJob = new Job()
	{
	    public void perform()
	    {
		sysMenu = readSystemMenu();
		sysMenuLoaded = true;
	    }
	    public void cancel()
	    {
	    }
	};
	menuQ.postJob(menuLoadJob);

	setBackground(Color.lightGray);
	setLayout(bag);

	// The start button keeps its own width at the left; the button panel below gets weight 1.0 and
	// horizontal fill, so it takes the remaining width.
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.anchor = GridBagConstraints.WEST;
	constraints.insets = new Insets(ABOVE_SPACE, BEFORE_START_SPACE,
					BELOW_SPACE, AFTER_START_SPACE);
	constraints.weightx = 0.0;

	start = new StartButton();
	bag.setConstraints(start, constraints);
	add(start);

	constraints.insets = new Insets(ABOVE_SPACE, 0, BELOW_SPACE, 0);
	constraints.gridwidth = GridBagConstraints.RELATIVE;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.weightx = 1.0;

	buttonPanel = new Panel();
	bag.setConstraints(buttonPanel, constraints);
	add(buttonPanel);

	buttonPanel.setLayout(new TaskbarLayout(this));

	// pack must run first because the y position depends on the packed height; on a screen 768
	// pixels high with a height of 27 the window goes to y 741.
	pack();
	setLocation(0, Toolkit.getDefaultToolkit().getScreenSize().height - getSize().height);
	Rectangle r;
	// If the property is missing or "true", the real bounds are reported; otherwise a zero-height
	// rectangle just below the screen is reported, such as (0, 768, 1024, 0).
	String stayontop = NToolkit.LAFProps.getProperty("taskbar.stayontop");
	if (stayontop == null || stayontop.equals("true"))
	{
	    NWindowManager.setStayOnTop(this, true);
	    r = getBounds();
	}
	else
	{
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    r = new Rectangle(0, dim.height, dim.width, 0);
	}
	SysMenu.setTaskbarBounds(r.x, r.y, r.width, r.height);

        eventWidget = new NTaskbarWidget(this);
	NWindowManager.setOverrideRedirect(this.getTaskbarFrame(), true);
	NWindowManager.setOverrideRedirect(eventWidget, true);

	// Window ids of 0 and windows with a null or empty title get no button, and addButton ignores
	// ids that already have one.
	int windows[] = SysMenu.getExistingWindows();
	if (windows != null)
	    for (int i = 0; i < windows.length; i++)
		if (windows[i] != 0)
		{
		    String title = SysMenu.getWindowTitle(windows[i]);
		    if (title != null && title.length() > 0)
		    {
			TaskbarButton tbb = new TaskbarButton(title);
			tbb.setXID(windows[i]);
			addButton(tbb);
		    }
		}
    }

    public Frame getTaskbarFrame()
    {
        return (Frame)getParent();
    }

    static ResourceBundle res =
	ResourceBundle.getBundle("com.novell.awt.nawt.taskbar.TaskbarStrings");

    public static String getString(String s)
    {
        return res.getString(s);
    }

    /**
     * setTaskbar runs before the duplicate check, so a button whose XID is already present is
     * still attached to this taskbar but is neither listed nor shown.
     */
    public void addButton(TaskbarButton tbb)
    {
	synchronized (getTreeLock())
	{
	    tbb.setTaskbar(this);

	    for (int i = 0; i < buttons.size(); i++)
	    {
		TaskbarButton button = (TaskbarButton) buttons.elementAt(i);
		if (button.getXID() == tbb.getXID())
		    return;
	    }

	    buttons.addElement(tbb);
	    buttonPanel.add(tbb);
	    validate();
	}
    }
    public TaskbarButton[] getButtons()
    {
        synchronized (getTreeLock())
	{
        TaskbarButton[] rc = new TaskbarButton[buttons.size()];
        buttons.copyInto(rc);
        return rc;
    }
    }
    /**
     * The button is disposed here, so callers must not reuse it after removal.
     */
    public void removeButton(TaskbarButton tbb)
    {
	synchronized (getTreeLock())
	{
	    buttons.removeElement(tbb);
	    buttonPanel.remove(tbb);
	    tbb.dispose();
	    validate();
	}
    }
    /**
     * Linear search that returns the first button with a matching xid, or null; unlike the other
     * button methods it does not take the tree lock.
     */
    public TaskbarButton findButton(int xid)
    {
        for (Enumeration e = buttons.elements(); e.hasMoreElements();)
	{
            TaskbarButton tbb = (TaskbarButton) e.nextElement();
            if (tbb.xid == xid)
                return tbb;
	}
        return null;
    }
    TaskbarButton pressed;
    /**
     * Buttons not in the list are ignored; pressing the button that is already pressed presses it
     * again without first releasing it.
     */
    public void replaceCurrentPressed(TaskbarButton tbb)
    {
	if (!buttons.contains(tbb))
	    return;

	if (pressed != null && pressed != tbb)
	    pressed.release();
 
	tbb.press();
	pressed = tbb;
    }

    /**
     * After the children paint, a one-pixel black line is drawn at the top and a light gray frame
     * two pixels wide is drawn over the other edges.
     */
    public void paint(Graphics g)
      {
	super.paint(g);

	Dimension size = getSize();
	g.setClip(0, 0, size.width, size.height);

	g.setColor(Color.black);
	g.drawLine(0, 0, size.width, 0);
	g.setColor(Color.lightGray);
	g.drawLine(0, 1, size.width, 1);
	g.drawLine(0, 2, size.width, 2);

	g.drawLine(0, size.height-2, size.width, size.height-2);
	g.drawLine(0, size.height-1, size.width, size.height-1);

	g.drawLine(0, 1, 0, size.height-1);
	g.drawLine(1, 1, 1, size.height-1);
	g.drawLine(size.width-2, 1, size.width-2, size.height-1);
	g.drawLine(size.width-1, 1, size.width-1, size.height-1);
    }

    public Dimension getMinimumSize()
    {
        return myMinSize;
    }
 
    public Dimension getPreferredSize()
    {
        return myMinSize;
    }
    protected static Dimension getTaskbarSize()
    {
	return myMinSize;
    }
    /**
     * Takes away the start button and its gaps from the fixed taskbar size; with a width of 1024
     * and a start button 60 wide that gives 1024-2-60-4 = 958, and the height is 27-3-2 = 22.
     */
    protected Dimension getButtonBarAvailSize()
    {
	Dimension size = new Dimension();
	size.width = myMinSize.width;
	size.width -= BEFORE_START_SPACE;
	size.width -= start.getPreferredSize().width;
	size.width -= AFTER_START_SPACE;
	size.height = myMinSize.height;
	size.height -= ABOVE_SPACE;
	size.height -= BELOW_SPACE;
	return size;
    }

    /**
     * The clicked MenuItem is looked up in itemHash, and the matching NMenuItem runs on the menu
     * worker instead of the thread that delivered the event.
     */
    public void actionPerformed(ActionEvent e)
    {
	NMenuItem item = null;

	try
	{
	    item = (NMenuItem) itemHash.get(e.getSource());
	}
	catch (Exception excp)
	{
	    error(this, getString("ITEMEXCEPTION_MSG"),
		  excp, LOG_FILE, false);
	}

	final NMenuItem clicked = item;
	menuQ.postJob(new Job()
	{
	    public void perform()
	    {
		try
		{
		    clicked.execute();
		}
		catch (Exception e)
		{
		    error(Taskbar.this, getString("ITEMEXCEPTION_MSG"),
		          e, LOG_FILE, false);
		}
	    }

	    public void cancel()
	    {
	    }
	});
    }
    /**
     * Maps each AWT MenuItem created by getMenuItem to its NMenuItem; an entry is added every time
     * a menu is converted.
     */
    Hashtable itemHash = new Hashtable();
    private MenuItem getMenuItem(NMenuItem item)
    {
	MenuItem mi = new MenuItem(item.getName());
	itemHash.put(mi, item);
	mi.addActionListener(this);
	return mi;
    }
    /**
     * Recursive; each NMenu becomes an AWT Menu, and a submenu with no items gets one disabled
     * placeholder entry so it does not open empty.
     */
    private void convertSystemMenu(Menu parent, NMenu kkMenu)
    {
	NMenuItem sysMenuItems[] = kkMenu.getItems();

	// null entries mark separators; leading, repeated and trailing ones are dropped
	boolean last_was_separator = true;
	for (int x = 0; x < sysMenuItems.length; ++x)
	{
	    NMenuItem mi = sysMenuItems[x];
	    if (mi == null)
	    {
		if (!last_was_separator)
		{
		    last_was_separator = true;
		    boolean last_items_sep = true;
		    // The look-ahead stops a trailing separator: for items [null, A, null, null, B, null],
		    // the first null is leading, the third adds one separator because B follows, the
		    // fourth repeats it and the last has only nulls after it, so the result is A,
		    // separator, B.
		    for (int y = x + 1;
			 last_items_sep && y < sysMenuItems.length; ++y)
			last_items_sep = last_items_sep &&
			                 sysMenuItems[y] == null;
		    if (!last_items_sep)
			parent.addSeparator();
		}
	    }
	    else
	    {
		last_was_separator = false;
		if (mi instanceof NMenu)
		{
		    NMenu kkSubmenu = (NMenu) mi;
		    Menu this_menu = new Menu(kkSubmenu.getName());
		    parent.add(this_menu);
		    if (kkSubmenu.itemCount() == 0)
		    {
			MenuItem dummy =
			    new MenuItem(getString("EMPTY_STR"));
			dummy.disable();
			this_menu.add(dummy);
		    }
		    else
			convertSystemMenu(this_menu, kkSubmenu);
		}
		else
		{
		    parent.add(getMenuItem(mi));
		}
	    }
	}
    }

    /**
     * Does nothing if the group is missing; a position of -1 appends the group, any other value
     * inserts it at that index.
     */
    private void relocateGroup(NMenu _menu, String _groupName, int _position)
    {
        int index = _menu.indexOf(_groupName);

        if (index != -1)
        {
            NMenuGroup group = _menu.removeGroup(_menu.groupAt(index));

            if (_position == -1)
            {
                _menu.addGroup(group);
            }
            else
            {
                _menu.insertGroupAt(group, _position);
            }
        }
    }

    /**
     * first_load has to be taken before the load job sets sysMenuLoaded, which happens only after
     * this method returns.
     */
    protected PopupMenu readSystemMenu()
    {
	Throwable problem = null;
	boolean first_load = !sysMenuLoaded;
	NMenu kkMenu;

	try
	{
	    kkMenu = menuCfg.getMenu();

	    if (useDefault)
	    {
		kkMenu.mergeMenu(MakeMenu.makeSystemMenu());
	    }

            // Applied in this order, "default" goes first and "system" then "shutdown" are
            // appended, so "shutdown" ends up last.
            relocateGroup(kkMenu, "default", 0);
            relocateGroup(kkMenu, "system", -1);
            relocateGroup(kkMenu, "shutdown", -1);

	    // A missing resource on the first load turns restart off. On later loads restartCount
	    // counts down only while restart is off: starting at 5, the checks see 5, 4, 3, 2, 1 and
	    // then 0, so the sixth such reload turns restart on. With restart off the problem is
	    // cleared and no dialog appears.
	    problem = menuCfg.getException();
	    if (problem instanceof MissingResourceException)
	    {
		if (first_load)
		    canRestart = false;
		else
		{
		    if (!canRestart && restartCount-- == 0)
			canRestart = true;
		    if (canRestart)
		    {
			RestartDialog dialog = new RestartDialog(this);
			Dimension screen =
			    Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dialog_sz = dialog.getSize();
			dialog.setLocation((screen.width -
					    dialog_sz.width) / 2,
					   (screen.height -
					    dialog_sz.height) / 2);
			dialog.show();
			// start a new taskbar process and exit once it has registered
			menuQ.postJob(new Job()
			{
			    public void perform()
			    {
				StringBuffer args = new StringBuffer();
				// Arguments are appended in order, each with a leading space; with argv
				// {"-f","a"} the suffix is " -f a".
				for (int x = 0; saveArgv != null && x < saveArgv.length; x++)
				    args.append(" " + saveArgv[x]);
				// The widget id is set to 0 so that the loop below ends only when the new process
				// registers a nonzero id; it checks every 100 ms and then this process exits.
				SysMenu.setTaskbarWidgetID(0);
				SysMenu.executeJavaClass(SysMenu.P_NOWAIT,
							 "java com." +
							 "novell.awt." +
							 "nawt.tas" +
							 "kbar.Task" +
							 "bar" +
							 args.toString());
				while (SysMenu.getTaskbarWidgetID() == 0)
				    try
				    {
					Thread.sleep(100);
				    }
				    catch (InterruptedException e) { }
				System.exit(0);
			    }
			    public void cancel()
			    {
			    }
			});
			// An empty menu is returned while the restart job runs.
			return new PopupMenu();
		    }
		    problem = null;
		}
	    }
	    else
		canRestart = true;

	    // Any other configuration problem is reported without being fatal, and the menu is still
	    // built from whatever kkMenu holds.
	    if (problem != null)
	    {
		error(this, getString("MENUREADEXCEPTION_MSG"),
		      problem, LOG_FILE, false);
		try
		{
		    Thread.sleep(100);
		}
		catch (InterruptedException e) { }
	    }
        }
	catch (Exception excp)
	{
	    error(this, getString("MENUREADEXCEPTION_MSG"),
		  excp, LOG_FILE, false);
	    // On an exception the caller gets null, which the load job stores in sysMenu.
	    return null;
	}

	PopupMenu menu = new PopupMenu();
	convertSystemMenu(menu, kkMenu);

	// Only on the first load does an empty menu end the process through error(String).
	if (first_load && menu.getItemCount() == 0)
	    error(getString("ERROR_PREFIX") +
		  getString("TASKBARNOMENU_MSG"));
	return menu;
    }
    /**
     * Blocks until the first load has finished, then rereads the menu only when the configuration
     * reports that it is not up to date; returns null if the wait is interrupted or the reread
     * throws.
     */
    protected PopupMenu getSystemMenu()
    {
	try
	{
	    if (!sysMenuLoaded)
	    {
		menuQ.waitForJob(menuLoadJob);
		sysMenuLoaded = true;
	    }
	}
	catch (InterruptedException e)
	{
	    error(this, getString("MENUWAITEXCEPTION_MSG"),
		  e, LOG_FILE, true);
	    return null;
	}

	try
	{
	    if (!menuCfg.isUpToDate())
	    {
		sysMenu = readSystemMenu();
	    }
	}
	catch (Exception excp)
	{
	    error(this, getString("MENUREADEXCEPTION_MSG"),
		  excp, LOG_FILE, false);
	    return null;
	}

	return sysMenu;
    }

    /**
     * Shows a dialog centered on the screen; with fatal set, closing it ends the process.
     */
    public static void error(Taskbar this_taskbar, String message,
			     Throwable exception, String log_file,
			     boolean fatal)
    {
	ExceptionDialog dialog = new ExceptionDialog(this_taskbar,
						     message, exception,
						     log_file, fatal);
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension dialog_sz = dialog.getSize();
	dialog.setLocation((screen.width - dialog_sz.width) / 2,
			   (screen.height - dialog_sz.height) / 2);
	dialog.show();
    }
    /**
     * Prints the message with a "Taskbar: " prefix and ends the process with status 1.
     */
    private static void error(String msg)
    {
	System.err.println("Taskbar: " + msg );
	System.exit(1);
    }
    /**
     * Copies the whole resource into memory in 1024-byte reads and creates the image from the
     * bytes; returns null if the resource is missing or empty, and read errors are passed to the
     * caller as IOException.
     */
    public static Image loadImage(String name) throws IOException
    {
	InputStream in_raw =
	    ClassLoader.getSystemResourceAsStream(name);
	if (in_raw == null)
	{
	    System.err.println("Taskbar: " + getString("ERROR_PREFIX") +
		getString("EXCEPTIONGIFMISSING_MSG") + name);
	    return null;
	}
	ByteArrayOutputStream araw_out = new ByteArrayOutputStream();
	OutputStream aout = new BufferedOutputStream(araw_out);
	InputStream in = new BufferedInputStream(in_raw);
	boolean done = false; byte buff[] = new byte[1024];
	while (!done)
	{
	    int bytes_read = in.read(buff);
	    if (bytes_read == -1)
		done = true;
	    else
		aout.write(buff, 0, bytes_read);
	}
	aout.flush();
	aout.close();
	in.close();
	byte data[] = araw_out.toByteArray();
	Image image = null;
	if (data != null && data.length > 0)
	    image = Toolkit.getDefaultToolkit().createImage(data);
	return image;
    }

    protected static JobQueue menuQ = new JobQueue();
    protected static JobQueue redrawQ = new JobQueue();

    static JobWorker menuWorker = new JobWorker(menuQ);
    static JobWorker redrawWorker = new JobWorker(redrawQ);
    static boolean queuesStarted = false;

    /**
     * Restart state used by readSystemMenu; restartCount sets how many reloads with a missing
     * resource pass before restart is turned back on.
     */
    boolean canRestart = true;
    int restartCount = 5;

    private static NMenuConfiguration getMenuCfg(Taskbar this_taskbar,
					         String menucfg_string)
    {
	int n = menucfg_string.indexOf('@');
	if (n == -1)
	    return new NFileMenuConfiguration(menucfg_string);
	else
	{
	    try
	    {
		String class_name = menucfg_string.substring(0, n);
		Class menucfg_class = Class.forName(class_name);
		Class nmenu_config_class =
		    Class.forName("com.novell.awt.nawt.taskbar." +
			          "NMenuConfiguration");
		if (!nmenu_config_class.isAssignableFrom(menucfg_class))
		{
		    error(this_taskbar, getString("MENUCFGEXCEPTION_MSG"),
			  new ClassCastException(class_name), LOG_FILE, false);
		    return null;
		}
		Constructor constructor = null;
		try
		{
		    Class[] args = new Class[1];
		    args[0] = Class.forName("java.lang.String");
		    constructor = menucfg_class.getConstructor(args);
		    Object[] arg_vals = new Object[1];
		    arg_vals[0] = menucfg_string.substring(n + 1);
		    return (NMenuConfiguration)
			constructor.newInstance(arg_vals);
		}
		catch (NoSuchMethodException excp)
		{
		    try
		    {
			constructor = menucfg_class.getConstructor(new Class[0]);
			return
			    (NMenuConfiguration) constructor.
				newInstance(new Object[0]);
		    }
		    catch (NoSuchMethodException excp2)
		    {
			error(this_taskbar, getString("MENUCFGEXCEPTION_MSG"),
			      new IllegalArgumentException(class_name),
			      LOG_FILE, false);
		    }
		}
	    }
	    catch (ClassNotFoundException e)
	    {
		error(this_taskbar, getString("MENUCFGEXCEPTION_MSG"),
		      e, LOG_FILE, false);
	    }
	    catch (InstantiationException e)
	    {
		error(this_taskbar, getString("MENUCFGEXCEPTION_MSG"),
		      e, LOG_FILE, false);
	    }
	    catch (InvocationTargetException e)
	    {
		error(this_taskbar, getString("MENUCFGEXCEPTION_MSG"),
		      e, LOG_FILE, false);
	    }
	    catch (IllegalAccessException e)
	    {
		error(this_taskbar, getString("MENUCFGEXCEPTION_MSG"),
		      e, LOG_FILE, false);
	    }
	    catch (IllegalArgumentException e)
	    {
		error(this_taskbar, getString("MENUCFGEXCEPTION_MSG"),
		      e, LOG_FILE, false);
	    }
	    return null;
	}
    }

    public static void main(String[] argv)
    {
        if (SysMenu.isTaskbarRunning())
	{
            System.err.println("Taskbar: " + getString("ERROR_PREFIX") +
	                       getString("ALREADYRUNNING_MSG"));
            System.exit(1);
        }

	saveArgv = argv;
	Vector menu_files = new Vector();
	boolean use_default = true;
	// "-f" must be followed by a value; a "-f" at the end or any unknown option ends the process
	// with status 1.
	for (int m = 0; m < argv.length; ++m)
	{
	    if (argv[m].equals("-f"))
	    {
		if (m < argv.length - 1)
		    menu_files.addElement(argv[++m]);
		else
		    error(getString("ERROR_PREFIX") +
			  getString("TASKBARNOFILE_MSG"));
	    }
	    else if (argv[m].equals("-nodefault"))
		use_default = false;
	    else
		error(getString("ERROR_PREFIX") +
		      getString("TASKBARINVALIDOPTION_MSG"));
	}

	if (use_default)
            menu_files.addElement(MENU_PATH);

	// each entry may hold several ';'-separated paths
	Vector paths = new Vector();
	// Each entry is split at ';', keeping empty pieces: "a;b;;c" gives "a", then "b", then "",
	// then "c".
	for (int y = 0; y < menu_files.size(); ++y)
	{
	    int n;
	    String s = (String) menu_files.elementAt(y);
	    while ((n = s.indexOf(';')) != -1)
	    {
		paths.addElement(s.substring(0, n));
		s = s.substring(n + 1, s.length());
	    }
	    paths.addElement(s);
	}

	NMenuConfiguration menucfg_head = null;
	NMenuConfiguration menucfg_tail = null;
	// Configurations are linked in path order through linkCfg; paths whose configuration could not
	// be built are skipped.
	for (int p = 0; p < paths.size(); ++p)
	{
	    NMenuConfiguration menucfg =
		getMenuCfg(null, (String)paths.elementAt(p));
	    if (menucfg != null)
	    {
		if (menucfg_head == null)
		    menucfg_head = menucfg_tail = menucfg;
		else
		{
		    menucfg_tail.linkCfg(menucfg);
		    menucfg_tail = menucfg;
		}
	    }
	}
	// The directory configuration always comes last, and it becomes the head if no path produced a
	// configuration.
	NMenuConfiguration dirmenu = new NDirMenuConfiguration(CFG_PATH);
	if (menucfg_head == null)
	    menucfg_head = dirmenu;
	else
	    menucfg_tail.linkCfg(dirmenu);

	(new Taskbar(use_default, menucfg_head)).show();
    }
}
