/*
 * Builds one Frame that shows the common AWT components and stays open until the user quits. A
 * menu bar with a File menu and a Quit item goes on top; a FlowLayout row of controls sits in
 * NORTH, and a list, text area, canvas and scrollbar fill the other BorderLayout regions. The Quit
 * item and the window's close box both end the process. The button writes its action command plus
 * "ed" into the label.
 */
import java.awt.*;
import java.awt.event.*;

/**
 * The toolkit's example: a Frame with the common AWT components. Run it under the toolkit (see
 * README.md): java example/Example.java
 */
public class Example {
  public static void main(String[] args) {
    final Frame f = new Frame("Example");
    MenuBar mb = new MenuBar();
    Menu file = new Menu("File");
    MenuItem quit = new MenuItem("Quit");
    quit.addActionListener(e -> System.exit(0));
    file.add(quit);
    mb.add(file);
    f.setMenuBar(mb);

    Panel top = new Panel(new FlowLayout());
    Button button = new Button("Press");
    final Label label = new Label("Hello");
    // The action command defaults to the button's label, so pressing "Press" turns the label into
    // "Pressed".
    button.addActionListener(e -> label.setText(e.getActionCommand() + "ed"));
    top.add(button);
    top.add(new Checkbox("Check"));
    Choice choice = new Choice();
    choice.add("One");
    choice.add("Two");
    top.add(choice);
    top.add(label);
    top.add(new TextField("type here", 12));

    List list = new List(4);
    for (String s : new String[] { "Red", "Green", "Blue", "Cyan", "Magenta" })
      list.add(s);
    Canvas canvas = new Canvas() {
      public void paint(Graphics g) {
        g.setColor(Color.blue);
        g.fillOval(10, 10, 60, 40);
        g.setColor(Color.red);
        // The diagonal runs to the canvas's size as read at paint time, so it follows any resize.
        g.drawLine(0, 0, getSize().width, getSize().height);
        g.setColor(Color.black);
        g.drawString("Canvas", 10, 70);
      }
    };
    canvas.setSize(120, 80);

    f.add(top, BorderLayout.NORTH);
    f.add(list, BorderLayout.WEST);
    f.add(new TextArea("A text area\nwith two lines", 5, 30), BorderLayout.CENTER);
    f.add(canvas, BorderLayout.EAST);
    // Value 10, visible amount 10, minimum 0, maximum 100.
    f.add(new Scrollbar(Scrollbar.HORIZONTAL, 10, 10, 0, 100), BorderLayout.SOUTH);
    f.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    // pack sizes the frame to its children's preferred sizes before it is shown.
    f.pack();
    f.setVisible(true);
  }
}
