// Stand-in for the browser's netscape.javascript.JSObject, the bridge to the page's
// JavaScript: eval prints the code on standard output, as the host stand-in prints
// the page's other requests.
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    /**
     * Always returns null here, unlike the browser, which returns the script's result.
     */
    public Object eval(String code) {
        System.out.println("eval " + code);
        return null;
    }
}
