import static org.junit.Assert.assertFalse;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

/**
 * Opens an applet through the host stand-in, from a page in a temporary folder that is its code
 * base, and checks that the licence check refused it. load() then does what the check does on
 * success, and no more. What the stand-ins print for the page is captured.
 */
class BehindCheck {

    final File folder;
    final MenuApplet applet;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    BehindCheck(String code, int width, int height, String params) throws Exception {
        folder = Files.createTempDirectory("menu").toFile();
        String page = "<applet code=\"" + code + "\" width=\"" + width + "\" height=\"" + height + "\">"
            + params + "</applet>";
        File html = new File(folder, "index.html");
        Files.write(html.toPath(), page.getBytes());
        // Redirect before open so prints made during init and start are captured; close restores
        // it.
        System.setOut(new PrintStream(printed, true));
        applet = (MenuApplet) new AppletViewer(html.toURI().toURL(), page).open();
        // Wait for the loader thread, if any, so loaded is final when checked; ten seconds bound a
        // hung one.
        Thread runner = applet.runner;
        if (runner != null) runner.join(10000);
        assertFalse(applet.loaded);
    }

    BehindCheck(String code, String params) throws Exception {
        this(code, 200, 200, params);
    }

    /** Writes the menu file the applet names (none when menu is null) and loads it. */
    void load(String menu) throws Exception {
        set("codeBase", applet.getCodeBase());
        set("documentBase", applet.getDocumentBase());
        // The theme names its menu file here, so this must run before the file is written under
        // that name.
        applet.setDefaultMenuFile();
        if (menu != null) Files.write(new File(folder, applet.menuFile).toPath(), menu.getBytes());
        call("loadMenuData");
        applet.buildRegions();
        // Flags as after a passed check: done loading, loaded and running.
        applet.loading = false;
        applet.loaded = true;
        applet.started = true;
    }

    String printed() {
        return printed.toString();
    }

    /**
     * Events land at the region's centre: x 10 and width 40 give x 30.
     */
    void event(int id, Rectangle region, int modifiers) {
        applet.handleEvent(new Event(applet, 0L, id, region.x + region.width / 2,
                                     region.y + region.height / 2, 0, modifiers));
    }

    void event(int id, int region) {
        event(id, applet.regions[region], 0);
    }

    Object get(String name) throws Exception {
        return field(name).get(applet);
    }

    void set(String name, Object value) throws Exception {
        field(name).set(applet, value);
    }

    private Field field(String name) throws Exception {
        // Searches from the concrete class upward, so a subclass field hides one of the same name;
        // a name missing up to MenuApplet throws.
        for (Class<?> c = applet.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c == MenuApplet.class) throw e;
            }
        }
    }

    Object call(String name) throws Exception {
        // Only methods without parameters can be called.
        for (Class<?> c = applet.getClass(); ; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name);
                m.setAccessible(true);
                return m.invoke(applet);
            } catch (NoSuchMethodException e) {
                if (c == MenuApplet.class) throw e;
            }
        }
    }

    static int[] pixels(Image image) throws Exception {
        int w = image.getWidth(null), h = image.getHeight(null);
        // One int per pixel, row by row; grabPixels waits until all are delivered.
        int[] p = new int[w * h];
        new PixelGrabber(image, 0, 0, w, h, p, 0, w).grabPixels();
        return p;
    }

    void close() {
        // Restore the console first so it is back even if stop throws.
        System.setOut(console);
        applet.stop();
        ((Frame) applet.getParent()).dispose();
    }
}
