/*
 * Tests image loading and drawing. Helpers write small PNG and GIF files of known colours to temp
 * files. The tests draw them in canvases inside frames built by frame(), read the screen pixels
 * back and compare them with the known colours. Image observers OR their flags into an
 * AtomicInteger, so the test thread can wait for ALLBITS or for ERROR|ABORT. Other tests cover
 * offscreen images from createImage, a frame icon in the title bar, and an ImageButton showing one
 * cell of a strip for each state.
 */
package com.novell.awt.nawt;

import static com.novell.awt.nawt.XInput.*;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Images decoded from files and bytes, drawn whole, scaled, in part, over a colour and with
 * transparency; broken ones; offscreen images; a frame icon; an ImageButton.
 */
public class ImageTest {

  /**
   * RGB values without alpha; the assertions compare them directly with pixels() results.
   */
  static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00, MAGENTA = 0xff00ff;

  /** A 20x10 PNG: red left half, blue right half. */
  static File png() throws Exception {
    BufferedImage b = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
    Graphics g = b.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 10, 10);
    g.setColor(Color.blue);
    g.fillRect(10, 0, 10, 10);
    File f = File.createTempFile("image", ".png");
    f.deleteOnExit();
    ImageIO.write(b, "png", f);
    return f;
  }

  /** A 20x10 GIF: green left half, transparent right half. */
  static File gif() throws Exception {
    // A 1-bit palette: index 0 is black and, by the last argument, the transparent pixel; index 1
    // is green.
    IndexColorModel cm = new IndexColorModel(1, 2, new byte[] { 0, 0 },
        new byte[] { 0, (byte) 255 }, new byte[] { 0, 0 }, 0);
    BufferedImage b = new BufferedImage(20, 10, BufferedImage.TYPE_BYTE_BINARY, cm);
    // Only x below 10 is set to green, so the right half stays index 0, which is transparent.
    for (int y = 0; y < 10; y++)
      for (int x = 0; x < 10; x++)
        b.setRGB(x, y, 0xff00ff00);
    File f = File.createTempFile("image", ".gif");
    f.deleteOnExit();
    ImageIO.write(b, "gif", f);
    return f;
  }

  /**
   * Shows c alone in a 300x200 frame with FlowLayout.
   */
  static Frame frame(String title, java.awt.Component c) {
    Frame f = new Frame(title);
    f.setLayout(new FlowLayout());
    f.add(c);
    f.setBounds(100, 100, 300, 200);
    return show(f);
  }

  @Test
  public void decodesAndDrawsEveryWay() throws Exception {
    Toolkit tk = Toolkit.getDefaultToolkit();
    Image png = tk.getImage(png().getPath()), gif = tk.getImage(gif().getPath());
    // A yellow image encoded as JPEG in memory, to exercise createImage(byte[]).
    BufferedImage y = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
    Graphics yg = y.getGraphics();
    yg.setColor(Color.yellow);
    yg.fillRect(0, 0, 20, 10);
    java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
    ImageIO.write(y, "jpeg", jpeg);
    Image jpg = tk.createImage(jpeg.toByteArray());
    AtomicInteger told = new AtomicInteger();
    Canvas c = new Canvas() {
      public void paint(Graphics g) {
        // ORs each flag set into told and repaints so newly arrived data is drawn. It returns
        // false once ALLBITS or ERROR is set, which stops further updates.
        ImageObserver o = (img, flags, a, b, w, h) -> {
          told.getAndAccumulate(flags, (x, f) -> x | f);
          repaint();
          return (flags & (ImageObserver.ALLBITS | ImageObserver.ERROR)) == 0;
        };
        g.setColor(Color.black);
        // A black patch under the second GIF, so its transparent half reads as 0.
        g.fillRect(0, 50, 20, 10);
        g.drawImage(png, 0, 0, o);
        // Scaled to 40x20 at x=30, the red half covers x 30 to 49 and the blue half 50 to 69. The
        // checks at 48 and 52 fall on each side of that split.
        g.drawImage(png, 30, 0, 40, 20, o);
        // Copies source x 10 to 20 (the blue half) into x 80 to 90. The check at 95 against 100
        // confirms nothing was drawn past 90.
        g.drawImage(png, 80, 0, 90, 10, 10, 0, 20, 10, o);
        // Over magenta, the transparent right half shows magenta at x=15.
        g.drawImage(gif, 0, 30, Color.magenta, o);
        g.drawImage(gif, 0, 50, o);
        g.drawImage(jpg, 30, 30, o);
      }
    };
    c.setSize(120, 70);
    Frame f = frame("Images", c);
    try {
      waitFor("loaded", () -> (told.get() & ImageObserver.ALLBITS) != 0);
      // prepareImage returns true only once the image is fully loaded.
      assertTrue(tk.prepareImage(png, -1, -1, null));
      assertTrue((tk.checkImage(png, -1, -1, null) & ImageObserver.ALLBITS) != 0);
      pause(500);
      int[] p = pixels(c, 0, 0, 120, 70);
      // Indexes the 120-wide capture row by row: pixel (x,y) is p[y*120+x].
      java.util.function.BiFunction<Integer, Integer, Integer> at = (x, yy) -> p[yy * 120 + x];
      assertEquals("natural", RED, (int) at.apply(5, 5));
      assertEquals("natural", BLUE, (int) at.apply(15, 5));
      assertEquals("scaled", RED, (int) at.apply(30 + 18, 15));
      assertEquals("scaled", BLUE, (int) at.apply(30 + 22, 15));
      assertEquals("part", BLUE, (int) at.apply(81, 5));
      assertEquals("part only", p[5 * 120 + 95], p[5 * 120 + 100]);
      assertEquals("over colour", GREEN, (int) at.apply(5, 35));
      assertEquals("over colour", MAGENTA, (int) at.apply(15, 35));
      assertEquals("transparent", GREEN, (int) at.apply(5, 55));
      assertEquals("transparent left", 0, (int) at.apply(15, 55));
      int jp = at.apply(40, 35);
      // JPEG is lossy, so yellow is checked by ranges: red and green above 0xe0, blue below 0x40.
      assertTrue(Integer.toHexString(jp), (jp >> 16) > 0xe0 && (jp >> 8 & 0xff) > 0xe0
          && (jp & 0xff) < 0x40);
    } finally {
      f.dispose();
    }
  }

  @Test
  public void brokenImageTellsErrorAndDrawsNothing() throws Exception {
    File bad = File.createTempFile("broken", ".png");
    bad.deleteOnExit();
    // A file with a .png name whose bytes are not an image.
    Files.write(bad.toPath(), "not an image".getBytes());
    Image broken = Toolkit.getDefaultToolkit().getImage(bad.getPath());
    // A path that does not exist.
    Image missing = Toolkit.getDefaultToolkit().getImage("/nonexistent/none.gif");
    AtomicInteger told = new AtomicInteger();
    Canvas c = new Canvas() {
      public void paint(Graphics g) {
        for (Image i : new Image[] { broken, missing })
          g.drawImage(i, 0, 0, (img, flags, a, b, w, h) -> {
            told.getAndAccumulate(flags, (x, fl) -> x | fl);
            // Returns true so the observer keeps being told, up to ERROR|ABORT.
            return true;
          });
      }
    };
    c.setBackground(Color.white);
    c.setSize(40, 40);
    Frame f = frame("Broken", c);
    try {
      // Once the error is known, drawing tells the observer ERROR|ABORT.
      waitFor("error told", () -> {
        c.repaint();
        pause(100);
        return (told.get() & (ImageObserver.ERROR | ImageObserver.ABORT))
            == (ImageObserver.ERROR | ImageObserver.ABORT);
      });
      // Neither image draws anything, so the canvas stays its white background, 0xffffff.
      for (int px : pixels(c, 0, 0, 40, 40))
        assertEquals(0xffffff, px);
    } finally {
      f.dispose();
    }
  }

  @Test
  public void offscreenImageDoubleBuffers() {
    Canvas c = new Canvas() {
      Image off;

      public void paint(Graphics g) {
        if (off == null) {
          // The offscreen image is created and drawn once, on the first paint, and reused on every
          // repaint.
          off = createImage(60, 40);
          Graphics og = off.getGraphics();
          // The offscreen graphics start with the component's foreground and font.
          assertEquals(getForeground(), og.getColor());
          assertEquals(getFont(), og.getFont());
          og.setColor(Color.cyan);
          og.fillRect(0, 0, 60, 20);
          og.setColor(Color.black);
          og.drawLine(0, 30, 59, 30);
          og.drawString("Hi", 5, 18);
          og.dispose();
        }
        g.drawImage(off, 10, 10, null);
      }
    };
    c.setForeground(Color.blue);
    c.setBackground(Color.yellow);
    c.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    c.setSize(80, 60);
    Frame f = frame("Offscreen", c);
    try {
      int[] p = pixels(c, 10, 10, 60, 40);
      // p covers the 60x40 area at (10,10); p[2*60+50] is point (50,2) inside the cyan band.
      assertEquals("fill", 0x00ffff, p[2 * 60 + 50]);
      assertEquals("line", 0, p[30 * 60 + 30]);
      // Point (30,35) is never drawn, so it shows the image's initial fill: the component's yellow
      // background.
      assertEquals("background from the component", 0xffff00, p[35 * 60 + 30]);
      int text = 0;
      // Counts black pixels in the top 20 rows, the cyan band, where "Hi" is drawn.
      for (int i = 0; i < 20 * 60; i++)
        if (p[i] == 0)
          text++;
      assertTrue("text drawn", text > 5);
    } finally {
      f.dispose();
    }
  }

  @Test
  public void frameIconShowsInTitleBar() throws Exception {
    Image icon = Toolkit.getDefaultToolkit().getImage(png().getPath());
    // Waits until the icon is fully loaded before setting it on the frame.
    java.awt.MediaTracker mt = new java.awt.MediaTracker(new Canvas());
    mt.addImage(icon, 0);
    mt.waitForAll();
    Frame f = new Frame("Icon");
    f.setIconImage(icon);
    f.setBounds(100, 100, 200, 100);
    show(f);
    try {
      // The icon, scaled to 16x16, in the box at the left of the title bar.
      Insets in = f.getInsets();
      // Captures 40 pixels right of the left inset, across the whole title bar height.
      int[] bar = pixels(f, in.left, 0, 40, in.top);
      int red = 0, blue = 0;
      for (int px : bar) {
        red += px == RED ? 1 : 0;
        blue += px == BLUE ? 1 : 0;
      }
      // Scaled to 16x16, each half of the icon is 8x16 = 128 pixels, so more than 50 of each
      // leaves margin for edge pixels.
      assertTrue(red + " red, " + blue + " blue", red > 50 && blue > 50);
    } finally {
      f.dispose();
    }
  }

  @Test
  public void imageButtonDrawsCellOfItsState() throws Exception {
    // A strip of three 20x10 cells: red (up), blue (down), green (disabled).
    BufferedImage b = new BufferedImage(60, 10, BufferedImage.TYPE_INT_RGB);
    Graphics g = b.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 20, 10);
    g.setColor(Color.blue);
    g.fillRect(20, 0, 20, 10);
    g.setColor(Color.green);
    g.fillRect(40, 0, 20, 10);
    File strip = File.createTempFile("strip", ".png");
    strip.deleteOnExit();
    ImageIO.write(b, "png", strip);
    Image img = Toolkit.getDefaultToolkit().getImage(strip.getPath());
    java.awt.MediaTracker mt = new java.awt.MediaTracker(new Canvas());
    mt.addImage(img, 0);
    mt.waitForAll();
    // Cells are 20x10; the points are the corners of the up, down and disabled cells in the strip
    // described above.
    ImageButton ib = new ImageButton("strip", 20, 10, img, new Point(0, 0), new Point(20, 0),
        new Point(40, 0));
    Frame f = frame("ImageButton", ib);
    try {
      // The button is sized to one cell.
      assertEquals(20, ib.getWidth());
      assertEquals(RED, pixels(ib, 10, 5, 1, 1)[0]);
      move(ib, 10, 5);
      // While the mouse button is held down, the blue down cell must show.
      xdotool("mousedown", "1");
      pause(300);
      assertEquals(BLUE, pixels(ib, 10, 5, 1, 1)[0]);
      // Released before disabling, so the green cell comes from the disabled state alone.
      xdotool("mouseup", "1");
      ib.setEnabled(false);
      pause(300);
      assertEquals(GREEN, pixels(ib, 10, 5, 1, 1)[0]);
    } finally {
      f.dispose();
    }
  }
}
