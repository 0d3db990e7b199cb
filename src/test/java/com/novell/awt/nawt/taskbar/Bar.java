package com.novell.awt.nawt.taskbar;

import static org.junit.Assert.fail;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.novell.awt.nawt.XInput;

/**
 * Test helper: a taskbar process on this display, started as the README does (JDK_JAVA_OPTIONS and
 * CLASSPATH exported, so that what it starts runs under the toolkit too; stubs/ on the PATH for the
 * applet command), through TaskbarProbe, which answers questions about it.
 */
class Bar {
  /**
   * Passed on through JDK_JAVA_OPTIONS, so every JVM the taskbar starts gets this JVM's flags too.
   */
  static final String FLAGS =
      String.join(" ", ManagementFactory.getRuntimeMXBean().getInputArguments());
  static final int W = Toolkit.getDefaultToolkit().getScreenSize().width;
  static final int H = Toolkit.getDefaultToolkit().getScreenSize().height;
  /** Where the Start button is, on the screen. */
  static final int START_X = 30, START_Y = H - 27 + 14;
  /** Waits on a loaded machine: starting a JVM can take seconds. */
  static final long PATIENCE = 30000;

  final Process process;
  final List<String> out = new CopyOnWriteArrayList<String>();
  private final OutputStream in;
  /**
   * Numbers the questions; each answer comes back tagged with its number.
   */
  private int asked;

  /** A process under the toolkit with the README's environment, in dir. */
  static ProcessBuilder builder(File dir, List<String> jvm, String main, String... args) {
    List<String> command = new ArrayList<String>();
    command.add(System.getProperty("java.home") + "/bin/java");
    command.addAll(jvm);
    command.add(main);
    command.addAll(Arrays.asList(args));
    ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
    pb.environment().put("JDK_JAVA_OPTIONS", FLAGS);
    pb.environment().put("CLASSPATH", System.getProperty("java.class.path"));
    // stubs is taken relative to this JVM's working directory, ahead of the inherited PATH.
    pb.environment().put("PATH", new File("stubs").getAbsolutePath() + File.pathSeparator
        + System.getenv("PATH"));
    return pb;
  }

  /** Runs a program under the toolkit to its end; its exit code and output. */
  static String run(File dir, String main, String... args) {
    try {
      Process p = builder(dir, List.of(), main, args).start();
      String output = XInput.output(p);
      // Exit code first, e.g. "0 " followed by the output.
      return p.exitValue() + " " + output;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  Bar(File dir, List<String> jvm, String... args) throws IOException {
    process = builder(dir, jvm, TaskbarProbe.class.getName(), args).start();
    in = process.getOutputStream();
    Thread reader = new Thread(() -> {
      try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        for (String line; (line = r.readLine()) != null; )
          out.add(line);
      } catch (IOException e) {
      }
    });
    reader.setDaemon(true);
    reader.start();
    // The constructor returns only once the probe answers "buttons" with something other than
    // "none".
    waitFor("the taskbar", "buttons", a -> !a.equals("none"));
    XInput.pause(500);
  }

  Bar(File dir, String... args) throws IOException {
    this(dir, List.of(), args);
  }

  /** The probe's answer to a question. */
  synchronized String ask(String what) {
    // For question 3 the probe gets "3 buttons" and answers with a line starting "=3 ". out keeps
    // every line, so the tag keeps an older answer from being taken.
    String tag = "=" + ++asked + " ";
    try {
      in.write((asked + " " + what + "\n").getBytes());
      in.flush();
    } catch (IOException e) {
      throw new RuntimeException("taskbar gone: " + out, e);
    }
    // Scans all lines from the start each round; nothing is ever removed from out.
    for (long end = System.currentTimeMillis() + PATIENCE; System.currentTimeMillis() < end; ) {
      for (String line : out)
        if (line.startsWith(tag))
          return line.substring(tag.length());
      XInput.pause(20);
    }
    throw new AssertionError("no answer to " + what + ": " + out);
  }

  /** Asks until the answer satisfies the condition; returns it. */
  String waitFor(String what, String question, Predicate<String> condition) {
    String answer = null;
    for (long end = System.currentTimeMillis() + PATIENCE; System.currentTimeMillis() < end; ) {
      // A dead taskbar would never answer, so this fails at once, showing its output.
      if (!process.isAlive())
        fail("taskbar ended while waiting for " + what + ": " + out);
      if (condition.test(answer = ask(question)))
        return answer;
      XInput.pause(100);
    }
    fail("timed out waiting for " + what + "; last " + question + ": " + answer);
    // fail always throws; this return is never reached.
    return null;
  }

  /** Presses Start, waits for the menu to show and returns it. */
  String openMenu() {
    // The pixel at x 5, ten rows above the 27-pixel strip, changes when the menu opens over it.
    int y = H - 27 - 10, closed = XInput.pixels(5, y, 1, 1)[0];
    XInput.xdotool("mousemove", "" + START_X, "" + START_Y, "click", "1");
    await("the start menu", () -> XInput.pixels(5, y, 1, 1)[0] != closed);
    XInput.pause(300);
    return ask("menu");
  }

  /** Waits, patiently, for the condition. */
  static void await(String what, BooleanSupplier condition) {
    // Unlike XInput.waitFor this waits PATIENCE and tests the condition before the deadline, so it
    // is always tested at least once.
    for (long end = System.currentTimeMillis() + PATIENCE; !condition.getAsBoolean(); ) {
      if (System.currentTimeMillis() > end)
        fail("timed out waiting for " + what);
      XInput.pause(100);
    }
  }

  /** Presses Start and chooses the item that many rows above the bottom of the menu. */
  void choose(int fromBottom) {
    openMenu();
    // Rows are 20 pixels, the bottom one centred 13 above the strip: fromBottom 2 gives H - 80.
    XInput.xdotool("mousemove", "" + START_X, "" + (H - 27 - 13 - 20 * fromBottom), "click", "1");
  }

  static void escape() {
    XInput.key("Escape");
    XInput.pause(300);
  }

  void stop() {
    process.destroy();
    try {
      process.waitFor();
    } catch (InterruptedException e) {
    }
  }

  /**
   * Ends the processes whose command line holds tag (programs the taskbar started) and waits for
   * them, so that no window of theirs takes the focus in the next test.
   */
  static void killTagged(String tag) {
    // A process whose command line cannot be read does not match.
    ProcessHandle.allProcesses()
        .filter(p -> p.info().commandLine().map(c -> c.contains(tag)).orElse(false))
        .forEach(p -> {
          p.destroy();
          // Waits for each to end, so its windows are gone before the next test.
          p.onExit().join();
        });
  }

  /** A temporary folder with the given files ("name", "text", ...). */
  static File folder(String... files) throws IOException {
    File dir = Files.createTempDirectory("taskbar").toFile();
    for (int i = 0; i < files.length; i += 2)
      write(new File(dir, files[i]), files[i + 1]);
    return dir;
  }

  static void write(File f, String text) throws IOException {
    // Names may hold folders; they are created here.
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes());
  }
}
