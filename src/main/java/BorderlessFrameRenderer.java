/*
 * FrameRenderer with bordered cleared after construction, so items lay out unbordered and hot
 * items get no arrow.
 */
import java.applet.Applet;

// Borderless Frame Renderer

final class BorderlessFrameRenderer extends FrameRenderer {

    public BorderlessFrameRenderer (Applet applet,
                                    int initialWidth, int initialHeight) {

        super(applet, initialWidth, initialHeight);
        this.bordered = false;
    }

}
