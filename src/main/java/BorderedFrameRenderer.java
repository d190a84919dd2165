/*
 * Renders a styled frame on ThemedButton: paint picks a texture subtype from style and horizontal,
 * and getImages paints that frame into three images indexed 0 to 2, adding an inset background and
 * 20-pixel decoration strips for some styles. createRegionSet measures each selected item through
 * layoutItem and places the rectangles end to end, down the frame when horizontal and across it
 * otherwise.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

// Bordered Frame Renderer

// Implements virtual methods for drawing a bordered frame

final class BorderedFrameRenderer extends ThemedButton {

    protected void paint (Graphics graphics) {
        // Subtype starts at style plus 100, so style 5 gives 105, or 205 when horizontal. Styles
        // 13 and 14 are remapped first, style 7 always gets the extra 100, and styles 15 and 16
        // override everything regardless of orientation.
        int subtype = style + 100;
        if (style == 14) subtype = 111;
        if (style == 13) subtype = 105;
        if (horizontal || style == 7) subtype += 100;
        if (style == 15) subtype = 15;
        if (style == 16) subtype = 16;
        drawTexture(graphics, 0, 0, width, height, 0, subtype);
    }

    protected void drawText
    (Graphics graphics, String displayText,
     Rectangle box, int mode, int bezel, int center, boolean hot) {

        int x = 0;
        if (style == 3) x = 4;
        // y reads the height field, because the local height is only declared two lines below. The
        // local width and height are the box size, with 12 taken off the width.
        int y = height - bezel;
        int width = box.width - 12;
        int height = box.height;
        layoutItem(displayText, false, mode, false);
        drawLabel(graphics, x, y, width, height, mode, hot);
    }

    protected Image[] getImages () {

        Image[] result = new Image[3];
        for (int mode = 0; mode < 3; mode++) {
            result[mode] = applet.createImage(width, height);
            Graphics graphics = result[mode].getGraphics();
            paint(graphics);
            // For these styles x and y are symmetric insets, so the background spans width - 2x by
            // height - 2y. Vertical style 2 gives x = 21, so the background is 42 pixels narrower
            // than the image. Style 3 uses -3, which enlarges it past the image edge.
            if (style == 2   || style == 3  || style == 4  ||
                style == 6   || style == 9  || style == 11) {
                int x = horizontal ? 0 : 18;
                int y = horizontal ? 18 : 0;
                if (horizontal) {
                    if (style != 3 && style != 9) x += 3;
                    if (style == 3) { y = -3; x = 0; }
                }
                else {
                    if (style == 2 || style == 4 || style == 6) x += 3;
                    if (style == 11) x++;
                    if (style == 3) x = -3;
                }
                if (style == 9 && horizontal) y -= 2;
                drawBackground(graphics, x, y, width - x * 2, height - y * 2, 0);
            }
            if (horizontal) {
                if (style != 9 && style != 3) {
                    drawDecoration(graphics, 0, 0, width, 20);
                    drawDecoration(graphics, 0, height - 20, width, 20);
                }
            }
            else if (style == 4 || style == 6 || style == 9 ||
                     style == 10 || style == 11) {
                drawDecoration(graphics, 1, 0, 20, height);
                if (style == 11) drawDecoration(graphics, width - 23, 0, 20, height);
                else drawDecoration(graphics, width - 21, 0, 20, height);
            }
        }
        return result;
    }

    protected Rectangle[] createRegionSet (int count,
                                           int[] selectionMap,
                                           String[] visibleTextArray,
                                           boolean[] hotTextArray) {

        Rectangle[] result = new Rectangle[count];
        int x = horizontal ? 0 : 3;
        int y = 0;
        for (int index = 0; index < count; index++) {
            // Cleared before each layoutItem call because the rectangle below is built from these
            // two fields.
            totalHeight = 0; contentWidth = 0;
            layoutItem(visibleTextArray[selectionMap[index]],
                       false, 0, false);
            result[index] = new Rectangle(x, y, contentWidth, totalHeight);
            if (horizontal) y += totalHeight;
            else x += contentWidth;
        }
        return result;
    }

    public BorderedFrameRenderer (Applet applet,
                                  int initialWidth, int initialHeight) {

        super(applet, initialWidth, initialHeight);
    }

}
