/*
 * Stand-in for the JDK's sun.applet.AppletViewer, which JDK 11 removed: a plain applet host. It
 * reads the first <applet code=... width=... height=...> tag of the page at the URL it is given,
 * loads that class (relative to the page, or to codebase=), shows it in a Frame and calls init
 * and start. <param name=... value=...> tags are handed to the applet. Closing its window ends
 * the program, as the JDK's viewer did when its last applet window closed.
 */
package sun.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {
  private static final Pattern TAG = Pattern.compile("<\\s*(applet|param)\\b([^>]*)>",
      Pattern.CASE_INSENSITIVE);
  private static final Pattern ATTR = Pattern.compile(
      "(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

  private final URL document, codeBase;
  private final Map<String, String> params;
  private Applet applet;

  AppletViewer(URL document, URL codeBase, Map<String, String> params) {
    this.document = document;
    this.codeBase = codeBase;
    this.params = params;
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("usage: appletviewer url");
      System.exit(1);
    }
    URL page = new URL(args[0]);
    String html;
    try (InputStream in = page.openStream()) {
      html = new String(in.readAllBytes(), "ISO-8859-1");
    }
    Map<String, String> applet = null;
    Map<String, String> params = new HashMap<String, String>();
    Matcher tag = TAG.matcher(html);
    while (tag.find()) {
      Map<String, String> attrs = attributes(tag.group(2));
      if (tag.group(1).equalsIgnoreCase("applet")) {
        // Ignores every tag after the first applet tag, whereas the JDK's viewer opened a window
        // for each applet on the page.
        if (applet != null)
          break;
        applet = attrs;
      } else if (applet != null && attrs.containsKey("name")) {
        params.put(attrs.get("name").toLowerCase(), attrs.get("value"));
      }
    }
    if (applet == null || applet.get("code") == null)
      throw new IllegalArgumentException("no <applet code=...> tag in " + page);
    params.putAll(applet);

    URL codeBase = new URL(page, applet.containsKey("codebase") ? applet.get("codebase") + "/" : ".");
    String code = applet.get("code");
    if (code.endsWith(".class"))
      code = code.substring(0, code.length() - 6);
    ClassLoader loader = new URLClassLoader(new URL[] { codeBase },
        AppletViewer.class.getClassLoader());
    AppletViewer viewer = new AppletViewer(page, codeBase, params);
    viewer.show((Applet) loader.loadClass(code.replace('/', '.')).getConstructor().newInstance(),
        size(applet.get("width"), 100), size(applet.get("height"), 100));
  }

  private static Map<String, String> attributes(String text) {
    Map<String, String> attrs = new HashMap<String, String>();
    Matcher m = ATTR.matcher(text);
    while (m.find()) {
      String v = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
      attrs.put(m.group(1).toLowerCase(), v);
    }
    return attrs;
  }

  private static int size(String value, int dflt) {
    try {
      return Integer.parseInt(value.trim());
    } catch (RuntimeException e) {
      return dflt;
    }
  }

  private void show(final Applet a, int width, int height) {
    applet = a;
    a.setStub(this);
    final Frame frame = new Frame("Applet Viewer: " + a.getClass().getName());
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        a.stop();
        a.destroy();
        frame.dispose();
        System.exit(0);
      }
    });
    frame.add("Center", a);
    a.setPreferredSize(new Dimension(width, height));
    frame.pack();
    frame.setVisible(true);
    a.init();
    a.validate();
    a.start();
  }

  // AppletStub
  public boolean isActive() { return applet != null; }
  public URL getDocumentBase() { return document; }
  public URL getCodeBase() { return codeBase; }
  public String getParameter(String name) { return params.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { applet.setSize(width, height); }

  // AppletContext
  public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  /**
   * Gives null for any name, whereas an AppletContext returns the applet of that name on the page.
   */
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() {
    return Collections.enumeration(Collections.singletonList(applet));
  }
  public void showDocument(URL url) { }
  public void showDocument(URL url, String target) { }
  public void showStatus(String status) { System.out.println(status); }
  /**
   * Drops the stream, and getStream always gives null, whereas an AppletContext keeps each stream
   * under its key.
   */
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.<String>emptyIterator(); }
}
