/*
 * Renders one themed menu button, built from applet parameters, and works out how large it must
 * be. The setters (setStyle, setHorizontal, setColors, setTextColors, setFont, setAlignment) fill
 * shared state. setStyle must run before setColors, because the derived shades depend on style.
 * setFont must run before any layout, because layoutItem and wrapText measure text with its
 * metrics. applyItem and layoutItem parse one item's option string, load its icon, wrap its text,
 * and leave the results in totalHeight, contentWidth, lines, textX and textWidth. paint,
 * drawBackground, drawDecoration, drawIcon, drawLabel and drawArrow then draw from that state.
 * Most surfaces come from createTexture, which builds a per-pixel ARGB image selected by a numeric
 * flags code made from the style plus a 100 or 200 offset.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.net.URL;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;

class ThemedButton
{
   /**
    * Used to create images, fetch icons relative to its code base, and own the MediaTracker that
    * waits for them.
    */
   protected Applet       applet;
   private   URL          codeBase;
   /**
    * Three base colours, one per button state; colorIndex and mode 0..2 index this array and the
    * other colour arrays. setColors fills all three.
    */
   protected Color[]      baseColors;
   /**
    * Darker shades derived from baseColors by setColors; used for outlines, grooves and dots.
    */
   protected Color[]      shadowColors;
   protected FontMetricsWrapper metrics;
   protected SizedFont    font;
   /**
    * Height passed to the constructor. paint uses it as the texture height, and vertical layouts
    * use it as the starting content height.
    */
   protected int          height;
   /**
    * Icon file names for the three states, filled by parseOptions; layoutItem loads the one at
    * index mode.
    */
   private   String[]     iconNames;
   private   int          iconHeight;
   private   Image        icon;
   private   int          iconX;
   private   int          iconWidth;
   /**
    * Maps icon file names to loaded images, so each file is fetched once; a failed load is cached
    * as a blank 1x1 image.
    */
   private   Hashtable    imageCache;
   /**
    * Height that layoutItem computes for the current item; applyItem may reduce it afterwards.
    * drawLabel, drawIcon and drawArrow centre their content on it.
    */
   protected int          totalHeight;
   /**
    * Width that layoutItem computes to fit the icon, text, separator and submenu room.
    */
   protected int          contentWidth;
   protected boolean      compact;
   /**
    * Lighter shades derived from baseColors by setColors; used for highlights and the light half
    * of grooves and dots.
    */
   protected Color[]      lightColors;
   /**
    * Height of one text line, ascent plus descent, set by setFont; wrapText output is stacked at
    * this pitch.
    */
   private   int          lineHeight;
   /**
    * Number of entries in lines that hold wrapped text. wrapText keeps it between 1 and 10.
    */
   private   int          lineCount = 1;
   protected boolean      expanded;
   protected boolean      separator;
   protected boolean      horizontal;
   /**
    * Numeric look selector. It chooses texture codes, margins, decorations, derived shades and
    * layout offsets throughout.
    */
   protected int          style;
   /**
    * Set by applyItem: 0 for a top-level item, 1 for top-level followed by a sub-item, 2 for a
    * sub-item, 3 for a sub-item followed by top-level. Several styles shift content and shrink
    * height by it.
    */
   protected int          iconState;
   private   String       text;
   /**
    * -1 left, 0 centred, 1 right; setAlignment sets it and drawLabel reads it.
    */
   private   int          alignment;
   protected Color[]      textColors;
   /**
    * Offset from the button's x to the left edge of the text block.
    */
   private   int          textX;
   /**
    * Wrapped text lines from the last wrapText call; only the first lineCount entries are drawn.
    */
   private   String[]     lines;
   /**
    * Horizontal layouts store the width available for text here. Vertical layouts store the widest
    * wrapped line. 0 means no text is drawn.
    */
   private   int          textWidth;
   private   MediaTracker mediaTracker;
   /**
    * Button width passed to the constructor. It is the texture width in paint and the wrapping
    * width in horizontal layouts.
    */
   protected int          width;





   protected synchronized void paintItems(Graphics g, String[] labels,
      boolean[] hasSubmenu, byte[] levels, int itemCount,
      int[] visibleIndices, Rectangle[] layouts, int selIndex, int count,
      boolean forward)
   {
   }





/**
*  Draw the arrow.
*/

   protected void drawArrow(Graphics g, int xo, int yo, int dx, int dy)
   {
      // The arrow fits an 8-pixel box whose left edge is 16 pixels in from the right of the
      // dx-wide area and which is vertically centred on totalHeight. For example, xo=0 and dx=100
      // give x=84, and totalHeight=24 gives y=yo+8.
      int i, x, y;

      // In horizontal style 9 the arrow moves 12 pixels further left.
      if (horizontal && style == 9)
      {
         xo -= 12;
      }

      x = xo + dx - 16;
      y = yo + totalHeight / 2 - 4;
      // Four passes build the glyph one step at a time. Which branch runs depends on style, so the
      // same loop draws a solid triangle, a thin chevron or a double chevron.
      for (i=0; i<4; i++)
      {
         if (style != 1 && style != 10)
         {
            // Solid triangle. Horizontally, pass i draws a vertical line from y+i+1 to y+7-i, so
            // the spans run 7, 5, 3 and 1 pixels and point right. Vertically, the same shrinking
            // spans are horizontal and point down.
            if (style != 4 && style != 6 && style != 7)
            {
               if (horizontal)
               {
                  g.drawLine(x + i + 2, y + i + 1, x + i + 2, y - i + 7);
               }
               else
               {
                  g.drawLine(x + i + 0, y + i + 2, x - i + 6, y + i + 2);
               }
            }
            else if (i < 2)
            {
               // Styles 4, 6 and 7 draw only two passes of a chevron: two lines meeting at an
               // apex, shifted one pixel per pass, giving a stroke two pixels thick.
               if (horizontal)
               {
                  g.drawLine(x + i + 5, y + 4, x + i + 2, y + 1);
                  g.drawLine(x + i + 5, y + 4, x + i + 2, y + 7);
               }
               else
               {
                  g.drawLine(x + 3, y + i + 5, x, y + i + 2);
                  g.drawLine(x + 3, y + i + 5, x + 6, y + i + 2);
               }
            }
         }
         else if (horizontal)
         {
            int t;

            // Styles 1 and 10 draw two chevrons. t takes the values 0, 1, 4 and 5, so passes 2 and
            // 3 repeat the first chevron 4 pixels further along, leaving a two-pixel gap.
            if (i > 1)
            {
               t = i + 2;
            }
            else
            {
               t = i;
            }

            g.drawLine(x + t + 2, y + 4, x + t - 1, y + 1);
            g.drawLine(x + t + 2, y + 4, x + t - 1, y + 7);
         }
         else
         {
            int t;

            if (i > 1)
            {
               t = i + 2;
            }
            else
            {
               t = i;
            }

            g.drawLine(x + 3, y + (t + 3), x, y + t);
            g.drawLine(x + 3, y + (t + 3), x + 6, y + t);
         }
      }
   }




   protected void paint(Graphics g)
   {
      int    flags;

      // The code is style plus 100 for vertical and style plus 200 for horizontal; for example,
      // style 5 gives 105 or 205. These codes select createTexture branches that differ from the
      // plain style codes used by drawBackground.
      flags = style + 100;
      if (horizontal) flags += 100;
      // The whole width by height area is painted in state 0 at the origin.
      drawTexture(g, 0, 0, width, height, 0, flags);
   }



/**
*  Draw the body of the button as an image.
*/

   protected Image createTexture(int left, int top, int width, int height,
      int colorIndex, int flags)
   {
      // Builds a width by height ARGB image pixel by pixel. For each of the three channels, the
      // if-blocks whose flags value matches set out[i], and later matching blocks overwrite
      // earlier ones. The value is clamped to 0..255, the alpha is cleared for transparent corners
      // or bodies, and the pixels are wrapped in a MemoryImageSource. top seeds the noise pattern;
      // a new image is built on every call.
      int                  x, y;
      int[]                pixels;
      boolean              borderFlag;
      boolean              leftBorder;
      boolean              rightBorder;
      int                  i;
      int                  alphaLevel;
      int                  base, base0;
      int                  dark, bright;
      int                  range, darkRange;
      int                  dark0, range0;
      int                  pc;
      int                  period;
      double               random;
      Color                color;
      int[]                rgb;
      int[]                rgbDark;
      int[]                rgbLight;
      int[]                rgbBase;
      int[]                rgbDark0;
      int[]                rgbLight0;
      int[]                out         = new int[3];

      // Row-major layout: pixel (x, y) lives at y*width+x, matching the scan width given to
      // MemoryImageSource.
      pixels = new int[width * height];

      // Colours for the requested state are unpacked into channel arrays. The state-0 light,
      // shadow and base colours are unpacked too, for the branches that always draw a state-0
      // frame or corner.
      color = baseColors[colorIndex];
      rgb = new int[] {color.getRed(), color.getGreen(), color.getBlue()};
      color = lightColors[colorIndex];
      rgbLight = new int[] {color.getRed(), color.getGreen(), color.getBlue()};
      color = shadowColors[colorIndex];
      rgbDark = new int[] {color.getRed(), color.getGreen(), color.getBlue()};
      color = lightColors[0];
      rgbLight0 = new int[] {color.getRed(), color.getGreen(), color.getBlue()};
      color = shadowColors[0];
      rgbDark0 = new int[] {color.getRed(), color.getGreen(), color.getBlue()};
      color = baseColors[0];
      rgbBase = new int[] {color.getRed(), color.getGreen(), color.getBlue()};

      // If an arithmetic error such as a zero divisor for a very small width is thrown, the whole
      // loop stops. Pixels not yet written stay 0, which is fully transparent black.
      try
      {
         for (y=0; y<height; y++)
         {
            for (x=0; x<width; x++)
            {
               alphaLevel = 255;
               // borderFlag marks the outer one-pixel ring. leftBorder covers the top and left
               // edges, rightBorder the bottom and right edges; corner pixels can belong to both.
               borderFlag = y == 0 || x == 0 || y == height - 1 || x == width - 1;
               leftBorder = y == 0 || x == 0;
               rightBorder = y == height - 1 || x == width - 1;

               for (i=0; i<3; i++)
               {
                  base = rgb[i];
                  base0 = rgbBase[i];
                  dark = rgbDark[i];
                  // range runs from shadow to light, and darkRange is its negation, so bright +
                  // darkRange * t fades from the light shade toward the shadow as t goes from 0 to
                  // 1.
                  range = rgbLight[i] - rgbDark[i];
                  bright = rgbLight[i];
                  darkRange = rgbDark[i] - rgbLight[i];
                  dark0 = rgbDark0[i];
                  range0 = rgbLight0[i] - rgbDark0[i];

                  // Flat body with a one-pixel bevel. States 0 and 1 get light top/left and dark
                  // bottom/right; state 2 reverses them so it looks pressed. rightBorder is tested
                  // after leftBorder in the first case, so the top-right and bottom-left corners
                  // end up dark.
                  if (flags == 102 || flags == 202 ||
                      (flags ==   2 && colorIndex >   0) || flags ==  15)
                  {
                     out[i] = base;
                     if (colorIndex < 2)
                     {
                        if (leftBorder) out[i] = bright;
                        if (rightBorder) out[i] = dark;
                     }
                     else
                     {
                        if (rightBorder) out[i] = bright;
                        if (leftBorder) out[i] = dark;
                     }
                  }

                  if (flags == 16)
                  {
                     // Flat base colour with a white outer ring.
                     out[i] = borderFlag ? 255 : base;
                  }

                  // Plain fill with the state's base colour and no edge treatment.
                  if ((flags ==   2 && colorIndex == 0) ||
                       flags ==   0 || flags == 100 || flags == 200)
                  {
                     out[i] = base;
                  }

                  // These codes produce a solid white surface.
                  if (flags == 113 || flags == 115 || flags == 213 || flags == 215 ||
                      flags == 116 || flags == 216 || flags == 103 || flags == 203 ||
                      flags == 214)
                  {
                     out[i] = 255;
                  }

                  // Black outer ring. Inside it, the first 16 columns take the base colour and the
                  // rest are white.
                  if (flags == 3)
                  {
                     if (borderFlag)
                     {
                        out[i] = 0;
                     }
                     else
                     {
                        if (x < 16)
                        {
                           out[i] = base;
                        }
                        else
                        {
                           out[i] = 255;
                        }
                     }
                  }

                  // Mid tone between light and shadow, outlined in the shadow colour on the border
                  // and on diagonal steps near the corners; the transparency block further down
                  // rounds the corners off.
                  if (flags == 4)
                  {
                     out[i] = (dark + bright) / 2;
                     if ((y == 0 || y == height - 1) && x == 4 && x == width - 5 ||
                         (y == 1 || y == height - 2) && (x == 3 || x == width - 4) ||
                         (y == 1 || y == height - 2) && (x == 2 || x == width - 3) ||
                         (y == 2 || y == height - 3) && (x == 1 || x == width - 2) ||
                         (y == 3 || y == height - 4) && (x == 1 || x == width - 2) ||
                         borderFlag)
                     {
                        out[i] = dark;
                     }
                  }

                  // Vertical gradient from the light shade at the top toward the shadow: y=0 gives
                  // bright, and the last row gives bright+darkRange*(height-1)/height.
                  if (flags == 104)
                  {
                     out[i] = bright + darkRange * y / height;
                  }

                  // The top ten rows fade from the light shade halfway to the shadow over a 20-row
                  // scale; y=9 gives bright+darkRange*9/20. The bottom ten rows continue from
                  // there: y=height-10 gives 11/20 and the last row gives the full shadow. Rows
                  // between are the flat mid tone.
                  if (flags == 204 || flags == 206)
                  {
                     if (y < 10)
                     {
                        out[i] = bright + darkRange * y / 20;
                     }
                     else
                     {
                        if (y > height - 11)
                        {
                           out[i] = bright + darkRange * (y - height + 21) / 20;
                        }
                        else
                        {
                           out[i] = (dark + bright) / 2;
                        }
                     }
                  }

                  // In non-zero states the inner area fades the other way, from the mid tone at
                  // the top (height-y=height gives darkRange/2) toward the light shade at the
                  // bottom, which looks inset. State 0 and the ring one pixel in use the normal
                  // top-light gradient.
                  if (flags ==   6)
                  {
                     if (colorIndex != 0 &&
                         y != 1 && y != height - 2 && x != 1 && x != width - 2)
                     {
                        out[i] = bright + darkRange * (height - y) / (2 * height);
                     }
                     else
                     {
                        out[i] = bright + darkRange * y / (2 * height);
                     }

                     // The outer ring and the four inner corner pixels take the shadow plus 30
                     // percent of the range; single light pixels at (2,2) and (width-3,2) add a
                     // highlight.
                     if (borderFlag || (y == 1 || y == height - 2) && (x == 1 || x == width - 2))
                     {
                        out[i] = dark + range * 3 / 10;
                     }

                     if (y == 2 && (x == 2 || x == width - 3))
                     {
                        out[i] = bright;
                     }
                  }

                  // Top row mid tone, bottom row full shadow, and between them a gradient from the
                  // light shade toward the mid tone.
                  if (flags == 106)
                  {
                     if (y == 0)
                     {
                        out[i] = (dark + bright) / 2;
                     }
                     else if (y == height - 1)
                     {
                        out[i] = dark;
                     }
                     else
                     {
                        out[i] = bright + darkRange * y / (2 * height);
                     }
                  }

                  // Glossy rounded body shared by several codes. The sub-steps below overwrite one
                  // another in order: base gradient, top highlight rows, end-cap shading, outline,
                  // glints, bottom highlight.
                  if (flags == 5 || flags == 105 || flags == 13 ||
                      (flags == 12 && colorIndex > 0) || flags == 112 || flags == 205 ||
                      flags == 212)
                  {
                     // The base level sits two thirds of the way up the range and adds
                     // range/2*y/height, so it grows lighter toward the bottom.
                     out[i] = dark + range * 2 / 3 +
                        range / 2 * y / height;
                     // Away from the ends, rows 1 to 3 form a highlight band: mid tone, pure
                     // white, then 90 percent of the light shade.
                     if (x > 4 && x < width - 5)
                     {
                        if (y == 1) out[i] = (dark + bright) / 2;
                        if (y == 2) out[i] = 255;
                        if (y == 3) out[i] = bright * 9 / 10;
                     }

                     // The five columns at each end replace that with a ramp driven by distance
                     // from the edge. For example, x=0 adds 30*y/height and x=4 adds 70*y/height,
                     // so the caps are darker than the middle.
                     if (x <= 4)
                     {
                        out[i] = dark + range * 2 / 3 +
                                 (x + 3) * 10 * y / height;
                     }

                     if (x >= width - 5)
                     {
                        out[i] = dark + range * 2 / 3 +
                                 (width - x + 3) * 10 * y / height;
                     }

                     // Shadow outline on the border and on diagonal steps near the corners,
                     // tracing a rounded edge about four pixels in radius.
                     if ((y == 0 || y == height - 1) && x == 4 && x == width - 5 ||
                         (y == 1 || y == height - 2) && (x == 3 || x == width - 4) ||
                         (y == 1 || y == height - 2) && (x == 2 || x == width - 3) ||
                         (y == 2 || y == height - 3) && (x == 1 || x == width - 2) ||
                         (y == 3 || y == height - 4) && (x == 1 || x == width - 2) ||
                         borderFlag)
                     {
                        out[i] = dark;
                     }

                     // Three white glint pixels near each top corner, at (4,3), (4,4) and (5,3)
                     // and their mirrors.
                     if ((x == 4 || x == width - 5) && (y == 3 || y == 4) ||
                         (x == 5 || x == width - 6) &&  y == 3)
                     {
                        out[i] = 255;
                     }

                     // The next-to-last row and the curved ends of the row above it take the mid
                     // tone, drawing a lower inner highlight.
                     if (x >  3 && x < width - 4 &&  y == height - 2 ||
                        (x == 2 || x == 3 || x == width - 4 || x == width - 3) &&
                         y == height - 3)
                     {
                        out[i] = (dark + bright) / 2;
                     }

                     // For code 13 only, the corner pixels outside the rounded edge are painted
                     // white; the other glossy codes make those pixels transparent instead.
                     if (flags == 13 &&
                       ((y == 0 || y == height - 1) && (x <  4 || x > width - 5) ||
                        (y == 1 || y == height - 2) && (x <  2 || x > width - 3) ||
                        (y == 2 || y == height - 3) && (x <  1 || x > width - 2) ||
                        (y == 3 || y == height - 4) && (x <  1 || x > width - 2))
                       )
                     {
                        out[i] = 255;
                     }
                  }

                  // Flat base body with a soft highlight in the top-left. Below row 4 it is plain
                  // base.
                  if (flags ==   1 || flags == 101 || flags == 201)
                  {
                     if (y > 4) out[i] = rgb[i];

                     // Rows 1 to 4 add a lift that shrinks row by row (20, 15, 9, 4) when the
                     // channel is under 200. Columns near the left add more; for example, row 2 at
                     // x=0 adds 15+12*4=63. Clamping later keeps the result at 255 or below.
                     if (y == 1)
                     {
                        out[i] = base + (base < 200 ? 20 : 1);
                        if (x < 14) out[i] += (14 - x) * 1;
                     }
                     else
                     {
                        if (y == 2)
                        {
                           out[i] = base + (base < 200 ? 15 : 1);
                           if (x < 12) out[i] += (12 - x) * 4;
                        }
                        else
                        {
                           if (y == 3)
                           {
                              out[i] = base + (base < 200 ? 9 : 1);
                              if (x < 9) out[i] += (9 - x) * 4;
                           }
                           else
                           {
                              if (y == 4)
                              {
                                 out[i] = base + (base < 200 ? 4 : 0);
                                 if (x < 6) out[i] += (6 - x) * 5;
                              }
                           }
                        }
                     }
                     // Column 1 of a channel under 200 is replaced by a vertical ramp, from
                     // base+50 at the top down to about base+20 at the bottom.
                     if (x == 1 && base < 200) out[i] = (base + 20 + (height - y) * 30 / height);
                     if (x == 2 && y > 4 && y < 14) out[i] += (14 - y) * 2;

                     // Outer ring, next-to-last row and two inner corner pixels darken to 80
                     // percent of the base.
                     if (borderFlag ||
                         y == 1 && x == 1 ||
                         y == 1 && x == width - 2 ||
                         y == height - 2 ||
                         x == 1 && y == height - 3)
                     {
                        out[i] = rgb[i] * 8 / 10;
                     }

                     // Bottom edge, right edge and two lower inner corners darken further, to 60
                     // percent; this block runs later, so it wins where the two overlap.
                     if ((y == height - 1 && x > 1 && x < width - 2) ||
                         y == height - 2 && x == 1 ||
                         y == height - 2 && x == width - 2 ||
                         y > 1 && y < height - 2 && x == width - 1)
                     {
                         out[i] = rgb[i] * 6 / 10;
                     }

                     // For code 1 only, the rounded-corner pixels take the state-0 base colour.
                     if (((y == 0 || y == height - 1) && (x < 2 || x > width - 3) ||
                         (y == 1 || y == height - 2) && (x < 1 || x > width - 2)) &&
                         flags == 1)
                     {
                         out[i] = base0;
                     }
                  }

                  // Horizontally this branch gives a flat mid tone. Otherwise rows fade from
                  // shadow up to light over the first quarter, then back down to shadow over the
                  // remaining three quarters. For example, height=20 gives dark at y=0, bright at
                  // y=5 and bright+darkRange/15 at y=6.
                  if (flags == 109 || flags == 108)
                  {
                     if (horizontal && flags != 308)
                     {
                        out[i] = (dark + bright) / 2;
                     }
                     else
                     {
                        // The vertical profile peaking at one quarter of the height recurs in
                        // several branches below.
                        if (y > height / 4)
                        {
                           out[i] = bright + darkRange * (y - height / 4) / (3 * height / 4);
                        }
                        else
                        {
                           out[i] = dark + range * y * 4 / height;
                        }
                     }
                  }

                  // Horizontally this averages two profiles. v ramps from shadow to light across
                  // the outer sixth at each end. w peaks at one sixth of the width and then falls;
                  // beyond two thirds of the width it goes below the shadow, and the clamp at the
                  // end limits it. Vertically it uses the quarter-peak profile.
                  if (flags == 8 || flags == 208)
                  {
                     if (horizontal)
                     {
                        int u, v, w;

                        // u is the distance from the nearer side; it is not clamped to 0 at x=0.
                        u = x < width / 2 ? x : width - x;
                        v = w = 0;
                        if (u > width / 6)
                           v = bright;
                        else
                           v = dark + range * u * 6 / width;
                        // At x=width/6, w equals bright; at x=width/2 it has fallen two thirds of
                        // the way to the shadow.
                        if (x > width / 6)
                           w = bright + darkRange * (x - width / 6) / (3 * width / 6);
                        else
                           w = dark + range * x * 6 / width;
                        out[i] = (v + w) / 2;
                     }
                     else if (y > height / 4)
                     {
                        out[i] = bright + darkRange * (y - height / 4) / (3 * height / 4);
                     }
                     else
                     {
                        out[i] = dark + range * y * 4 / height;
                     }
                  }

                  // The quarter-peak profile runs across x when horizontal and down y when
                  // vertical. This is the gradient for code 308, which drawDecoration uses for
                  // vertical style 9.
                  if (flags ==   9 || flags == 209 || flags == 308)
                  {
                     if (horizontal)
                     {
                        if (x > width / 4)
                        {
                           out[i] = bright + darkRange * (x - width / 4) / (3 * width / 4);
                        }
                        else
                        {
                           out[i] = dark + range * x * 4 / width;
                        }
                     }
                     else
                     {
                        if (y > height / 4)
                        {
                           out[i] = bright + darkRange * (y - height / 4) / (3 * height / 4);
                        }
                        else
                        {
                           out[i] = dark + range * y * 4 / height;
                        }
                     }

                     // Code 9 cuts a recessed slot into the gradient. inset is 16 horizontally and
                     // 4 vertically, and the slot spans y 5..height-5 and x
                     // inset+1..width-inset-2. Its top and next-to-bottom rows are shadow, its
                     // bottom row is light, and its interior is black.
                     if (flags == 9)
                     {
                        // The wider horizontal inset leaves room for the two bars drawn just
                        // outside the slot.
                        int inset = horizontal ? 16 : 4;
                        if (y > 4 &&
                            x > inset &&
                            y < height - 4 &&
                            x < width - inset - 1)
                        {
                           if (y == 5 || y == height - 6)
                           {
                              out[i] = dark;
                           }
                           else if (y == height - 5)
                           {
                              out[i] = bright;
                           }
                           else
                           {
                              out[i] = 0;
                           }
                        }

                        if (horizontal)
                        {
                           // The bars occupy columns inset-4 and inset-3 on the left and
                           // width-inset+2 and width-inset+3 on the right, over the same rows as
                           // the slot.
                           if ((x < inset - 2 && x > inset - 5) ||
                               (x > width - inset + 1 && x < width - inset + 4))
                           {
                              if (y > 4 && y < height - 4)
                              {
                                 if (y == 5)
                                 {
                                    out[i] = dark;
                                 }
                                 else if (y == height - 5)
                                 {
                                    out[i] = bright;
                                 }
                                 else
                                 {
                                    // The column nearer the slot is 80 percent of the light shade.
                                    // The column further out is dark + darkRange/2, which lies
                                    // beyond the shadow, so it ends up darker than the shadow and
                                    // is clamped at 0 if needed.
                                    if (x == inset - 3 ||
                                        x == width - inset + 3)
                                    {
                                       out[i] = bright * 8 / 10;
                                    }
                                    else
                                    {
                                       if (y == 5 ||
                                           y == height - 6 ||
                                           x == inset - 4 ||
                                           x == width - inset + 2)
                                       {
                                          out[i] = dark + darkRange / 2;
                                       }
                                       else
                                       {
                                          out[i] = 255;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  // Code 210 is a flat shade 30 percent above the shadow. Codes 10 and 110 use the
                  // quarter-peak profile in state 0. In other states they rise from shadow to
                  // light over the top three quarters and fall back to shadow in the last quarter,
                  // which reads as pressed.
                  if (flags ==  10 || flags == 110 || flags == 210)
                  {
                     if (flags == 210)
                     {
                        out[i] = (dark + range * 3 / 10);
                     }
                     else
                     {
                        if (colorIndex == 0)
                        {
                           if (y > height / 4)
                           {
                              out[i] = bright + darkRange * (y - height / 4) / (3 * height / 4);
                           }
                           else
                           {
                              out[i] = dark + range * y * 4 / height;
                           }
                        }
                        else
                        {
                           // For example, with height=40 and y=35, the result is
                           // bright+darkRange*5/10, halfway back toward the shadow.
                           if (y > 3 * height / 4)
                           {
                              out[i] = bright + darkRange * (y - 3 * height / 4) / (height / 4);
                           }
                           else
                           {
                              out[i] = dark + range * y / (3 * height / 4);
                           }
                        }
                     }

                     // A shadow outline is drawn first. The four outer corners and the inner rows
                     // 1 and height-2 are then overwritten with the light shade.
                     if (borderFlag)
                     {
                        out[i] = dark;
                     }

                     if (y == 0 && (x == 0 || x == width - 1) ||
                         y == height - 1 && (x == 0 || x == width - 1) ||
                         y == 1 && x > 1 && x < width - 2 ||
                         y == height - 2 && x > 1 && x < width - 2)
                     {
                        out[i] = bright;
                     }
                  }

                  // Textured noise surface for codes 111, 211, 14 and 114.
                  if (flags == 111 || flags == 211 || flags ==  14 || flags == 114)
                  {
                     int quarter, center, offset;

                     // Noise pattern seeded per row.
                     quarter = width / 4;
                     center = width / 2 - Math.abs(width / 2 - x);
                     // The seed depends only on the row and top, not on the channel. All three
                     // channels therefore get the same offset and period, and redrawing gives the
                     // same pattern.
                     Random r = new Random(y + top + 1234);
                     random = r.nextDouble();
                     offset = (int)(100 * random);
                     random = r.nextDouble();
                     period = (int)(200 * random);
                     // pc is a position in a repeating triangle wave: the period is 100..299,
                     // offset is 0..99, and each row is shifted by 17 pixels. Reducing pc modulo
                     // the period and then folding it at the halfway point bounds it by period/2.
                     pc = x + offset + y * 17;
                     period += 100;
                     while (pc > period) pc -= period;
                     if (pc >= period / 2) pc = period - pc;
                     // Mid tone minus 10, plus up to 30 rising toward the centre of the width
                     // (capped once a quarter of the width in), minus up to 25 from the wave. For
                     // example, width=80 and x=40 give quarter=20 and center=40, so the full +30
                     // applies.
                     out[i] = (bright + dark) / 2 - 10 +
                              30 * Math.min(quarter, center) / quarter -
                              50 * pc / period;

                     // Beveled edges.
                     if (colorIndex >= 2 && flags == 14)
                     {
                        // Pressed states of code 14 swap the bevel, giving shadow top/left and
                        // light bottom/right.
                        if (y == 0 || x == 0)
                        {
                           out[i] = dark;
                        }

                        if (y == height - 1 || x == width - 1)
                        {
                           out[i] = bright;
                        }
                     }
                     else
                     {
                        if (y == 0 || x == 0)
                        {
                           out[i] = bright;
                        }

                        if (y == height - 1 || x == width - 1)
                        {
                           out[i] = dark;
                        }
                     }
                  }

                  // Framed panel for code 11.
                  if (flags == 11)
                  {
                     int    t1;

                     // t1 is the smaller dimension. The top band is bounded by diagonals from the
                     // top corners (y<x and y<width-x) and is 1 percent brighter than the mid
                     // tone; the matching bottom band is 2 percent darker. The left part of the
                     // remainder is the plain mid tone and the right part 1 percent darker, giving
                     // a faint bevel.
                     t1 = Math.min(width, height);
                     if (y < t1 / 2 &&
                         y < x &&
                         y < width - x)
                     {
                        out[i] = (dark +
                                  bright) /
                                  2 * 101 / 100;
                     }
                     else if (height - y < t1 / 2 &&
                        height - y < x &&
                        height - y < width - x)
                     {
                        out[i] = (dark +
                                  bright) /
                                  2 *  98 / 100;
                     }
                     else
                     {
                        if (x < t1 / 2)
                        {
                           out[i] = (dark + bright) / 2 * 100 / 100;
                        }
                        else
                        {
                           out[i] = (dark + bright) / 2 *  99 / 100;
                        }
                     }

                     // A two-pixel frame in 60 percent of the state-0 shadow overrides all of
                     // that. Its outer pixels then get their own shades: state-0 shadow on top,
                     // 120 percent at the bottom, 80 percent at the inner corners, and a
                     // shadow-to-light gradient down the sides.
                     if (y < 2 ||
                         y > height - 3 ||
                         x < 2 ||
                         x > width - 3)
                     {
                        out[i] = dark0 * 6 / 10;
                     }

                     if (y == 0 && x > 1 && x < width - 2 ||
                         y == 1 && x == 1 ||
                         y == 1 && x == width - 2)
                     {
                        out[i] = dark0;
                     }

                     else if (y == height - 1 && x > 1 && x < width - 2 ||
                              y == height - 2 && x == 1 ||
                              y == height - 2 && x == width - 2)
                     {
                        out[i] = dark0 * 12 / 10;
                     }

                     else if ((y == 2 || y == height - 3) &&
                              (x == 2 || x == width - 3))
                     {
                        out[i] = dark0 * 8 / 10;
                     }

                     else if ((x == 0 || x == width - 1) &&
                              y > 1 && y < height - 2)
                     {
                        out[i] = dark0 + range0 * y / height;
                     }
                  }

                  // Every branch can overshoot, from summed lifts or extrapolated gradients, so
                  // each channel is clamped to 0..255 before packing.
                  out[i] = Math.min(255, Math.max(0, out[i]));
               }

               // Transparent pixels for hidden bodies and rounded corners.
               if (flags == 12 && colorIndex == 0)
               {
                  // In state 0, codes 12 and vertical 14 are fully transparent, so only the
                  // non-zero states of those styles show a body.
                  alphaLevel = 0;
               }

               if (flags == 14 && !horizontal && colorIndex == 0)
               {
                  alphaLevel = 0;
               }

               // Two-pixel rounded corners: the two outermost pixels of the top and bottom rows
               // and the corner pixel of the rows next to them are made transparent.
               if ((flags == 11 || flags ==  1 || flags == 101 ||
                    flags ==  6 || flags == 201) &&
                    ((y == 0 || y == height - 1) && (x < 2 || x > width - 3) ||
                     (y == 1 || y == height - 2) && (x < 1 || x > width - 2)))
               {
                  alphaLevel = 0;
               }

               // Four-pixel rounded corners for the glossy and outlined codes. The pixels removed
               // per row from the edge count 4, 2, 1 and 1, matching the outline drawn above.
               if ((flags ==  4 || flags ==  5 || flags == 105 ||
                    (flags == 12 && colorIndex > 0) ||
                     flags == 112 || flags == 205 || flags == 212) &&
                   ((y == 0 || y == height - 1) && (x <  4 || x > width - 5) ||
                    (y == 1 || y == height - 2) && (x <  2 || x > width - 3) ||
                    (y == 2 || y == height - 3) && (x <  1 || x > width - 2) ||
                    (y == 3 || y == height - 4) && (x <  1 || x > width - 2)))
               {
                  alphaLevel = 0;
               }

               // Packed as ARGB in the default colour model, with alpha in the top byte.
               pixels[y * width + x] = alphaLevel << 24 |
                  out[0] << 16 | out[1] << 8 | out[2];
            }
         }
      } catch (Exception ie) {}

      // Scan width equals width with offset 0, matching the row-major indexing above.
      Image image = applet.createImage(new MemoryImageSource(width, height, pixels, 0, width));
      return image;
   }




   protected void drawTexture(Graphics g, int x, int y, int w, int h, int colorIndex, int flags)
   {
      // The image is rebuilt on every call and drawn with its top-left corner at (x, y). y also
      // seeds the noise rows, so the same surface drawn at another height shows a different
      // pattern.
      Image image = createTexture(x, y, w, h, colorIndex, flags);
      g.drawImage(image, x, y, null);
   }




   protected Image createPattern(int left, int top, int dx, int dy, int kind)
   {
      return null;
   }




/**
*  Draw the body of the button.
*/

   protected void drawBackground(Graphics g, int x, int y, int dx, int dy, int colorIndex)
   {
      // Margins.
      int xo = 0, yo = 0;

      // Insets the body from the button edge by a margin that depends on style and orientation,
      // and texturises the remaining area using the plain style number as the code. The area
      // shrinks by twice each margin: for example, vertical style 2 gets xo=1 and yo=3, so the
      // texture is dx-2 by dy-6. Horizontal and vertical swap which axis takes each margin.
      if (horizontal)
      {
         if (style ==  2 || style ==  4 || style ==  5 || style == 12 || style == 13)
         {
            yo = 1;
         }

         if (style ==  3 || style == 11) yo = 3;

         if (style ==  1 ||
             style ==  2 || style ==  4 || style ==  5 ||
             style == 11 || style == 12) xo = 3;

         if (style == 6) xo = 2;
      }
      else
      {
         if (style ==  2 || style ==  4 || style ==  5 || style == 12 || style == 13)
         {
            xo = 1;
         }

         if (style ==  3 || style == 10 || style == 11) xo = 3;

         if (style ==  1 || style ==  2 || style ==  4 || style ==  5 ||
             style == 11 || style == 12 || style == 14) yo = 3;

         if (style == 6) yo = 2;
      }

      // Actually texturize the body.
      drawTexture(g, x + xo, y + yo, dx - xo * 2, dy - yo * 2, colorIndex, style);
   }




/**
*  Draw a grid of small embossed dots.
*/

   protected void drawDots(Graphics g, int x, int y, int dx, int dy)
   {
      // Lays out embossed dots on a 4-pixel pitch: rows = dy/4-2 and cols = dx/4-1, with offset
      // centring the rows vertically. For example, dy=20 gives 3 rows and offset (20-12+2)/2 = 5.
      // When dy is below 12, rows is 0 or less and nothing is drawn.
      int rows, cols, offset;
      int r, c, px, py;

      rows = dy / 4 - 2;
      cols = dx / 4 - 1;
      offset = (dy - rows * 4 + 2) / 2;
      for (r=0; r<rows; r++)
      {
         for (c=0; c<cols; c++)
         {
            px = x + c * 4 + 3;
            py = y + r * 4 + offset;
            // Each dot is one shadow pixel with one light pixel diagonally below-right, which
            // makes it look raised.
            g.setColor(shadowColors[0]);
            g.drawLine(px, py, px, py);
            px++;
            py++;
            g.setColor(lightColors[0]);
            g.drawLine(px, py, px, py);
            // Dots not in the last row or column get a second shadow/light pair two pixels further
            // along the diagonal, so the pairs run into the neighbouring cell.
            if (r < rows - 1 && c < cols - 1)
            {
               px++;
               py++;
               g.setColor(shadowColors[0]);
               g.drawLine(px, py, px, py);
               px++;
               py++;
               g.setColor(lightColors[0]);
               g.drawLine(px, py, px, py);
            }
         }
      }
   }




   protected void drawIcon(Graphics g, int x, int y, int dx, int dy)
   {
      // The icon is centred vertically within totalHeight.
      int iconTop = (totalHeight - iconHeight) / 2;

      // The same style list that applyItem shrinks moves the icon 2 pixels down for iconState 1
      // and up for 3; drawLabel applies the same shift to the text, so the two stay aligned.
      if (style ==  1 || style ==  3 || style ==  4 || style ==  5 ||
          style ==  9 || style == 11 || style == 13)
      {
         if (iconState == 1) y += 2;
         if (iconState == 3) y -= 2;
      }

      // iconWidth is 0 unless layoutItem loaded an icon, so nothing is drawn without one.
      if (iconWidth > 0) g.drawImage(icon, x + iconX, y + iconTop, null);
   }




   private void drawPixelGlyphs(Graphics g, int x, int y, int dx, int dy)
   {
      // Twenty-five digits, one per pixel of a 5x5 block, read row by row.
      String s = "0212021552156462633404340";
      int    i = 0, k, c;
      Color  colors[];

      colors = new Color[6];
      colors[0] = Color.black;
      colors[1] = shadowColors[0].darker();
      colors[2] = Color.white;
      colors[3] = lightColors[0];
      colors[4] = shadowColors[0].darker().darker();
      colors[5] = shadowColors[0];

      // Each digit minus 1 indexes the six-colour palette above. A digit 0 gives -1 and leaves
      // that pixel undrawn, as does any value outside 0..5.
      for (i=0; i<5; i++)
      {
         for (k=0; k<5; k++)
         {
            c = 0;
            try { c = Integer.parseInt(s.substring(i * 5 + k, i * 5 + k + 1)) - 1; }
            catch (Exception ie) {}
            if (c > -1 && c < 6)
            {
               g.setColor(colors[c]);
               // The block sits 7 pixels right of x and is centred on dy/2, from y+dy/2-2 to
               // y+dy/2+2.
               g.drawLine(x + k + 7, y + i + dy / 2 - 2, x + k + 7, y + i + dy / 2 - 2);
            }
         }
      }
   }




   protected void drawDecoration(Graphics g, int left, int top, int dx, int dy)
   {
      // Decorative lines.
      int i;

      // Style 9 overlays its own texture. Horizontally this is the slotted code 9, inset 3 from
      // the top and 7 shorter than dy. Vertically it is the plain gradient code 308 over the full
      // area, later covered by dots.
      if (style == 9)
      {
         if (horizontal)
         {
            drawTexture(g, left, top + 3, dx, dy - 7, 0, 9);
         }
         else
         {
            drawTexture(g, left, top, dx, dy, 0, 308);
         }
      }

      // Horizontal style 10 overlays the full area with code 10.
      if (horizontal && style == 10)
      {
         drawTexture(g, left, top, dx, dy, 0, 10);
      }

      // Styles 2 and 12 draw a groove through the middle: a shadow line followed by a light line
      // one pixel below or to the right. The groove runs across the button's full width or height,
      // minus the margin at each end, rather than across dx or dy.
      if (style == 12 || style == 2)
      {
         int margin = style == 2 ? 3 : 7;
         g.setColor(shadowColors[0]);
         if (horizontal)
         {
            g.drawLine(margin, top + dy / 2 - 1, width - margin - 1, top + dy / 2 - 1);
         }
         else
         {
            g.drawLine(left + dx / 2 - 1, margin, left + dx / 2 - 1, height - margin - 1);
         }

         // Style 12 uses a brighter light line than style 2.
         if (style == 12)
            g.setColor(lightColors[0].brighter());
         else
            g.setColor(lightColors[0]);

         if (horizontal)
         {
            g.drawLine(margin, top + dy / 2, width - margin - 1, top + dy / 2);
         }
         else
         {
            g.drawLine(left + dx / 2, margin, left + dx / 2, height - margin - 1);
         }
      }

      // Styles 0 and 4 draw three etched lines, each a shadow line with a light line one pixel
      // below, at dy/2+3, dy/2-1 and dy/2-5. For example, dy=20 puts shadow lines at top+13, top+9
      // and top+5.
      if (style == 4 || style == 0)
      {
         g.setColor(shadowColors[0]);
         for (i=0; i<3; i++)
         {
            // The lines start 5 pixels in from the left and stop 7 pixels short of the right.
            g.drawLine(left + 5, top + dy / 2 + (3 - i * 4),
                       left + dx - 7, top + dy / 2 + (3 - i * 4));
         }

         g.setColor(lightColors[0]);
         for (i=0; i<3; i++)
         {
            g.drawLine(left + 5, top + dy / 2 + (4 - i * 4),
                       left + dx - 7, top + dy / 2 + (4 - i * 4));
         }
      }

      // Dot grids cover styles 6, 8, 10 and 1, and style 9 when vertical; for vertical style 9
      // they lie over the gradient drawn above.
      if (style == 6 ||
         (style == 9 && !horizontal) ||
          style == 10 || style == 8)
      {
         drawDots(g, left, top, dx, dy);
      }

      if (style == 1)
      {
         drawDots(g, left, top, dx, dy);
      }

      // Style 11 draws its pixel glyph near the left. Horizontal buttons get a second one starting
      // at dx-20, which with the internal 7-pixel shift lands 13 pixels from the right.
      if (style == 11)
      {
         drawPixelGlyphs(g, left + 2, top, dx, dy);
         if (horizontal)
            drawPixelGlyphs(g, dx - 20, top, dx, dy);
      }
   }




   protected void drawLabel(Graphics g, int x, int y, int dx, int dy, int colorIndex, boolean underline)
   {
      int baseX = 0;
      int top   = 0;
      int width = 0;
      int i     = 0;
      int v     = 0;

      // The block of lineCount lines is centred in totalHeight; top is the baseline of the first
      // line, which is why the ascent is added.
      top = (totalHeight - lineCount * lineHeight) / 2 + metrics.getAscent();
      g.setColor(textColors[colorIndex]);
      g.setFont(font);

      // textWidth 0 means layout found no room or no text, so nothing is drawn.
      if (textWidth > 0)
      {
         for (i=0; i<lineCount; i++)
         {
            baseX = x + textX;
            width = metrics.getTextWidth(lines[i]);
            // Right alignment (1) pushes each line to the end of textWidth, and centring (0)
            // splits the slack. Left alignment (-1) keeps baseX at textX.
            if (alignment ==  1) baseX = x + textX + (textWidth - width);
            if (alignment ==  0) baseX = x + textX + (textWidth - width) / 2;
            // Each later line sits one lineHeight below the previous one.
            v = y + (top + i * lineHeight);
            if (style ==  1 || style ==  3 || style ==  4 || style ==  5 ||
                style ==  9 || style == 11 || style == 13)
            {
               if (iconState == 1) v += 2;
               if (iconState == 3) v -= 2;
            }

            g.drawString(lines[i], baseX, v);
            // The underline is drawn only for non-zero states; it sits 2 pixels below the baseline
            // and spans the line's measured width.
            if (colorIndex > 0 && underline)
            {
               g.drawLine(baseX, v + 2, baseX + width, v + 2);
            }
         }
      }
   }




   protected void drawText(Graphics g, String displayText, Rectangle box, int mode, int bezel, int center, boolean hot)
   {
   }




   protected Image[] getImages()
   {
      return null;
   }




   protected SizedFont getFont()
   {
      return font;
   }




   private Image loadImage(String fileName)
   {
      // A null or empty name means no icon, and null is returned without touching the cache.
      if (fileName == null || fileName.length() < 1) return null;

      Object object = null;
      Image  image  = null;

      try
      {
         // A cache hit is returned directly; only a miss triggers a load.
         object = imageCache.get(fileName);
         image = (Image)object;
         if (object == null)
         {
            try
            {
               image = applet.getImage(codeBase, fileName);
               mediaTracker.addImage(image, 0);
               // Blocks until every image registered with the tracker under id 0 has loaded, so
               // the icon's width and height are known when layoutItem reads them.
               mediaTracker.waitForAll();
               imageCache.put(fileName, image);
            }
            catch (Exception ie)
            {
               // A failed or interrupted load caches a blank 1x1 image under the name, so the same
               // file is not requested again.
               image = applet.createImage(1, 1);
               imageCache.put(fileName, image);
            }
         }
      }
      catch (Exception ie) {}

      return image;
   }




   protected Image[] createImages(int itemCount, int[] visibleIndices, String[] labels,
      Rectangle[] layouts, boolean[] hasSubmenu, byte[] levels)
   {
      return null;
   }




   protected Image[] createImageSet(int count, int[] selectionMap, String[] visibleTextArray,
      Rectangle[] rectangleArray, boolean[] hotTextArray)
   {
      return null;
   }




   protected Rectangle[] createRegions(int itemCount, int[] visibleIndices, String[] labels,
      boolean[] hasSubmenu, byte[] levels)
   {
      return null;
   }




   protected Rectangle[] createRegionSet(int count, int[] selectionMap, String[] visibleTextArray,
      boolean[] hotTextArray)
   {
      return null;
   }




   protected int[] zeroIndices(int count, int itemCount, byte[] levels)
   {
      int[] items = new int[count];
      int   found = 0;
      int   i;

      // Collects the positions among the first itemCount entries whose level is 0. The unused
      // tail of the array stays 0, and itemCount must not exceed levels.length or count.
      for (i=0; i<itemCount; i++)
      {
         if (levels[i] == 0)
         {
            items[found] = i;
            found++;
         }
      }

      return items;
   }




/**
*  Initialize the button.
*/

   public ThemedButton(Applet applet, int initialWidth, int initialHeight)
   {
      super();

      // One slot per state; the colour arrays stay empty until setColors and setTextColors run,
      // and both must run before any drawing.
      baseColors = new Color[3];
      textColors = new Color[3];
      shadowColors = new Color[3];
      lightColors = new Color[3];

      width = initialWidth;
      height = initialHeight;
      this.applet = applet;
      mediaTracker = new MediaTracker(applet);
      // Base URL that loadImage resolves icon names against.
      codeBase = applet.getCodeBase();
      iconNames = new String[3];
      imageCache = new Hashtable();
      compact = false;
   }




   private int blendChannel(int c1, int c2, int pivot)
   {
      try
      {
         // Moves one channel c1 toward a target c2 around a pivot (the colour's lightness). A
         // channel that is exactly 0 changes only for a high target: c2=200 gives (200-128)*2 =
         // 144. A channel that is exactly 255 changes only for a low target: c2=100 gives 200.
         if (c1 ==  0)
         {
            if (c2 > pivot && c2 > 128) c1 = (c2 - 128) * 2;
         }
         else if (c1 == 255)
         {
            if (c2 < pivot && c2 < 128) c1 = c2 * 2;
         }
         else
         {
            if (c2 > pivot)
            {
               // A target above the pivot pushes c1 toward 255 in proportion. For example, c1=100,
               // c2=200 and pivot=150 give 100 + 155*50/105 = 173.
               c1 += (255 - c1) * (c2 - pivot) / (255 - pivot);
            }
            else
            {
               // Otherwise c1 is scaled by c2/pivot: c1=100, c2=60 and pivot=150 give 40. A pivot
               // of 0 throws here, and the catch returns c1 unchanged.
               c1 = (c1 * c2) / pivot;
            }
         }

         c1 = Math.max(0, Math.min(255, c1));
      }
      catch (Exception ie) {}

      return c1;
   }





/**
*  Extract and store the options present on the options parameter.  These will
*  be used to determine which text and icon files need to be loaded by the
*  button, and if the separator option is in effect.
*/

   protected void parseOptions(String stateFlags)
   {
      StringTokenizer fields;
      String          field;
      int             i, k, length;
      String          temp;

      // All outputs are reset first, so fields missing from the string do not carry over from the
      // previous item.
      text = "";
      for (i=0; i<3; i++) iconNames[i] = null;
      separator = false;

      if (stateFlags != null && stateFlags.length() > 0)
      {
         // Fields are separated by semicolons and matched by case-insensitive prefix. The value
         // starts after 5 characters, that is, the prefix plus one separator character:
         // "text=Home" yields "Home". A later text or icon field replaces an earlier one.
         fields = new StringTokenizer(stateFlags, ";");

         while (fields.hasMoreTokens())
         {
            field = fields.nextToken();
            length = field.length();

            if (field.toLowerCase().startsWith("text"))
            {
               text = field.substring(Math.min(5, length), length);
            }

            // Any field beginning with "separator" turns the separator on; its value is ignored.
            if (field.toLowerCase().startsWith("separator"))
            {
               separator = true;
            }

            if (field.toLowerCase().startsWith("icon"))
            {
               temp = field.substring(Math.min(5, length), length);
               if (temp.length() > 0)
               {
                  // Up to three comma-separated names, one per state. Missing later states repeat
                  // the previous name, so "icon=a.gif,b.gif" gives a.gif, b.gif, b.gif.
                  StringTokenizer fields1 = new StringTokenizer(temp, ",");
                  for (k=0; fields1.hasMoreTokens() && k < 3; k++)
                     iconNames[k] = fields1.nextToken();
                  if (iconNames[1] == null && iconNames[0] != null)
                     iconNames[1] = iconNames[0];
                  if (iconNames[2] == null && iconNames[1] != null)
                     iconNames[2] = iconNames[1];
               }
            }
         }
      }
   }




   protected void setAlignment(String paramValue)
   {
      // Anything other than "left" or "right", including null or empty, means centred.
      alignment = 0;
      if (paramValue == null || paramValue.length() < 1) return;
      if (paramValue.equalsIgnoreCase("left"))  alignment = -1;
      if (paramValue.equalsIgnoreCase("right")) alignment =  1;
   }




/**
*  Set the colors based on the parameter.  There are three base colors, one
*  for each state; lighter and darker shades are derived from them.  If no
*  parameter is given, the default base colors get their shades the same way.
*/

   protected void setColors(String paramValue)
   {
      // Defaults apply per state when the parameter is missing or an entry is not valid hex.
      baseColors[0] = Color.white;
      baseColors[1] = Color.yellow;
      baseColors[2] = Color.blue;
      if (paramValue == null || paramValue.length() < 1)
         paramValue = "";
      // Up to three hex RGB values separated by commas. As with icons, missing states repeat the
      // previous value, so a single value colours all three states.
      StringTokenizer fields = new StringTokenizer(paramValue, ",");
      String[] items = new String[3];
      int  i;
      for (i=0; i<3; i++) items[i] = null;
      for (i=0; fields.hasMoreTokens() && i < 3; i++)
         items[i] = fields.nextToken();
      if (items[1] == null && items[0] != null) items[1] = items[0];
      if (items[2] == null && items[1] != null) items[2] = items[1];
      for (i=0; i<3; i++)
      {
         try
         {
            if (items[i] != null) baseColors[i] = new Color(Integer.parseInt(items[i], 16));
         }
         catch (Exception ie) {}
      }
      for (i=0; i<3; i++)
      {
         // For positive styles the shades are derived by blendChannel around the colour's
         // lightness av, the midpoint of its largest and smallest channel. zt is a light target
         // and at a dark target.
         if (style > 0)
         {
            Color  c1;
            int    av;
            int    r, g, b;
            int    r1, g1, b1;
            int    r2, g2, b2;
            int    r3, g3, b3;
            int    r4, g4, b4;
            int    at, zt;

            c1 = baseColors[i];
            r = c1.getRed();
            g = c1.getGreen();
            b = c1.getBlue();
            // For example, mid grey 128 gives av=128, zt=255-42=213 and at=85. blendChannel then
            // gives a light shade of 213 and a shadow of 85 per channel.
            av = (Math.max(Math.max(r, g), b) + Math.min(Math.min(r, g), b)) / 2;
            zt = 255 - (av) / 3;
            at = av * 2 / 3;
            // Style 9 halves the dark target, giving a deeper shadow.
            if (style == 9) at = av / 3;
            r2 = blendChannel(r, zt, av);
            r3 = blendChannel(r, at, av);
            g2 = blendChannel(g, zt, av);
            g3 = blendChannel(g, at, av);
            b2 = blendChannel(b, zt, av);
            b3 = blendChannel(b, at, av);
            // Styles 2, 4-6 and 10-15 average the blended shades with AWT's brighter() and
            // darker() results. The other positive styles use the blended shades alone.
            if ((style == 2) || (style >= 4) && (style <= 6) ||
                (style >=10) && (style <=15))
            {
               Color ct1, ct2;
               ct1 = baseColors[i].brighter();
               r1 = ct1.getRed();
               g1 = ct1.getGreen();
               b1 = ct1.getBlue();
               lightColors[i] = new Color((r2 + r1) / 2, (g2 + g1) / 2, (b2 + b1) / 2);
               ct2 = baseColors[i].darker();
               r4 = ct2.getRed();
               g4 = ct2.getGreen();
               b4 = ct2.getBlue();
               shadowColors[i] = new Color((r3 + r4) / 2, (g3 + g4) / 2, (b3 + b4) / 2);
            }
            else
            {
               lightColors[i] = new Color(r2, g2, b2);
               shadowColors[i] = new Color(r3, g3, b3);
            }
         }
         else
         {
            // Style 0 and negative styles use plain brighter() and darker().
            lightColors[i] = baseColors[i].brighter();
            shadowColors[i] = baseColors[i].darker();
         }
      }
   }




   protected void setFont(String name)
   {
      StringTokenizer fields;
      String items[] = new String[3];
      String face = "Verdana";
      int    type = Font.PLAIN;
      int    size = 11;
      int    i;
      // The parameter is "face,size,style". With no parameter the result is Verdana 11 plain.
      if (name != null && name.length() > 0)
      {
         fields = new StringTokenizer(name, ",");
         // items[2] starts as an empty string so that the bold test below still works when only
         // one or two fields are given.
         items[0] = "Verdana";
         items[1] = "11";
         items[2] = "";
         for (i=0; fields.hasMoreTokens() && i < 3; i++)
            items[i] = fields.nextToken();
         if (items[0] != null) face = items[0];
         if (items[1] != null)
         {
            try
            {
               // Sizes are clamped to 6..72; a non-numeric size falls back to 11.
               size= Integer.parseInt(items[1]);
               if (size < 6) size = 6;
               if (size > 72) size = 72;
            }
            catch (Exception ie)
            {
               size = 11;
            }
         }
         // Only "bold", in any case, changes the style; anything else stays plain.
         if (items[2].equalsIgnoreCase("bold"))
         {
            type = Font.BOLD;
         }
      }

      font = new SizedFont(face, type, size);
      metrics = new FontMetricsWrapper(font);
      // Every later layout step depends on lineHeight and metrics, so this must run before
      // layoutItem.
      lineHeight = metrics.getAscent() + metrics.getDescent();
   }

   protected void applyItem(String[] labels, boolean[] hasSubmenu, byte[] levels,
      int mode, int[] visibleIndices, int index)
   {
      // visibleIndices maps display slots to item indexes. The next slot is read too, so the last
      // index throws and its neighbour-based iconState is left as set from level.
      layoutItem(labels[visibleIndices[index]], hasSubmenu[visibleIndices[index]], mode, true);
      try
      {
         // Only levels 0 and 1 are recognised; any other level leaves the iconState of 0 set by
         // layoutItem.
         byte level = levels[visibleIndices[index]];
         if (level == 0) iconState = 0;
         if (level == 1) iconState = 2;
         byte nextLevel = levels[visibleIndices[index + 1]];
         // iconState 1 means this item is top-level and the next one a sub-item, and 3 is the
         // reverse. 2 means this item is a sub-item.
         if (level == 0 && nextLevel == 1) iconState = 1;
         if (level == 1 && nextLevel == 0) iconState = 3;
      }
      catch (Exception ie) {}
      // The same style list drives the 2-pixel content shift in drawIcon and drawLabel.
      if (style ==  1 || style ==  3 || style ==  4 || style ==  5 ||
          style ==  9 || style == 11 || style == 13)
      {
         // Pressed-looking styles shrink the height: by 4 for transition states and by 8 for a
         // sub-item.
         if (iconState == 1) totalHeight -= 4;
         if (iconState == 2) totalHeight -= 8;
         if (iconState == 3) totalHeight -= 4;
      }
   }




/**
*  Layout the button.  Do icon and text parsing and layout, and compute the
*  required size to fit the content.
*/

   protected void layoutItem(String content, boolean hot,
      int mode, boolean bordered)
   {
      int xo;
      int yo;

      // Layout state is reset and the option string re-parsed on every call, so fields left from
      // the previous item do not leak into this one.
      iconState = 0;
      parseOptions(content);
      icon = null;
      // mode selects which of the three state icons is loaded.
      if (iconNames[mode] != null)
         icon = loadImage(iconNames[mode]);
      // Horizontal items start at the full button width and a minimum height of 4. Vertical items
      // start at 12 pixels wide and the full button height, then grow in width to fit their
      // content.
      xo = horizontal ? width : 12;
      yo = horizontal ? 4 : height;
      iconHeight = 0;
      iconWidth = 0;
      iconX = 0;
      textWidth = 0;
      // An icon forces a horizontal item to at least iconHeight+8 tall and widens a vertical item
      // by iconWidth+4.
      if (icon != null)
      {
         iconHeight = icon.getHeight(null);
         iconWidth = icon.getWidth(null);
         iconX = horizontal ? 12 : 10;
         if (horizontal) yo = Math.max(yo, iconHeight + 8);
         else xo += (iconWidth + 4);
      }
      if (text.length() > 0)
      {
         if (horizontal)
         {
            // Horizontal text starts 5 pixels past the icon, or at 12 without one, and textWidth
            // starts as the whole width before deductions.
            textWidth = xo;
            textX = (iconWidth > 0) ? (iconWidth + iconX + 5) : 12;
            // Style 3 centres the icon on x=16. Without an icon, the text moves 8 pixels right and
            // loses 8 pixels of width.
            if (style ==  3)
            {
               if (iconWidth > 0)
               {
                  iconX = 16 - iconWidth / 2;
                  textX = iconWidth + iconX + 5;
               }
               else
               {
                  textX += 8;
                  textWidth -= 8;
               }
            }
            // Style 9 moves both icon and text 12 pixels right, clearing the slot drawn by its
            // decoration.
            if (style ==  9)
            {
               iconX += 12;
               textX += 12;
               textWidth -= 12;
            }
            // The usable text width excludes the left origin, a 4-pixel right pad, and either 16
            // or 8 pixels on the right depending on bordered.
            textWidth -= (textX + 4);
            if (bordered)
               textWidth -= 16;
            else
               textWidth -= 8;
            // For example, width 150, no icon, style 5 and bordered give textWidth = 150-16-16 =
            // 118.
            if (textWidth > 0)
            {
               wrapText(text, textWidth);
               // dy is the vertical padding above the text block: 8 by default, 0 for styles 0, 7,
               // 8, 14, 15 and 16, and 2 for style 2.
               int dy = 8;
               if (style == 16 || style == 15 || style == 14 || style ==  0 ||
                  style == 7 || style == 8)
               {
                  dy = 0;
               }
               if (style ==  2)
               {
                  dy = 2;
               }
               // For example, dy=8 with one line of lineHeight 14 gives a height of at least 26.
               yo = Math.max(yo, dy + lineHeight * lineCount + 4);
               // Compact mode trims 2 pixels after the maximum is taken, so the result can fall
               // below the icon's height+8.
               if (compact) yo -= 2;
            }
            else
            {
               textWidth = 0;
            }
         }
         else
         {
            // Vertical style 3 centres the icon on x=19 and shifts the text by 2. Without an icon
            // it shifts the text by 12.
            if (style ==  3)
            {
               if (iconWidth > 0)
               {
                  iconX = 19 - iconWidth / 2;
                  xo += 2;
               }
               else
               {
                  xo += 12;
               }
            }
            textX = xo;
            // Vertical text is wrapped at the button width, and textWidth then becomes the widest
            // wrapped line, at least 10.
            textWidth = metrics.getTextWidth(text);
            if (textWidth > 0)
            {
               wrapText(text, width);
               textWidth = 10;
            }
            for (int i=0; i<lineCount; i++)
            {
               textWidth = Math.max(textWidth, metrics.getTextWidth(lines[i]));
            }
            // The width grows by the text block plus 12 pixels of padding.
            xo += (textWidth + 12);
         }
      }
      if (separator)
      {
         // Styles 3, 14, 15 and 16 collapse a separator to zero size. Other styles make it 16
         // pixels taller when horizontal or 12 pixels wider when vertical.
         if (style ==  3 || style == 15 || style == 16 || style == 14)
         {
            xo = 0;
            yo = 0;
         }
         else
         {
            if (horizontal)
               yo += 16;
            else
               xo += 12;
         }
      }
      // In vertical bordered layouts, an item with a submenu (hasSubmenu, passed in as hot by
      // applyItem) gets 12 extra pixels of width.
      if (hot && bordered && !horizontal)
         xo += 12;
      // These two fields are the layout's output; applyItem may still reduce totalHeight
      // afterwards.
      totalHeight = yo;
      contentWidth = xo;
   }




   protected void setHorizontal(boolean flag)
   {
      horizontal = flag;
   }




   protected void setStyle(int index)
   {
      style = index;
   }




   protected void setTextColors(String paramValue)
   {
      // Defaults are per state; the parameter follows the same hex, comma and repeat-last rules as
      // setColors.
      textColors[0] = Color.gray;
      textColors[1] = Color.red;
      textColors[2] = Color.green;
      if (paramValue != null && paramValue.length() > 0)
      {
         StringTokenizer fields = new StringTokenizer(paramValue, ",");
         String[] items = new String[3];
         int  i;
         for (i=0; i<3; i++) items[i] = null;
         for (i=0; fields.hasMoreTokens() && i < 3; i++)
         {
            items[i] = fields.nextToken();
         }
         if (items[1] == null && items[0] != null) items[1] = items[0];
         if (items[2] == null && items[1] != null) items[2] = items[1];
         for (i=0; i<3; i++)
         {
            try
            {
               if (items[i] != null) textColors[i] = new Color(Integer.parseInt(items[i], 16));
            }
            catch (Exception ie) {}
         }
      }
   }




/**
*  Wrap the given text into the label subject to the given width.  The label
*  width can influence the button size.
*/

   private void wrapText(String contents, int width)
   {
      StringTokenizer fields;
      int             i, maxLines;

      // Splits contents into at most 10 lines no wider than width, as measured by metrics, and
      // stores them in the lines field.
      lineCount = 0;
      maxLines = 10;
      // The local array shadows the field until it is stored at the end; unused entries stay empty
      // strings.
      String[] lines = new String[maxLines];
      for (i = 0; i < maxLines; ++i) lines[i] = "";
      String word     = "";
      String line     = "";
      String testLine = "";
      i = 0;

      // Words are separated by whitespace, so runs of spaces collapse.
      fields = new StringTokenizer(contents);

      while (fields.hasMoreTokens() && i < maxLines)
      {
         word = fields.nextToken();
         // The candidate line carries a leading space, which is measured here and trimmed only
         // when the line is stored.
         testLine = line + " " + word;

         // This marker token ends the current line and starts a new one. Because testLine is
         // cleared, the width test that follows always passes.
         if (word.equalsIgnoreCase("\u00a7"))
         {
            if (i < maxLines) lines[i] = line.trim();
            i++;
            testLine = "";
            line = "";
            word = "";
         }

         // When adding the word would exceed the width, the current line is stored and the word
         // starts the next line. If the current line is empty, as when one word alone is too wide,
         // the word takes that line by itself, overflowing.
         if (metrics.getTextWidth(testLine) > width)
         {
            if (i < maxLines) lines[i] = line.trim();
            if (lines[i].length() == 0)
            {
               if (i < maxLines) lines[i] = word.trim();
               line = "";
            }
            else
            {
               line = word;
            }
            i++;
         }
         else
         {
            line = testLine;
         }
      }

      // The final partial line goes into the next free slot if one remains.
      if (i < maxLines) lines[i] = line.trim();
      // The final partial line is counted too, and the count is at least 1 even for empty text
      // and at most the 10 lines kept.
      lineCount = Math.max(1, Math.min(maxLines, i + 1));
      this.lines = lines;
   }
}
