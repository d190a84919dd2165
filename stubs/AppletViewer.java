// Stand-in for the browser's applet host: it reads the first <applet> tag of a page
// and its <param> tags, shows the applet in a frame and gives it a stub and context.
// The page's other parts (status bar, documents, sound) are printed on standard output.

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
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext {

    private static final Pattern TAG = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE =
        Pattern.compile("([\\w-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private final URL documentBase;
    private final URL codeBase;
    private Applet applet;

    public AppletViewer(URL page, String html) throws Exception {
        documentBase = page;
        Matcher tag = TAG.matcher(html);
        boolean inApplet = false;
        while (tag.find()) {
            Map<String, String> found = attributes(tag.group(2));
            if (tag.group(1).equalsIgnoreCase("applet")) {
                if (inApplet) break;
                inApplet = true;
                attributes.putAll(found);
            }
            else if (inApplet && found.containsKey("name")) {
                parameters.put(found.get("name").toLowerCase(), found.get("value"));
            }
        }
        String base = attributes.getOrDefault("codebase", ".");
        codeBase = new URL(page, base.endsWith("/") ? base : base + "/");
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> result = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            String value = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
            result.put(m.group(1).toLowerCase(), value);
        }
        return result;
    }

    /**
     * Creates the applet, shows it in a frame at the tag's size, then runs init and start.
     */
    public Applet open() throws Exception {
        String code = attributes.get("code").replaceAll("\\.class$", "");
        applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),
                                              Integer.parseInt(attributes.get("height"))));
        Frame frame = new Frame(code);
        frame.add(applet);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.init();
        applet.start();
        return applet;
    }

    public static void main(String[] args) throws Exception {
        File page = new File(args[0]).getAbsoluteFile();
        new AppletViewer(page.toURI().toURL(), new String(Files.readAllBytes(page.toPath()))).open();
    }

    // AppletStub.
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return documentBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    // AppletContext.
    public AudioClip getAudioClip(URL url) {
        return new AudioClip() {
            public void play() { System.out.println("play " + url); }
            // Loop and stop do nothing here, unlike a real clip.
            public void loop() {}
            public void stop() {}
        };
    }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * Always null here, even for this applet's name, unlike a browser, which finds applets by
     * name.
     */
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    public void showDocument(URL url) { System.out.println("showDocument " + url); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { System.out.println("showStatus " + status); }
    public void setStream(String key, InputStream stream) {}
    /**
     * Streams are never kept here, unlike a browser's context.
     */
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
