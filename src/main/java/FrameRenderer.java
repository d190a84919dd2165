/*
 * Draws a list of selectable items over a painted frame. createRegionSet measures each selected
 * item with layoutItem and lays the rectangles end to end, and createImageSet then uses those
 * rectangles to draw every item into three images, one per mode 0 to 2. The bordered flag is
 * shared by both passes.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

// Frame Renderer

// Implements virtual methods for drawing a frame

class FrameRenderer extends ThemedButton {

    /**
     * Passed to layoutItem in both passes and required for the arrow on hot items;
     * BorderlessFrameRenderer clears it.
     */
    protected boolean bordered = true;

    protected Image[] createImageSet (int count, int[] selectionMap,
                                      String[] visibleTextArray,
                                      Rectangle[] rectangleArray,
                                      boolean[] hotTextArray) {

        Image[] result = new Image[3];
        for (int mode = 0; mode < 3; mode++) {
            result[mode] = applet.createImage(width, height);
            Graphics graphics = result[mode].getGraphics();
            paint(graphics);
            // rectangleArray is indexed by position like selectionMap, so it must come from
            // createRegionSet with the same count and map.
            for (int index = 0; index < count; index++) {
                int x = rectangleArray[index].x;
                int y = rectangleArray[index].y;
                int width = rectangleArray[index].width;
                int height = rectangleArray[index].height;
                layoutItem(visibleTextArray[selectionMap[index]],
                           hotTextArray[selectionMap[index]], mode, bordered);
                // separator is read after this item's layoutItem call; when set, the item gets
                // only a decoration instead of background, icon and label.
                if (separator) drawDecoration(graphics, x, y, width, height);
                else {
                    drawBackground(graphics, x, y, width, height, mode);
                    drawIcon(graphics, x, y, width, height);
                    drawLabel(graphics, x, y, width, height, mode, false);
                    if (bordered && hotTextArray[selectionMap[index]])
                        drawArrow(graphics, x, y, width, height);
                }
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
        // Vertical layouts start 3 pixels in, except styles 3, 15 and 16, which start at -3;
        // horizontal style 3 starts 3 pixels above the top.
        if (!horizontal && (style == 3 || style == 16 || style == 15)) x = -3;
        int y = 0;
        if (horizontal && style == 3) y = -3;
        for (int index = 0; index < count; index++) {
            totalHeight = 0; contentWidth = 0;
            layoutItem(visibleTextArray[selectionMap[index]],
                       hotTextArray[selectionMap[index]], 0, bordered);
            result[index] = new Rectangle(x, y, contentWidth, totalHeight);
            if (horizontal) y += totalHeight; else x += contentWidth;
        }
        return result;
    }

    public FrameRenderer (Applet applet, int initialWidth, int initialHeight) {
        super(applet, initialWidth, initialHeight);
    }

}
