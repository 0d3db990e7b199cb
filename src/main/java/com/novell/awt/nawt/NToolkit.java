/*
 * Serves as the AWT toolkit: it loads the native library, starts the input, event and widget
 * threads, and reads the NAWT properties over built-in defaults. It then installs the NMetal look
 * and feel and sets multi-click timing from those properties. Each AWT component and menu type is
 * given a matching N peer. Images, the screen colour model, the clipboard and event posting pass
 * through static helpers that the peers share. Many newer toolkit features are reported as
 * unsupported or left as no-ops.
 */
package com.novell.awt.nawt;

import com.novell.awt.nawt.nlookandfeel.NLookAndFeel;
import com.novell.awt.nawt.nlookandfeel.nmetal.NMetal;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.peer.ButtonPeer;
import java.awt.peer.CanvasPeer;
import java.awt.peer.CheckboxMenuItemPeer;
import java.awt.peer.CheckboxPeer;
import java.awt.peer.ChoicePeer;
import java.awt.peer.DialogPeer;
import java.awt.peer.FileDialogPeer;
import java.awt.peer.FontPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.LabelPeer;
import java.awt.peer.ListPeer;
import java.awt.peer.MenuBarPeer;
import java.awt.peer.MenuItemPeer;
import java.awt.peer.MenuPeer;
import java.awt.peer.PanelPeer;
import java.awt.peer.PopupMenuPeer;
import java.awt.peer.ScrollPanePeer;
import java.awt.peer.ScrollbarPeer;
import java.awt.peer.TextAreaPeer;
import java.awt.peer.TextFieldPeer;
import java.awt.peer.WindowPeer;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import sun.awt.SunToolkit;
import sun.awt.image.ImageRepresentation;

public class NToolkit extends SunToolkit {
	
    /**
     * Created on the first getSystemClipboard call and shared from then on.
     */
    static Clipboard clipboard;
    /**
     * Set by the constructor; getFontMetrics takes its default font from it.
     */
    static NLookAndFeel laf;
    /**
     * Properties from the file, backed by the defaults from readNAWTProps; the same object is also
     * handed to NLookAndFeel.props.
     */
    public static Properties LAFProps;
    /**
     * Set by the constructor, which must run before pushWidget is called.
     */
    static NWidgetThread widgetThread;
    static ColorModel screenmodel;

	static {
		// Runs when the class loads, so the native library is present before the constructor calls
		// init.
		System.loadLibrary("nawt");
		// Set after libawt has set its own: components measure text with the peers' metrics.
		System.setProperty("sun.font.fontmanager", "com.novell.awt.nawt.NFontManager");
	}

	public NToolkit() {
    	// Native setup comes first, before the threads start and before any other native call such
    	// as setMultiClick.
    	init();
    	new NInputThread();
   		new NEventThread();
		widgetThread = new NWidgetThread();
		
		LAFProps = readNAWTProps();
		laf = new NMetal();
		NLookAndFeel.props = LAFProps;

		// With no file or key, the defaults 300 and 8 are used. A value that is not an integer
		// makes Integer.valueOf throw, and the constructor then fails.
		int multiClickTime = Integer.valueOf(LAFProps.getProperty("MultiClickTime", "300")).intValue();
		int multiClickSmudge = Integer.valueOf(LAFProps.getProperty("MultiClickSmudge", "8")).intValue();
		
		setMultiClick(multiClickTime, multiClickSmudge);
	}

	public native void init();

	private native void setMultiClick(int mcInterval, int mcPixels);

	public native int getNativePixmapFromIR(ImageRepresentation rep);
	/**
	 * Only NImage instances have a native pixmap; any other image gives 0. The representation is
	 * reconstructed with ALLBITS before its pixels go to the native side.
	 */
	public int getNativePixmapFromImage(Image im) {
		if (!(im instanceof NImage)) {
			return (0);
		}

		NImage nim = (NImage) im;
		ImageRepresentation ir = nim.getImageRep();
		ir.reconstruct(ImageObserver.ALLBITS);
		return (getNativePixmapFromIR(ir));
	}

  	public java.awt.im.spi.InputMethodDescriptor getInputMethodAdapterDescriptor() {
  		return null;
  	}
  	
	/**
	 * Each factory builds a new N peer for its target. Popup menus map to NMenuPopupPeer and
	 * checkbox menu items map to NMenuCheckboxPeer.
	 */
	public WindowPeer createWindow(Window target) {return (new NWindowPeer(target));}
	public FramePeer createFrame(Frame target) {return (new NFramePeer(target));}
	public CanvasPeer createCanvas(Canvas target) {return (new NCanvasPeer(target));}
	public PanelPeer createPanel(Panel target) {	return (new NPanelPeer(target));}
	public ButtonPeer createButton(Button target) {return (new NButtonPeer(target));}
	public TextFieldPeer createTextField(TextField target) {return (new NTextFieldPeer(target));}
	public ChoicePeer createChoice(Choice target) {return (new NChoicePeer(target));}
	public LabelPeer createLabel(Label target) {return (new NLabelPeer(target));}
	public ListPeer createList(List target) {return (new NListPeer(target));}
	public CheckboxPeer createCheckbox(Checkbox target) {return (new NCheckboxPeer(target));}
	public ScrollbarPeer createScrollbar(Scrollbar target) {return (new NScrollbarPeer(target));}
	public ScrollPanePeer createScrollPane(ScrollPane target) {return (new NScrollPanePeer(target));}
	public TextAreaPeer createTextArea(TextArea target) {return (new NTextAreaPeer(target));}
	public DialogPeer createDialog(Dialog target) {return (new NDialogPeer(target));}
	public FileDialogPeer createFileDialog(FileDialog target) {return (new NFileDialogPeer(target));}
	public MenuBarPeer createMenuBar(MenuBar target) {return (new NMenuBarPeer(target));}
	public MenuPeer createMenu(Menu target) {return (new NMenuPeer(target));}
	public PopupMenuPeer createPopupMenu(PopupMenu target) {return (new NMenuPopupPeer(target));}
	public MenuItemPeer createMenuItem(MenuItem target) {return (new NMenuItemPeer(target));}
	public CheckboxMenuItemPeer createCheckboxMenuItem(CheckboxMenuItem target) {return (new NMenuCheckboxPeer(target));}
	public FontPeer getFontPeer(String name, int style) {return (new NFontPeer(name, style));}
	
	static native ColorModel makeColorModel();
	
	/**
	 * Built natively on the first call and reused after that.
	 */
	static ColorModel getStaticColorModel() {
		if (screenmodel == null)
			screenmodel = makeColorModel();
		return (screenmodel);
	}
	
	public ColorModel getColorModel() {
		return(getStaticColorModel());
	}
	
	public native int getScreenResolution();
	protected native int getScreenWidth();
	protected native int getScreenHeight();

	public java.awt.Dimension getScreenSize() {
		return new java.awt.Dimension(getScreenWidth(), getScreenHeight());
	}
	
	/**
	 * A null font is replaced by the look and feel's default font.
	 */
	public FontMetrics getFontMetrics(Font font) {
		if(font == null)
			font = laf.getDefaultFont(null);
		return NFontMetrics.getFontMetrics(font);
	}

	public native void sync();

	/**
	 * The image must be an NImage. A zero width or height returns true at once. An image with an
	 * error reports ERROR|ABORT to the observer with -1 coordinates and returns false; otherwise
	 * the representation's prepare decides.
	 */
	static boolean prepareScrImage(Image img, int w, int h, ImageObserver o) {
		if (w == 0 || h == 0)
			return true;	// Nothing to be done for empty images
		NImage im = (NImage) img;

		if (im.hasError()) {
			if (o != null) 
				o.imageUpdate(img, ImageObserver.ERROR | ImageObserver.ABORT, -1, -1, -1, -1);
			return false;
		}
		ImageRepresentation ir = im.getImageRep();
		return ir.prepare(o);
	}

	/**
	 * ORs the representation's status with the image's own. For a zero width or height the
	 * representation counts as ALLBITS, so the result always includes ALLBITS plus whatever
	 * im.check adds.
	 */
	static int checkScrImage(Image img, int w, int h, ImageObserver o){

		int repbits = ImageObserver.ALLBITS;
		NImage im = (NImage) img;

		if (w != 0 && h != 0) {
			repbits = im.getImageRep().check(o);
		}
		int imagebits = im.check(o);

		return (repbits | imagebits);

	}		
	
	public int checkImage(Image img, int w, int h, ImageObserver o){
		return checkScrImage(img, w, h, o);
	}
	
	public boolean prepareImage(Image img, int w, int h, ImageObserver o) {
		return prepareScrImage(img, w, h, o);
	}

	public Image createImage(ImageProducer producer) {return (new NImage(producer));}

	/**
	 * Printing is not supported; every call throws InternalError.
	 */
	public PrintJob getPrintJob(Frame frame, String jobtitle, Properties props) {
		throw new InternalError("not implemented yet");
	}

	public native void beep();

	public native void imeWriteClipboard(String s);
	public Clipboard getSystemClipboard() {
		// The permission check runs before lazy creation, so a caller without permission gets a
		// SecurityException and creates no clipboard.
		SecurityManager security = System.getSecurityManager();
        	if (security != null) {
		    security.checkPermission(new java.awt.AWTPermission("accessClipboard"));
		}
        	if (clipboard == null) {
		    clipboard = new X11Clipboard("System");
		}
        	return clipboard;
	}
        
    static void pushWidget(final QueueItem i) {
		// One item for each event, so that the widget thread handles the events of all widgets in
		// the order X sent them; a widget linked once for several events would take them in turns
		// with the others, and a focus change could reach AWT before the one it follows.
		widgetThread.pushWidget(new QueueItem() {
			boolean execute() {
				return i.execute();
			}
		});
	}
	
	static void postEvent(AWTEvent ev) {
		// A source that is neither a component nor a menu component (a ScrollPane's adjustable)
		// has no context of its own.
		sun.awt.AppContext context = targetToAppContext(ev.getSource());
		// Falls back to the calling thread's AppContext when the source has none.
		postEvent(context != null ? context : sun.awt.AppContext.getAppContext(), ev);
	}

	/**
	 * The peer of a component or menu component, as getPeer() gave it.
	 */
	public static java.awt.peer.ComponentPeer getPeer(java.awt.Component c) {
		return sun.awt.AWTAccessor.getComponentAccessor().getPeer(c);
	}

	/**
	 * Reads a menu component's peer through the AWT accessor, like the Component overload above.
	 */
	public static java.awt.peer.MenuComponentPeer getPeer(java.awt.MenuComponent m) {
		return sun.awt.AWTAccessor.getMenuComponentAccessor().getPeer(m);
	}

    /**
     * These three are public static pass-throughs to SunToolkit's map between targets and their
     * peers.
     */
    public static final Object targetToPeer(Object target) {
		return SunToolkit.targetToPeer(target);
	}

	public static final void targetCreatedPeer(Object target, Object peer) {
		SunToolkit.targetCreatedPeer(target, peer);
	}

	public static final void targetDisposedPeer(Object target, Object peer) {
		SunToolkit.targetDisposedPeer(target, peer);
	}
	
	/**
	 * Leaves the array unchanged.
	 */
	public void loadSystemColors(int[] systemColors) {
	}
	
	//Returns the NAWT properties file as an InputStream, or NULL if the file cannot be read
	private static InputStream openPropertiesFile(String filename) {
		String sep = File.separator;
		String javaHome = System.getProperty("java.home");
		String userHome = System.getProperty("user.home");
		if(javaHome == null) {
			throw new Error("java.home property not set");
		}
		try {
			File f = null;
			String fn = sep + "lib" + sep + filename;
			String hd = javaHome;
			f = new File(hd + fn);
			
			//Fall back on the copy in the user's home directory
			if((f == null) || (!f.canRead())) {
				hd = userHome;
				fn = sep + "nwgfx" + sep + filename;
				f = new File(hd + fn);
			}
			if ((f != null) && f.canRead()) {
				return (new BufferedInputStream(new FileInputStream(f.getPath())));
			} else {
				// Jumps to the catch, which turns "no readable file" into null.
				throw new Exception();
			}
		} catch (Exception e) {
			return null;
		}
	}
		
	//Reads the properties file and returns a Properties object for NAWT
	private static Properties readNAWTProps() {
		// Each SystemColor key is "SystemColor." followed by the constant's int index, and each
		// value is a six-digit hex RGB string.
		Properties defs = new Properties();
		defs.put("LookAndFeel", "default");
	
		defs.put("SystemColor." + SystemColor.DESKTOP, "2266AA");
		defs.put("SystemColor." + SystemColor.ACTIVE_CAPTION, "2266AA");
		defs.put("SystemColor." + SystemColor.ACTIVE_CAPTION_TEXT, "FFFFFF");
		defs.put("SystemColor." + SystemColor.ACTIVE_CAPTION_BORDER, "C0C0C0");
		defs.put("SystemColor." + SystemColor.INACTIVE_CAPTION, "808080");
		defs.put("SystemColor." + SystemColor.INACTIVE_CAPTION_TEXT, "C0C0C0");
		defs.put("SystemColor." + SystemColor.INACTIVE_CAPTION_BORDER, "C0C0C0");
		defs.put("SystemColor." + SystemColor.WINDOW, "FFFFFF");
		defs.put("SystemColor." + SystemColor.WINDOW_BORDER, "000000");
		defs.put("SystemColor." + SystemColor.WINDOW_TEXT, "000000");
		defs.put("SystemColor." + SystemColor.MENU, "C0C0C0");
		defs.put("SystemColor." + SystemColor.MENU_TEXT, "000000");
		defs.put("SystemColor." + SystemColor.TEXT, "C0C0C0");
		defs.put("SystemColor." + SystemColor.TEXT_TEXT, "000000");
		defs.put("SystemColor." + SystemColor.TEXT_HIGHLIGHT, "2266AA");
		defs.put("SystemColor." + SystemColor.TEXT_HIGHLIGHT_TEXT, "FFFFFF");
		defs.put("SystemColor." + SystemColor.TEXT_INACTIVE_TEXT, "808080");
		defs.put("SystemColor." + SystemColor.CONTROL, "C0C0C0");
		defs.put("SystemColor." + SystemColor.CONTROL_TEXT, "000000");
		defs.put("SystemColor." + SystemColor.CONTROL_HIGHLIGHT, "FFFFFF");
		defs.put("SystemColor." + SystemColor.CONTROL_LT_HIGHLIGHT, "E0E0E0");
		defs.put("SystemColor." + SystemColor.CONTROL_SHADOW, "808080");
		defs.put("SystemColor." + SystemColor.CONTROL_DK_SHADOW, "000000");
		defs.put("SystemColor." + SystemColor.SCROLLBAR, "A0A0A0");
		defs.put("SystemColor." + SystemColor.INFO, "FFFFE0");
		defs.put("SystemColor." + SystemColor.INFO_TEXT, "000000");
		
		// The defaults are chained, not copied. getProperty falls back to defs for any key the
		// file lacks, and loaded keys override them.
		Properties props = new Properties(defs);

		InputStream in = openPropertiesFile("nawt.properties");
		// With no readable file, only the defaults apply.
		if(in == null) return props;

		try (in) {
			// A load error is ignored; any keys read before the error are kept and the rest come
			// from the defaults. The file is closed either way.
			props.load(in);
		} catch (Exception e) { 
		}
		
		File f = new File("sys:\\work\\com\\novell\\awt\\nawt\\NToolkit.class");
		new Date(f.lastModified());

		return props;
	}

	public static native String[] listRoots();
	

	//
	// Toolkit methods of later runtimes.
	//

	protected boolean syncNativeQueue(long timeout) {
		// Reports that no native events were processed.
		return false;
	}

	public FramePeer createLightweightFrame(sun.awt.LightweightFrame target) {
		// Lightweight frames are not supported.
		throw new java.awt.HeadlessException();
	}

	public java.awt.peer.TrayIconPeer createTrayIcon(java.awt.TrayIcon target)
		throws java.awt.AWTException {
		// There is no system tray; this matches createSystemTray returning null and
		// isTraySupported returning false.
		throw new java.awt.AWTException("no system tray");
	}

	public java.awt.peer.SystemTrayPeer createSystemTray(java.awt.SystemTray target) {
		return null;
	}

	/**
	 * The file dialog's own windows are excluded from the modal FileDialog they work for.
	 */
	public boolean isModalExclusionTypeSupported(java.awt.Dialog.ModalExclusionType type) {
		// Every exclusion type except TOOLKIT_EXCLUDE is reported as supported.
		return type != java.awt.Dialog.ModalExclusionType.TOOLKIT_EXCLUDE;
	}

	public boolean isTraySupported() {
		return false;
	}

	public boolean isDesktopSupported() {
		return false;
	}

	public boolean isTaskbarSupported() {
		return false;
	}

	/**
	 * Window grabs are not implemented; grab and ungrab do nothing.
	 */
	public void grab(Window w) {
	}

	public void ungrab(Window w) {
	}

	public java.util.Map<java.awt.font.TextAttribute, ?> mapInputMethodHighlight(
		java.awt.im.InputMethodHighlight highlight) {
		// No text attributes are supplied for input method highlights.
		return null;
	}

	/**
	 * Focus is driven by the widgets; the focus manager only records the window and owner.
	 */
	private java.awt.peer.KeyboardFocusManagerPeer focusManagerPeer =
		new sun.awt.KeyboardFocusManagerPeerImpl() {
			// Both fields are null until first set and hold only what the focus manager last
			// stored. There is one pair per toolkit instance.
			private Window focusedWindow;
			private java.awt.Component focusOwner;

			public void setCurrentFocusedWindow(Window win) {
				focusedWindow = win;
			}

			public Window getCurrentFocusedWindow() {
				return focusedWindow;
			}

			public void setCurrentFocusOwner(java.awt.Component comp) {
				focusOwner = comp;
			}

			public java.awt.Component getCurrentFocusOwner() {
				return focusOwner;
			}
		};

	public java.awt.peer.KeyboardFocusManagerPeer getKeyboardFocusManagerPeer() {
		// Returns the same instance on every call.
		return focusManagerPeer;
	}
}
