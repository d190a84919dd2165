/*
 * Draws a vertical menu into an offscreen pixel buffer and animates a group of rows opening or
 * closing below a chosen row. configureStyle sets per-style flags and trims and paints the
 * full-size background into baseBuffer. buildCache renders one pixel slice per row for each of
 * three color levels. drawItems joins background and slices into pixels, turns them into an image,
 * and then draws icons, labels and arrows over it through the shared graphics field. drawItems
 * copies baseBuffer, which only configureStyle fills, and only createImages calls configureStyle,
 * so createImages has to run before paintItems draws anything. paintItems calls drawItems again
 * and again with a growing or shrinking currentHeight, copies each frame to the screen, and leaves
 * currentHeight, offset and count in the open or closed state for later redraws.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.util.Random;
import java.util.Vector;

/**
 * Every branch here depends on inherited ThemedButton fields: style, width, height, compact,
 * expanded, separator, totalHeight, contentWidth and the baseColors, lightColors and shadowColors
 * arrays. Levels 0 to 2 index those color arrays.
 */
class TransitionRenderer extends ThemedButton {


    /**
     * Pixels trimmed from the left and right of each row's slice. It is 3 for styles 1, 2, 4, 5,
     * 11 and 12, 2 for style 6, and 0 otherwise. renderSlice and blitSlice both read it, so a
     * cached slice's width matches the width used to copy it.
     */
    private int inset;
    /**
     * Pixels trimmed from the top and bottom of each slice, the vertical twin of inset. It is 1
     * for styles 2, 4, 5, 12 and 13, 3 for styles 3 and 11, and 0 otherwise.
     */
    private int marginY;
    /**
     * Set for styles 4, 5, 6, 11 and 12. It makes blitSlice go through extractSlice, which patches
     * slice corners with the background underneath them.
     */
    private boolean flipped;
    /**
     * In these styles an open group is drawn as the opening row's slice stretched to
     * currentHeight. The group's other slices are left out, and group rows move up one level.
     */
    private boolean animated;
    /**
     * One vector per level. Element i is row i's slice, dw by dh in row-major order. During
     * animation drawItems may replace the opening row's entry with a taller slice, and buildCache
     * rebuilds all three vectors.
     */
    private Vector[] levelCaches;
    /**
     * Full width-by-height ARGB background. drawItems starts every frame from a copy of it, and
     * extractSlice samples it for corners.
     */
    private int[] baseBuffer;
    /**
     * Composition buffer reused by every drawItems call. It is allocated after the ThemedButton
     * constructor has set width and height, because field initializers run after super(...).
     */
    private int[] pixels = new int[width * height];
    /**
     * Vertical shift for rows below the open group, equal to currentHeight - length. It is
     * negative while the group is partly open and 0 when it is fully open.
     */
    private int offset;
    /**
     * Number of rows in the open group, starting at selIndex; 0 means there is no group.
     */
    private int count;
    /**
     * Pixels of the group revealed, measured down from baseY; 0 means closed.
     */
    private int currentHeight;
    private long startMillis;
    private long elapsedMillis;
    /**
     * Top y of the group's first row, the point from which currentHeight is measured.
     */
    private int baseY;
    /**
     * Drawing target of drawItems. Usually it is image's Graphics, but during the paced animation
     * it points at the current frame's own image.
     */
    private Graphics graphics;
    /**
     * Offscreen canvas the size of the menu; each composed frame sits here before it is copied
     * out.
     */
    private Image image;
    /**
     * Image built from pixels by the latest drawItems call; paintItems flushes it when done.
     */
    private Image imageNew;
    /**
     * The same object as the inherited applet, kept with its MenuApplet type so isMac can be read.
     */
    private MenuApplet applet;
    /**
     * First row of the open group, -1 until set. createImages turns -1 into itemCount, so that no
     * row counts as selected.
     */
    private int selIndex;

    /**
     * Animates the group selIndex .. selIndex + count - 1 opening (forward) or closing. The
     * graphics parameter shadows the field: frames are composed through this.graphics and then
     * copied to the parameter, the screen-side target. selIndex and count also shadow fields, so
     * only the statements qualified with this. change state. Exceptions while drawing end or skip
     * frames silently instead of propagating.
     */
    protected synchronized void paintItems(Graphics graphics, String[] labels, boolean[] hasSubmenu,
                                           byte[] levels, int itemCount, int[] visibleIndices, Rectangle[] layouts, int selIndex, int count,
                                           boolean forward) {
        // Slices are rebuilt first because an earlier animation may have left a stretched slice in
        // the cache for the opening row.
        buildCache(itemCount, layouts);
        this.selIndex = selIndex;
        this.count = count;
        baseY = layouts[this.selIndex].y;
        // length spans from the group's top to the bottom of its last row. Rows at y 40 (h 20)
        // through y 80 (h 20) give 100 - 40 = 60. selIndex + count - 1 must be a valid layouts
        // index.
        int length = (layouts[this.selIndex + this.count - 1].y
                + layouts[this.selIndex + this.count - 1].height) - baseY;
        // The animation starts at the first row's own height, so the opening row never shows
        // smaller than itself; some styles add 4 px.
        int startHeight = layouts[this.selIndex].height;

        if ((style == 1) || (style == 3) || (style == 4) || (style == 5) || (style == 9) || (style == 11) || (style == 13)) {
            startHeight = startHeight + 4;
        }
        elapsedMillis = 0;
        // elapsedMillis is measured from this point by both frame loops.
        startMillis = System.currentTimeMillis();

        // Target length of the whole animation, in milliseconds.
        int dur = 500;


        // Older runtime and not a Mac: every frame is composed into the shared image and copied to
        // the screen. On a Mac neither branch runs, and only the final state below is drawn.
        if (!compact && !applet.isMac) {
            try {
                for (int i = startHeight; i <= length; ++i) {
                    if (forward) {
                        currentHeight = i;
                    } else {
                        // Closing runs the same i sequence mirrored: i = startHeight gives length,
                        // and i = length gives startHeight.
                        currentHeight = (length - i) + startHeight;
                    }
                    // Rows below the group move by offset. With currentHeight 30 and length 60
                    // they draw 30 px above their layout place, so they slide down as the group
                    // opens.
                    offset = currentHeight - length;
                    drawItems(currentHeight, offset, baseY, itemCount, selIndex, count, layouts, visibleIndices,
                            labels, hasSubmenu, levels, 0);
                    // Copies the composed frame to the Graphics passed in.
                    graphics.drawImage(image, 0, 0, null);

                    // The last height is not re-timed, so the loop ends right after drawing
                    // length.
                    if (i != length) {
                        elapsedMillis = System.currentTimeMillis() - startMillis;
                        // Jump to the height that matches the elapsed time, so the whole
                        // transition takes about dur ms however slow each frame is, and frames are
                        // skipped rather than slowed. With startHeight = 20, length = 120 and 250
                        // ms elapsed, i becomes 20 + 250 * 100 / 500 = 70, and the loop's ++i
                        // makes the next frame 71.
                        i = startHeight + (int) ((elapsedMillis * (length - startHeight)) / dur);
                        // The final state is drawn after the loops, so the loop can stop here
                        // without drawing it.
                        if (i > length) {
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }
        } else {
            // Newer runtime and not a Mac: draw each frame into its own image and pace the frames.
            if (compact && !applet.isMac) {
                try {
                    // j counts frames drawn, which sets each frame's 10 ms time slot.
                    int j = 0;
                    // One slot per possible frame. i starts at startHeight, a layout height and so
                    // not negative, so at most length + 1 frames are drawn.
                    Image[] images = new Image[length + 1];

                    for (int i = startHeight; i <= length; ++i) {

                        // Aim for one frame about every 10 ms: if a frame is done early, sleep until its slot.
                        try {
                            // A fresh image per frame. this.graphics is pointed at it, so
                            // drawItems draws into it instead of into image.
                            images[j] = super.applet.createImage(width, height);
                            this.graphics = images[j].getGraphics();
                            if (forward) {
                                currentHeight = i;
                            } else {
                                currentHeight = (length - i) + startHeight;
                            }
                            offset = currentHeight - length;
                            drawItems(currentHeight, offset, baseY, itemCount, selIndex, count,
                                    layouts, visibleIndices, labels, hasSubmenu, levels, 0);

                            // Here graphics is the parameter, so the finished frame goes to the
                            // screen.
                            graphics.drawImage(images[j], 0, 0, null);
                            // Each frame has its own image, so its Graphics and pixel data are
                            // released as soon as it is shown.
                            this.graphics.dispose();
                            images[j].flush();
                            ++j;

                            elapsedMillis = System.currentTimeMillis() - startMillis;
                            // Example: after 3 frames with 18 ms gone, sleep = 30 - 18 = 12 ms. A
                            // wait of 4 ms or less is not slept.
                            int sleep = (int) (10 * j - elapsedMillis);
                            if (sleep > 4) {
                                try {
                                    Thread.sleep(sleep);
                                } catch (Exception ex) {
                                }
                            }


                            // Same time-based jump as in the older-runtime loop, but measured
                            // after the sleep.
                            if (i != length) {
                                elapsedMillis = System.currentTimeMillis() - startMillis;
                                i = startHeight + (int) ((elapsedMillis * (length - startHeight)) / dur);
                                if (i > length) {
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                        }

                    }
                } catch (Exception ex) {
                }
                // Points drawItems back at the shared image for later calls.
                this.graphics = image.getGraphics();
            }
        }

        // The exact end state is drawn whether the timed loop broke early or no animation ran.
        try {
            if (forward) {
                drawItems(length, 0, baseY, itemCount, selIndex, count, layouts,
                        visibleIndices, labels, hasSubmenu, levels, 0);
            } else {
                // Closing ends with only the first row's height shown and the rows below moved up
                // by length - startHeight. With startHeight 20 and length 60, offset is -40.
                drawItems(startHeight, startHeight - length, baseY, itemCount, selIndex, count, layouts, visibleIndices,
                        labels, hasSubmenu, levels, 0);
            }
            graphics.drawImage(image, 0, 0, null);
        } catch (Exception ex) {
        }

        // Closing zeroes count and currentHeight, so later drawItems calls shift nothing. Opening
        // records the full height with no shift.
        if (!forward) {
            this.count = 0;
            selIndex = 0;
            currentHeight = 0;
        } else {
            currentHeight = length;
            offset = 0;
        }

        // Every drawItems call allocates a new MemoryImageSource image, so the last one is flushed
        // and a collection is requested.
        imageNew.flush();
        System.gc();

    }

    /**
     * Sets the per-style flags and trims, then paints the background. The trims must be set before
     * any slice is rendered or copied, because both steps use them to size slices. Example: style
     * 11 gets animated and flipped with inset 3 and marginY 3, while style 0 gets neither flag and
     * no trims.
     */
    private void configureStyle() {

        animated = ((style == 16) || (style == 15) || (style == 14)
                || (style == 13) || (style == 11) || (style == 9)
                || (style == 5) || (style == 4) || (style == 3)
                || (style == 1));

        flipped = (((style >= 4) && (style <= 6)) || (style == 11) || (style == 12));

        inset = 0;
        marginY = 0;
        if ((style == 2) || (style == 4) || (style == 5) || (style == 12) || (style == 13)) {
            marginY = 1;
        }
        if ((style == 3) || (style == 11)) {
            marginY = 3;
        }

        if ((style == 1) || (style == 2) || (style == 4) || (style == 5) || (style == 11) || (style == 12)) {
            inset = 3;
        }


        if (style == 6) {
            inset = 2;
        }


        // renderBackground reads only its style argument, the size and the level-0 colors, so the
        // trims just set do not affect it.
        renderBackground(style);


    }

    /**
     * Renders every row's slice at each of the three levels from the row's layout rectangle, so
     * later frames only copy pixels. Slices are stored at the row's index in layouts, the same
     * index drawItems and blitSlice use. itemCount must not exceed layouts.length.
     */
    private void buildCache(int itemCount, Rectangle[] layouts) {

        int k = 0;
        // Builds levels 0, 1 and 2, matching the three color levels and the three images of
        // createImages. Each level gets a new Vector, and any old one is emptied first.
        do {
            if (levelCaches[k] != null) {
                levelCaches[k].removeAllElements();
            }
            levelCaches[k] = new Vector();
            for (int i = 0; i < itemCount; ++i) {
                int x = layouts[i].x;
                int y = layouts[i].y;
                int w = layouts[i].width;
                int h = layouts[i].height;
                // renderSlice trims inset and marginY, so the stored array is (w - 2 * inset) by
                // (h - 2 * marginY).
                int[] pixels = renderSlice(x, y, w, h, k);
                levelCaches[k].addElement(pixels);
            }
            k++;
        } while (k < 3);

    }

    /**
     * Draws the submenu mark at the right of a row, using the inherited expanded flag that
     * drawItems sets just before the call. x lands 16 px inside the row's right side (28 px for
     * style 9), so a row at x 0 with w 200 gives x 184. y2 centers the mark on totalHeight.
     */
    protected void drawArrow(Graphics g, int x, int y, int w, int h) {
        int t;
        if (style == 9) {
            x = x - 12;
        }
        x = (x + w) - 16;
        int y2 = y + totalHeight / 2 - 4;

        // Some styles move the mark 2 px down while expanded.
        if (((style == 1) || (style == 3) || (style == 4) || (style == 5) || (style == 9) || (style == 11) || (style == 13)) && expanded) {
            y2 += 2;
        }

        int i = 0;
        do {
            // When expanded the chevrons point down; otherwise they point left.
            if ((style == 1) || (style == 10)) {
                if (expanded) {
                    // t runs 0, 1, 4, 5, which draws two doubled chevrons with a 2 px gap between
                    // them.
                    t = i > 1 ? i + 2 : i;
                    g.drawLine(x + 3, y2 + t + 3, x, y2 + t);
                    g.drawLine(x + 3, y2 + t + 3, x + 6, y2 + t);
                } else {
                    t = i > 1 ? i + 2 : i;
                    g.drawLine(x + t - 1, y2 + 4, x + t + 2, y2 + 1);
                    g.drawLine(x + t - 1, y2 + 4, x + t + 2, y2 + 7);
                }

            } else {
                if ((style == 4) || (style == 6) || (style == 7)) {

                    // These styles draw only passes 0 and 1, a single doubled chevron.
                    if (i < 2) {


                        if (!expanded) {
                            g.drawLine(x + i + 2, y2 + 4, x + i + 5, y2 + 1);
                            g.drawLine(x + i + 2, y2 + 4, x + i + 5, y2 + 7);
                        } else {
                            g.drawLine(x + 3, y2 + i + 5, x, y2 + i + 2);
                            g.drawLine(x + 3, y2 + i + 5, x + 6, y2 + i + 2);
                        }

                    }
                } else {
                    // Other styles build a solid triangle from four lines that shrink by 2 px each
                    // pass: pointing down when expanded, pointing left otherwise.
                    if (expanded) {
                        g.drawLine(x + i - 2, y2 + i + 2, x - i + 4, y2 + i + 2);
                    } else {
                        g.drawLine(x - i + 2, y2 - i + 7, x - i + 2, y2 + i + 1);
                    }

                }
            }


            ++i;
        } while (i < 4);

    }

    /**
     * Copies a row's slice into the frame buffer at (x + inset, y + marginY), one slice row per
     * buffer row, with stride width. w and h must be the values the slice was rendered with, or
     * rows are read at the wrong stride. It writes into pixels and returns that same array. Any
     * failure, such as a row landing outside the buffer or a null slice, stops the copy silently
     * and keeps the rows already copied.
     */
    private int[] blitSlice(int[] pixels, int x, int y, int w, int h, int row, int level) {
        int dx = x + inset;
        int dy = y + marginY;
        int dw = w - 2 * inset;
        int dh = h - 2 * marginY;
        int xi = -1;
        int yi = -1;
        int[] slice = null;

        try {
            // These styles get a copy whose corners show the background at the place actually
            // drawn, including any offset shift, which the cached slice cannot know.
            if (flipped) {
                slice = extractSlice(dx, dy, dw, dh, row, level);
            } else {
                slice = (int[]) levelCaches[level].elementAt(row);
            }

            for (int i = 0; i < dh; ++i) {
                xi = dx;
                yi = i + dy;
                // Example: width 200, dw 180, dx 13, dy 41. Slice row 0 lands at index 41 * 200 +
                // 13 = 8213.
                System.arraycopy(slice, dw * i, pixels, yi * width + xi, dw);
            }
        } catch (Exception ex) {
        }

        return pixels;
    }

    /**
     * Paints the background behind all rows in the level-0 colors, one opaque ARGB pixel at a
     * time, into baseBuffer. For each pixel and each channel k (red, green, blue), a style branch
     * sets c[k] from base u, light w and shadow d. The value is then clamped and packed.
     */
    private void renderBackground(int style) {

        int bw = width;
        int bh = height;
        int j = 0, i = 0;
        int[] pixels = new int[bw * bh];
        // baseBuffer points at the array before it is filled, so it is complete only when the loop
        // ends.
        baseBuffer = pixels;

        Color b = baseColors[0], l = lightColors[0], s = shadowColors[0];
        int[] u = {b.getRed(), b.getGreen(), b.getBlue()};
        int[] w = {l.getRed(), l.getGreen(), l.getBlue()};
        int[] d = {s.getRed(), s.getGreen(), s.getBlue()};
        int[] c = {0, 0, 0};
        try {

            for (j = 0; j < bh; ++j) {
                for (i = 0; i < bw; ++i) {

                    int alpha = 255;

                    // edge marks the 1 px outer ring, straight its top and left sides, and shade
                    // its bottom and right sides.
                    int edge = (j == 0) || (i == 0) || (j == (bh - 1)) || (i == (bw - 1)) ? 1 : 0;
                    int straight = (j == 0) || (i == 0) ? 1 : 0;
                    int shade = (j == (bh - 1)) || (i == (bw - 1)) ? 1 : 0;


                    int k = 0;
                    do {
                        int s1 = u[k];
                        int e = d[k];
                        int range = w[k] - d[k];
                        int light = w[k];
                        int darkRange = d[k] - w[k];

                        // Style 2: base color with light top and left lines and shadow bottom and
                        // right lines. shade is applied last, so the top-right and bottom-left
                        // corners end up in shadow.
                        if (style == 2) {
                            c[k] = s1;
                            if (straight != 0)
                                c[k] = light;
                            if (shade != 0)
                                c[k] = e;
                        }
                        if (style == 0) {
                            c[k] = s1;
                        }

                        // These styles paint a white background, and their look comes from the row
                        // slices.
                        if ((style == 3) || (style == 13) || (style == 14) || (style == 15) || (style == 16) || (style == 10)) {
                            c[k] = 255;
                        }

                        if ((style == 4) || (style == 6)) {
                            // The top 10 rows fade from light toward halfway to shadow, and the
                            // bottom 10 continue to full shadow; the middle is their average. At j
                            // = bh - 1 the channel is light + darkRange * 20 / 20, which is the
                            // shadow value.
                            if (j < 10) {
                                c[k] = light + darkRange * j / 20;
                            } else {
                                if (j > bh - 1 - 10) {
                                    c[k] = light + darkRange * (j - bh + 21) / 20;
                                } else {
                                    c[k] = (e + light) / 2;
                                }
                            }
                        }

                        // Styles 5 and 12: a vertical ramp that starts two thirds of the way from
                        // shadow to light and adds half the range over the height. With shadow 60,
                        // light 240 and bh 30, row 15 gives 60 + 120 + 90 * 15 / 30 = 225. Rows 1
                        // to 3 add a highlight, the 5 px side strips use a smaller slope, and
                        // later tests set the outline to shadow and the rounded corners to white.
                        if ((style == 5) || (style == 12)) {
                            c[k] = e + (2 * range / 3) + (range / 2 * j / bh);
                            if ((i > 4) && (i < bw - 5)) {
                                if (j == 1) {
                                    c[k] = (e + light) / 2;
                                }
                                if (j == 2) {
                                    c[k] = 255;
                                }
                                if (j == 3) {
                                    c[k] = light * 9 / 10;
                                }
                            }
                            if (i <= 4) {
                                c[k] = e + (2 * range / 3) + ((i + 3) * 10) * j / bh;
                            }
                            if (i >= bw - 5) {
                                c[k] = e + (2 * range / 3) + ((bw - i + 3) * 10) * j / bh;
                            }

                            if ((((j == 0) || (j == bh - 1)) && (i == 4) && (i == bw - 5)) || (((j == 1) || (j == bh - 2)) && ((i == 3) || (i == bw - 4))) || (((j == 1) || (j == bh - 2)) && ((i == 2) || (i == bw - 3))) || (((j == 2) || (j == bh - 3)) && ((i == 1) || (i == bw - 2))) || (((j == 3) || (j == bh - 4)) && ((i == 1) || (i == bw - 2))) || (edge != 0)) {
                                c[k] = e;
                            }
                            if ((((i == 4) || (i == bw - 5)) && ((j == 3) || (j == 4))) || (((i == 5) || (i == bw - 6)) && (j == 3))) {
                                c[k] = 255;
                            }

                            if ((((i > 3) && (i < bw - 4)) && (j == bh - 2)) || (((i == 2) || (i == 3) || (i == bw - 4) || (i == bw - 3)) && (j == bh - 3))) {
                                c[k] = (e + light) / 2;
                            }
                            if ((((j == 0) || (j == bh - 1)) && ((i < 4) || (i > bw - 5))) || (((j == 1) || (j == bh - 2)) && ((i < 2) || (i > bw - 3))) || (((j == 2) || (j == bh - 3)) && ((i < 1) || (i > bw - 2))) || (((j == 3) || (j == bh - 4)) && ((i < 1) || (i > bw - 2)))) {
                                c[k] = 255;
                            }


                        }
                        // Style 1: rows 1 to 4 are brightened more toward the left, and column 1
                        // gets a vertical highlight where the base channel is under 200. The
                        // outline is darkened to 80 %, the bottom and right lines to 60 %, and the
                        // corner pixels take the average of light and shadow.
                        if (style == 1) {
                            if (j > 4) {
                                c[k] = u[k];
                            }
                            if (j == 1) {
                                c[k] = s1 + (s1 < 200 ? 20 : 1);
                                if (i < 14) {
                                    c[k] += (14 - i) * 1;
                                }
                            } else if (j == 2) {
                                c[k] = s1 + (s1 < 200 ? 15 : 1);
                                if (i < 12) {
                                    c[k] += (12 - i) * 4;
                                }
                            } else if (j == 3) {
                                c[k] = s1 + (s1 < 200 ? 9 : 1);
                                if (i < 9) {
                                    c[k] += (9 - i) * 4;
                                }
                            } else if (j == 4) {
                                c[k] = s1 + (s1 < 200 ? 4 : 0);
                                if (i < 6) {
                                    c[k] += (6 - i) * 5;
                                }
                            }
                            if (i == 1 && s1 < 200) {
                                c[k] = s1 + 20 + ((bh - j) * 30) / bh;
                            }
                            if (i == 2 && j > 4 && j < 14) {
                                c[k] += (14 - j) * 2;
                            }

                            if (edge != 0 || (j == 1 && i == 1) || (j == 1 && i == bw - 2) || j == bh - 2 || (i == 1 && j == bh - 3)) {
                                c[k] = u[k] * 8 / 10;
                            }
                            if ((j == bh - 1 && i > 1 && i < bw - 2) || (j == bh - 2 && i == 1) || (j == bh - 2 && i == bw - 2) || (j > 1 && j < bh - 2 && i == bw - 1)) {
                                c[k] = u[k] * 6 / 10;
                            }


                            if ((((j == 0) || (j == bh - 1)) && ((i < 2) || (i > bw - 3))) || (((j == 1) || (j == bh - 2)) && ((i < 1) || (i > bw - 2)))) {
                                c[k] = (e + light) / 2;
                            }

                        }
                        // Style 8 averages two ramps. a2 rises from shadow at both sides to light
                        // at a sixth of the width, then stays light. a3 reaches light at a sixth,
                        // then falls to shadow by two thirds of the width and keeps falling until
                        // the clamp stops it. With bw 120, a3 is light at i 20 and shadow at i 80.
                        if (style == 8) {
                            int a1 = i < bw / 2 ? i : bw - i;
                            int a2 = 0;
                            int a3 = 0;
                            if (a1 > bw / 6) {
                                a2 = light;
                            } else {
                                a2 = e + range * (a1) * 6 / bw;
                            }
                            if (i > bw / 6) {
                                a3 = light + darkRange * (i - bw / 6) / (3 * bw / 6);
                            } else {
                                a3 = e + range * (i) * 6 / bw;
                            }
                            c[k] = (a2 + a3) / 2;
                        }
                        if (style == 9) {
                            // Ramps from shadow at the left edge to light at a quarter of the
                            // width, then back to shadow at the right. At i = bw / 4 the first
                            // formula gives e + range, which is light.
                            if (i > bw / 4) {
                                c[k] = light + darkRange * (i - bw / 4) / (3 * bw / 4);
                            } else {
                                c[k] = e + range * (i) * 4 / bw;
                            }
                        }
                        // Style 11: a textured mid tone. Random is seeded from the row alone, so
                        // r1, r2 and the whole pattern repeat on every render. d3 is folded into 0
                        // .. d4 / 2 and darkens by up to 25, while the min(d1, d2) term brightens
                        // by up to 30 away from the sides. Example: d4 150, r1 40, i 10, j 2 give
                        // d3 84, which folds to 66 and darkens by 50 * 66 / 150 = 22.
                        if (style == 11) {
                            int d1 = bw / 4;
                            int d2 = bw / 2 - Math.abs(bw / 2 - i);
                            Random random = new Random(j + 1234);
                            int r1 = (int) (random.nextDouble() * 100);
                            int r2 = (int) (random.nextDouble() * 200);
                            int d3 = i + r1 + j * 17;
                            int d4 = r2 + 100;
                            while (d3 > d4) {
                                d3 = d3 - d4;
                            }
                            if (d3 >= d4 / 2) {
                                d3 = d4 - d3;
                            }

                            c[k] = (light + e) / 2 - 10 + (30 * Math.min(d1, d2)) / d1 - (50 * d3) / d4;
                            if (j == 0 || i == 0) {
                                c[k] = light;
                            }
                            if (j == bh - 1 || i == bw - 1) {
                                c[k] = e;
                            }
                        }


                        // The clamp keeps each channel in 0..255, so an overshooting formula
                        // cannot spill into a neighbouring channel's bits.
                        c[k] = Math.min(255, Math.max(0, c[k]));
                        ++k;
                    } while (k < 3);
                    // Packed as 0xAARRGGBB, with alpha 255.
                    pixels[j * bw + i] = (alpha << 24) | (c[0] << 16) | (c[1] << 8) | (c[2]);
                }
            }

        } catch (Exception ex) {
        }


    }


    /**
     * Renders one row's slice: the row rectangle less inset on each side and marginY top and
     * bottom, in the colors of the given level. Some styles also use the level-0 colors q, g and p
     * for frames and corners. The result is dw by dh in row-major order, the layout blitSlice
     * expects. A row narrower than 2 * inset or shorter than 2 * marginY gives a negative array
     * size and throws.
     */
    private int[] renderSlice(int x, int y, int r, int h, int level) {
        int dx = x + inset;
        int dy = y + marginY;
        int dw = r - 2 * inset;
        int dh = h - 2 * marginY;

        int[] pixels = new int[dw * dh];


        Color b = baseColors[level], l = lightColors[level], s = shadowColors[level],
                u = baseColors[0], v = lightColors[0], w = shadowColors[0];
        int[] d = {b.getRed(), b.getGreen(), b.getBlue()};
        int[] e = {l.getRed(), l.getGreen(), l.getBlue()};
        int[] f = {s.getRed(), s.getGreen(), s.getBlue()};
        int[] c = {0, 0, 0};
        int[] g = {v.getRed(), v.getGreen(), v.getBlue()};
        int[] p = {w.getRed(), w.getGreen(), w.getBlue()};
        int[] q = {u.getRed(), u.getGreen(), u.getBlue()};
        try {

            for (int j = 0; j < dh; ++j) {
                for (int i = 0; i < dw; ++i) {

                    int alpha = 255;

                    int edge = (j == 0) || (i == 0) || (j == (dh - 1)) || (i == (dw - 1)) ? 1 : 0;
                    int straight = (j == 0) || (i == 0) ? 1 : 0;
                    int shade = (j == (dh - 1)) || (i == (dw - 1)) ? 1 : 0;


                    int k = 0;
                    do {
                        int s1 = d[k];
                        int t = q[k];
                        int u1 = f[k];
                        int range = e[k] - f[k];
                        int light = e[k];
                        int darkRange = f[k] - e[k];

                        int u2 = p[k];
                        int range0 = g[k] - p[k];

                        // Style 2 above level 0, and style 15: a bevelled base. Levels 0 and 1,
                        // and style 15, are raised, with light top and left and shadow bottom and
                        // right. Style 2 at level 2 swaps these to look pressed. In both cases the
                        // mixed corners end up in shadow, because the shadow assignment comes
                        // last.
                        if ((style == 2 && level > 0) || style == 15) {
                            c[k] = s1;
                            if (level < 2 || style == 15) {
                                if (straight != 0)
                                    c[k] = light;
                                if (shade != 0)
                                    c[k] = u1;
                            } else {
                                if (shade != 0)
                                    c[k] = light;
                                if (straight != 0)
                                    c[k] = u1;
                            }
                        }
                        // Style 16: a white outline around a base-colored fill.
                        if (style == 16) {
                            c[k] = edge != 0 ? 255 : s1;
                        }
                        if ((style == 2 && level == 0) || style == 0) {
                            c[k] = s1;
                        }

                        // Style 3: a black outline, the first 16 columns in the base color and the
                        // rest white.
                        if (style == 3) {
                            if (edge != 0) {
                                c[k] = 0;
                            } else {
                                if (i < 16) {
                                    c[k] = s1;
                                } else {
                                    c[k] = 255;
                                }
                            }
                        }

                        // Style 4: a flat tone halfway between shadow and light, with a shadow
                        // outline and corner steps.
                        if (style == 4) {
                            c[k] = (u1 + light) / 2;
                            if ((((j == 0) || (j == dh - 1)) && (i == 4) && (i == dw - 5)) || (((j == 1) || (j == dh - 2)) && ((i == 3) || (i == dw - 4))) || (((j == 1) || (j == dh - 2)) && ((i == 2) || (i == dw - 3))) || (((j == 2) || (j == dh - 3)) && ((i == 1) || (i == dw - 2))) || (((j == 3) || (j == dh - 4)) && ((i == 1) || (i == dw - 2))) || (edge != 0)) {
                                c[k] = u1;
                            }
                        }

                        // Style 6: a gentle vertical ramp going at most halfway from light to
                        // shadow. Above level 0 the interior runs the other way, except the ring
                        // one pixel inside the edge, which keeps the forward ramp. The outline and
                        // the four pixels diagonally inside the corners become shadow plus 30 % of
                        // the range, and two pixels near the top corners become light.
                        if (style == 6) {
                            if (level != 0 && j != 1 && j != dh - 2 && i != 1 && i != dw - 2) {
                                c[k] = light + darkRange * (dh - j) / (2 * dh);
                            } else {
                                c[k] = light + darkRange * j / (2 * dh);
                            }


                            if ((edge != 0) ||
                                    (((j == 1) || (j == dh - 2)) && ((i == 1) || (i == dw - 2)))) {
                                c[k] = u1 + range * 3 / 10;
                            }
                            if ((j == 2) && (((i == 2) || (i == dw - 3)))) {
                                c[k] = light;
                            }
                        }

                        // Styles 5 and 13, and style 12 above level 0, use the style 5 background
                        // recipe in this level's colors. Only style 13 whitens its rounded corners
                        // here; styles 5 and 12 get theirs from extractSlice.
                        if ((style == 5 || style == 13) || (style == 12 && level > 0)) {
                            c[k] = u1 + (2 * range / 3) + (range / 2 * j / dh);
                            if ((i > 4) && (i < dw - 5)) {
                                if (j == 1) {
                                    c[k] = (u1 + light) / 2;
                                }
                                if (j == 2) {
                                    c[k] = 255;
                                }
                                if (j == 3) {
                                    c[k] = light * 9 / 10;
                                }
                            }
                            if (i <= 4) {
                                c[k] = u1 + (2 * range / 3) + ((i + 3) * 10) * j / dh;
                            }
                            if (i >= dw - 5) {
                                c[k] = u1 + (2 * range / 3) + ((dw - i + 3) * 10) * j / dh;
                            }

                            if ((((j == 0) || (j == dh - 1)) && (i == 4) && (i == dw - 5)) || (((j == 1) || (j == dh - 2)) && ((i == 3) || (i == dw - 4))) || (((j == 1) || (j == dh - 2)) && ((i == 2) || (i == dw - 3))) || (((j == 2) || (j == dh - 3)) && ((i == 1) || (i == dw - 2))) || (((j == 3) || (j == dh - 4)) && ((i == 1) || (i == dw - 2))) || (edge != 0)) {
                                c[k] = u1;
                            }
                            if ((((i == 4) || (i == dw - 5)) && ((j == 3) || (j == 4))) || (((i == 5) || (i == dw - 6)) && (j == 3))) {
                                c[k] = 255;
                            }

                            if ((((i > 3) && (i < dw - 4)) && (j == dh - 2)) || (((i == 2) || (i == 3) || (i == dw - 4) || (i == dw - 3)) && (j == dh - 3))) {
                                c[k] = (u1 + light) / 2;
                            }

                            if (style == 13) {
                                if ((((j == 0) || (j == dh - 1)) && ((i < 4) || (i > dw - 5))) || (((j == 1) || (j == dh - 2)) && ((i < 2) || (i > dw - 3))) || (((j == 2) || (j == dh - 3)) && ((i < 1) || (i > dw - 2))) || (((j == 3) || (j == dh - 4)) && ((i < 1) || (i > dw - 2)))) {
                                    c[k] = 255;
                                }
                            }
                        }
                        // Style 1: the style 1 background recipe in this level's base color,
                        // except that the rounded-corner pixels take the level-0 base color t.
                        if (style == 1) {
                            if (j > 4) {
                                c[k] = d[k];
                            }
                            if (j == 1) {
                                c[k] = s1 + (s1 < 200 ? 20 : 1);
                                if (i < 14) {
                                    c[k] += (14 - i) * 1;
                                }
                            } else if (j == 2) {
                                c[k] = s1 + (s1 < 200 ? 15 : 1);
                                if (i < 12) {
                                    c[k] += (12 - i) * 4;
                                }
                            } else if (j == 3) {
                                c[k] = s1 + (s1 < 200 ? 9 : 1);
                                if (i < 9) {
                                    c[k] += (9 - i) * 4;
                                }
                            } else if (j == 4) {
                                c[k] = s1 + (s1 < 200 ? 4 : 0);
                                if (i < 6) {
                                    c[k] += (6 - i) * 5;
                                }
                            }
                            if (i == 1 && s1 < 200) {
                                c[k] = s1 + 20 + ((dh - j) * 30) / dh;
                            }
                            if (i == 2 && j > 4 && j < 14) {
                                c[k] += (14 - j) * 2;
                            }

                            if (edge != 0 || (j == 1 && i == 1) || (j == 1 && i == dw - 2) || j == dh - 2 || (i == 1 && j == dh - 3)) {
                                c[k] = d[k] * 8 / 10;
                            }
                            if ((j == dh - 1 && i > 1 && i < dw - 2) || (j == dh - 2 && i == 1) || (j == dh - 2 && i == dw - 2) || (j > 1 && j < dh - 2 && i == dw - 1)) {
                                c[k] = d[k] * 6 / 10;
                            }

                            if ((((j == 0) || (j == dh - 1)) && ((i < 2) || (i > dw - 3))) || (((j == 1) || (j == dh - 2)) && ((i < 1) || (i > dw - 2)))) {
                                c[k] = t;
                            }
                        }


                        // Style 8: the background's two-ramp blend, in this level's colors and
                        // across the slice width.
                        if (style == 8) {
                            int a1 = i < dw / 2 ? i : dw - i;
                            int a2 = 0;
                            int a3 = 0;
                            if (a1 > dw / 6) {
                                a2 = light;
                            } else {
                                a2 = u1 + range * (a1) * 6 / dw;
                            }
                            if (i > dw / 6) {
                                a3 = light + darkRange * (i - dw / 6) / (3 * dw / 6);
                            } else {
                                a3 = u1 + range * (i) * 6 / dw;
                            }
                            c[k] = (a2 + a3) / 2;
                        }

                        // Style 9: the background's horizontal ramp plus a recessed black box from
                        // row 5 to row dh - 5, with two narrow bars beside it. a1 sets the side
                        // margin. With horizontal set and dw 100, the box spans columns 17 to 82
                        // and the bars sit at 12, 13 and 86, 87.
                        if (style == 9) {
                            int a1 = this.horizontal ? 16 : 4;
                            if (i > dw / 4) {
                                c[k] = light + darkRange * (i - dw / 4) / (3 * dw / 4);
                            } else {
                                c[k] = u1 + range * (i) * 4 / dw;
                            }

                            if (j > 4 && i > a1 &&
                                    j < dh - 4 &&
                                    i < dw - a1 - 1) {
                                if (j == 5 || j == dh - 6) {
                                    c[k] = u1;
                                } else {
                                    if (j == dh - 5) {
                                        c[k] = light;
                                    } else {
                                        c[k] = 0;
                                    }
                                }
                            }
                            if (((i < a1 - 2 && i > a1 - 5) ||
                                    (i > dw - a1 + 1 && i < dw - a1 + 4)) && (j > 4 && j < dh - 4)) {
                                if (j == 5) {
                                    c[k] = u1;
                                } else {
                                    if (j == dh - 5) {
                                        c[k] = light;
                                    } else {
                                        if (i == a1 - 3 || i == dw - a1 + 3) {
                                            c[k] = light * 8 / 10;
                                        } else {
                                            if (j == 5 || j == dh - 6 || i == a1 - 4 || i == dw - a1 + 2) {
                                                c[k] = u1 + darkRange / 2;
                                            } else {
                                                c[k] = 255;
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        if (style == 10) {

                            // Level 0 rises from shadow to light over the top quarter, then falls
                            // back. Other levels rise over three quarters and fall over the last
                            // quarter. With dh = 20 at level 0, j = 5 gives u1 + range, which is
                            // light.
                            if (level == 0) {
                                if (j > dh / 4) {
                                    c[k] = light + darkRange * (j - dh / 4) / (3 * dh / 4);
                                } else {
                                    c[k] = u1 + range * j * 4 / dh;
                                }
                            } else {
                                if (j > 3 * dh / 4) {
                                    c[k] = light + darkRange * (j - 3 * dh / 4) / (dh / 4);
                                } else {
                                    c[k] = u1 + range * j / (3 * dh / 4);
                                }
                            }

                            // A shadow outline, then light corner pixels and light lines one pixel
                            // inside the top and bottom edges.
                            if (edge != 0) {
                                c[k] = u1;
                            }

                            if (((j == 0) && ((i == 0) || (i == dw - 1))) || ((j == dh - 1) && ((i == 0) || (i == dw - 1))) ||
                                    ((j == 1) && (i > 1 && i < dw - 2)) || ((j == dh - 2) && (i > 1 && i < dw - 2))) {
                                c[k] = light;
                            }
                        }
                        // Style 14: the style 11 background texture seeded with j + dy, so the
                        // pattern follows the row's place in the layout and not its row inside the
                        // slice.
                        if (style == 14) {
                            int d1 = dw / 4;

                            int d2 = dw / 2 - Math.abs(dw / 2 - i);
                            Random random = new Random(j + dy + 1234);
                            int r1 = (int) (random.nextDouble() * 100);
                            int r2 = (int) (random.nextDouble() * 200);

                            int d3 = i + r1 + j * 17;
                            int d4 = r2 + 100;
                            while (d3 > d4) {
                                d3 = d3 - d4;
                            }
                            if (d3 >= d4 / 2) {
                                d3 = d4 - d3;
                            }
                            c[k] = (light + u1) / 2 - 10 + (30 * Math.min(d1, d2)) / d1 - (50 * d3) / d4;

                            if (j == 0 || i == 0) {
                                c[k] = light;
                            }
                            if (j == dh - 1 || i == dw - 1) {
                                c[k] = u1;
                            }
                        }

                        // Style 11: a faceted mid tone. Pixels closer to the top than min / 2 and
                        // than either side get 101 %, the same near the bottom 98 %, the left min
                        // / 2 columns 100 %, and the rest 99 %. With dw 100 and dh 20, pixel (i
                        // 50, j 3) is in the top facet. A 2 px frame in the level-0 shadow u2
                        // follows: 60 % in general, full on the top line, 120 % on the bottom, 80
                        // % just inside the corners, and ramping toward the level-0 light down the
                        // sides.
                        if (style == 11) {
                            int min = Math.min(dw, dh);
                            if (j < min / 2 && j < i && j < dw - i) {
                                c[k] = (u1 + light) / 2 * 101 / 100;
                            } else if (dh - j < min / 2 && dh - j < i && dh - j < dw - i) {
                                c[k] = (u1 + light) / 2 * 98 / 100;
                            } else if (i < min / 2) {
                                c[k] = (u1 + light) / 2 * 100 / 100;
                            } else {
                                c[k] = (u1 + light) / 2 * 99 / 100;
                            }

                            if (j < 2 || j > dh - 3 || i < 2 || i > dw - 3) {
                                c[k] = u2 * 6 / 10;
                            }
                            if ((j == 0 && i > 1 && i < dw - 2) || (j == 1 && i == 1) || (j == 1 && i == dw - 2)) {
                                c[k] = u2;
                            } else if ((j == dh - 1 && i > 1 && i < dw - 2) || (j == dh - 2 && i == 1) || (j == dh - 2 && i == dw - 2)) {
                                c[k] = u2 * 12 / 10;
                            } else if ((j == 2 || j == dh - 3) && (i == 2 || i == dw - 3)) {
                                c[k] = u2 * 8 / 10;
                            } else if ((i == 0 || i == dw - 1) && j > 1 && j < dh - 2) {
                                c[k] = u2 + range0 * j / dh;
                            }
                        }

                        c[k] = Math.min(255, Math.max(0, c[k]));
                        ++k;
                    } while (k < 3);
                    // Same opaque packing as the background.
                    pixels[j * dw + i] = (alpha << 24) | (c[0] << 16) | (c[1] << 8) | (c[2]);
                }
            }
        } catch (Exception ex) {
        }

        return pixels;
    }


    /**
     * Builds three still images of the whole menu, one per level 0 to 2, each passed to drawItems
     * as baseLevel. It sets up the style data and slices first, so it must come before paintItems.
     */
    protected Image[] createImages(int itemCount, int[] visibleIndices, String[] labels, Rectangle[] layouts, boolean[] hasSubmenu, byte[] levels) {
        configureStyle();
        buildCache(itemCount, layouts);
        Image[] images = new Image[3];

        int i = 0;
        do {

            // -1 becomes itemCount, which places selIndex past every row, so each row is drawn in
            // place at the base level. Once paintItems has set selIndex, these images show its
            // open or closed state instead.
            if (selIndex == -1) {
                selIndex = itemCount;
            }

            drawItems(currentHeight, offset, baseY, itemCount, selIndex, count, layouts,
                    visibleIndices, labels, hasSubmenu, levels, i);
            // image is overwritten by the next pass, so each level's frame is copied into its own
            // image.
            images[i] = super.applet.createImage(width, height);
            images[i].getGraphics().drawImage(image, 0, 0, null);
            ++i;
        } while (i < 3);

        return images;
    }

    /**
     * Stacks the rows top to bottom at x 0 with no gaps: heights 20 and 24 put them at y 0 and 20,
     * and y then moves on to 44. For style 3 in a horizontal menu the stack starts at y -3.
     */
    protected Rectangle[] createRegions(int itemCount, int[] visibleIndices, String[] labels,
                                        boolean[] hasSubmenu, byte[] levels) {
        Rectangle[] layouts = new Rectangle[itemCount];
        int x = 0;
        int y = 0;
        if (horizontal && style == 3) {
            y = -3;
        }

        for (int i = 0; i < itemCount; i++) {

            // Both sizes are zeroed before applyItem and read after it, so the rectangle takes
            // whatever applyItem leaves in them for row i.
            totalHeight = 0;
            contentWidth = 0;
            applyItem(labels, hasSubmenu,
                    levels, 0, visibleIndices, i);
            layouts[i] = new Rectangle(x, y, contentWidth, totalHeight);
            y += totalHeight;
        }
        return layouts;
    }

    /**
     * Returns the cached slice for the row and level. For styles 1, 4, 5, 6, 11 and 12 it returns
     * a copy whose corner pixels are replaced by the background under (x, y), the slice's top-left
     * on screen. Working on a copy leaves the cache unchanged for frames drawn at other positions.
     * A missing entry gives null, which makes blitSlice draw nothing for that row.
     */
    private int[] extractSlice(int x, int y, int w, int h, int row, int level) {
        int[] slice = null;
        try {
            slice = (int[]) levelCaches[level].elementAt(row);
        } catch (Exception ex) {
            return null;
        }

        if (!((style == 0) || (style == 2) || (style == 3) || ((style >= 7) && (style <= 10)) || (style >= 13))) {
            // Copy the cached slice and fill its rounded corners from the background
            int[] pixels = new int[w * h];
            int i, j, k;
            int bw = width;
            int xi, yi, index2d;
            // Each slice row is copied whole, and then its corner pixels are overwritten.
            for (i = 0; i < h; ++i) {
                System.arraycopy(slice, i * w, pixels, i * w, w);
                for (j = 0; j < w; ++j) {
                    boolean extracted = false;
                    // Style 12 at level 0 replaces every pixel, so that row shows plain
                    // background.
                    if (style == 12 && level == 0) {
                        extracted = true;
                    } else if (style == 11 || style == 1 || style == 6) {
                        // Styles 11, 1 and 6: a small rounding of 3 px per corner, 2 on the outer
                        // row and 1 on the next.
                        if (((i == 0 || i == h - 1) && (j < 2 || j > w - 3)) || ((i == 1 || i == h - 2) && (j < 1 || j > w - 2))) {
                            extracted = true;
                        }
                    } else if (((style == 4) || (style == 5) || (style == 12 && level > 0)) && (((i == 0 || i == h - 1) && (j < 4 || j > w - 5)) || ((i == 1 || i == h - 2) && (j < 2 || j > w - 3)) || ((i == 2 || i == h - 3) && (j < 1 || j > w - 2)) || ((i == 3 || i == h - 4) && (j < 1 || j > w - 2)))) {
                        // Styles 4, 5 and 12 above level 0: a larger rounding of 4, 2, 1 and 1 px
                        // on the four outer rows.
                        extracted = true;
                    }

                    if (extracted) {
                        xi = j + x;
                        yi = i + y;
                        // x and y already include inset, marginY and any shift, so this index is
                        // the background pixel under the corner.
                        index2d = yi * bw + xi;
                        pixels[i * w + j] = baseBuffer[index2d];
                    }
                }
            }
            return pixels;
        }
        return slice;
    }

    /**
     * Draws one frame into image through the graphics field in two passes. The first builds the
     * pixel layer from background plus slices and turns it into imageNew. The second draws icons,
     * labels, decorations and arrows over it. Rows below the group move by offset while
     * currentHeight > 0, and group rows after the first appear only once currentHeight reaches
     * their bottom.
     */
    private void drawItems(int currentHeight, int offset, int baseY, int itemCount, int selIndex, int count, Rectangle[] layouts,
                           int[] visibleIndices, String[] labels, boolean[] hasSubmenu, byte[] levels, int baseLevel) {
        // Each frame starts from a fresh copy of the background, so slices from the previous frame
        // never remain.
        System.arraycopy(baseBuffer, 0, pixels, 0, width * height);
        int i;
        for (i = 0; i < itemCount; ++i) {
            boolean currentItem = i >= selIndex && i < selIndex + count;
            applyItem(labels, hasSubmenu,
                    levels, 0, visibleIndices, i);
            int sliceLevel = baseLevel;


            // In animated styles, items in the current group move up one level, wrapping from 2
            // back to 0. With baseLevel 2, a group item uses level 0.
            if (animated) {
                if (currentItem) {
                    ++sliceLevel;
                }
                if (sliceLevel > 2) {
                    sliceLevel = 0;
                }
            }

            if (!separator) {
                int x = layouts[i].x;
                int y = layouts[i].y;
                int w = layouts[i].width;
                int h = layouts[i].height;

                // In animated styles the opening row is re-rendered at currentHeight and stored
                // back in the cache, so its slice grows over the revealed area. blitSlice then
                // gets the same h and reads the slice at the right size. In other cases the
                // opening row uses level 1.
                if (animated && i == selIndex && currentHeight > 0) {
                    h = currentHeight;
                    levelCaches[sliceLevel].setElementAt(renderSlice(x, y, w, h, sliceLevel), i);
                } else if (i == selIndex) {
                    sliceLevel = 1;
                }


                // Rows after the opening row while the group is open. In styles that are not
                // animated, a row is copied only once the revealed area reaches its bottom (its
                // top for style 10), and a row below the group is copied moved by offset. Group
                // rows of animated styles are not copied, which leaves the stretched opening slice
                // showing.
                if (i > selIndex && currentHeight != 0) {

                    if (!animated && ((currentHeight + baseY >= (y + h)) || (style == 10 && currentHeight + baseY >= y))) {
                        pixels = blitSlice(pixels, x, y, w, h, i, sliceLevel);
                    } else if (i >= selIndex + count) {
                        // blitSlice writes into pixels directly, so its return value is not needed
                        // here.
                        blitSlice(pixels, x, y + offset, w, h, i, sliceLevel);
                    }

                } else {
                    pixels = blitSlice(pixels, x, y, w, h, i, sliceLevel);
                }
            }
        }
        // The scan width equals width, so each buffer row becomes one image row.
        imageNew = super.applet.createImage(new MemoryImageSource(width, height, pixels, 0, width));
        graphics.drawImage(imageNew, 0, 0, null);


        for (i = 0; i < itemCount; ++i) {

            int x = layouts[i].x;
            int y = layouts[i].y;
            int w = layouts[i].width;
            int h = layouts[i].height;

            boolean currentItem = i >= selIndex && i < selIndex + count;
            int itemLevel = baseLevel;


            if (animated) {
                if (currentItem) {
                    ++itemLevel;
                }
                if (itemLevel > 2) {
                    itemLevel = 0;
                }
            } else {
                // Without animation, only the opening row is raised to level 1.
                if (i == selIndex) {
                    itemLevel = 1;
                }
            }
            // applyItem runs again with the row's level before the row's text and icon are drawn.
            applyItem(labels, hasSubmenu,
                    levels, itemLevel, visibleIndices, i);


            // The same offset shift as in the pixel layer keeps text aligned with the slices.
            if (i >= selIndex + count && currentHeight > 0) {
                y += offset;
            }
            // A row is drawn if it is at or above the opening row, below the group, or already
            // uncovered by currentHeight. Group rows still hidden are skipped.
            if (i <= selIndex || currentHeight + baseY >= (y + h) || i >= selIndex + count) {

                if (separator) {
                    drawDecoration(graphics, x, y, w, h);
                } else {
                    drawIcon(graphics, x, y, w, h);
                    drawLabel(graphics, x, y, w, h, itemLevel, false);
                    // expanded is set before drawArrow reads it, so only the opening row of an
                    // open group shows the expanded mark.
                    expanded = i == selIndex && currentHeight > 0;


                    // hasSubmenu is indexed through visibleIndices[i], not by the row number.
                    if (hasSubmenu[visibleIndices[i]]) {
                        drawArrow(graphics, x, y, w, h);
                    }
                }
            }
        }
    }

    /**
     * Creates the offscreen image at the size ThemedButton set and binds graphics to it, so
     * drawItems has a target from the start. selIndex -1 and count 0 mean there is no group.
     */
    public TransitionRenderer(MenuApplet applet, int initialWidth, int initialHeight) {
        super(applet, initialWidth, initialHeight);
        // super.applet is used because this class's own applet field is assigned only below.
        image = super.applet.createImage(width, height);
        graphics = image.getGraphics();
        this.applet = applet;

        // The slots stay null until buildCache fills them.
        levelCaches = new Vector[3];
        baseY = 0;

        currentHeight = 0;
        offset = 0;
        selIndex = -1;
        count = 0;
        compact = false;
        // Runtimes newer than 1.1 get the paced per-frame animation
        try {
            String version = System.getProperty("java.version");
            // The first and third characters are read: "1.8.0" gives major 1 and minor 8, so
            // compact is true, while "1.1.8" gives minor 1, so compact is false. A string that
            // fails to parse leaves compact false, which selects paintItems' older frame loop.
            int major = Integer.parseInt(version.substring(0, 1));
            int minor = Integer.parseInt(version.substring(2, 3));
            compact = major > 1 || minor > 1;
        } catch (Exception ex) {
        }

    }
}
