import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

// Info frame

// Shows the menu kind, theme, code base and theme name of the applet.

final class InfoFrame extends Frame {

    public InfoFrame (String subName, String clientName, String codeBase,
                      String themeName, MenuApplet applet) {

        // Four rows, one label each, top to bottom in argument order.
        setLayout(new GridLayout(4, 1));
        add(new Label(subName));
        add(new Label(clientName));
        add(new Label(codeBase));
        add(new Label(themeName));
        // Sizes the frame to its labels; it stays hidden until the applet shows it.
        pack();
    }

    /**
     * Closing the window only hides it, so the applet can show it again.
     */
    public boolean handleEvent (Event e) {
        if (e.id == Event.WINDOW_DESTROY) {
            hide();
            return true;
        }
        return super.handleEvent(e);
    }

}
