// Stand-in for the old vendor VM's com.ms.awt.FontMetricsX, which no registry serves:
// the JDK's real metrics for a font, through the members that FontMetricsWrapper calls.
package com.ms.awt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class FontMetricsX extends FontMetrics {

    private final FontMetrics real;

    protected FontMetricsX(Font font) {
        super(font);
        real = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
    }

    public static FontMetrics getFontMetrics(Font font) {
        return new FontMetricsX(font);
    }

    public int getAscent() {
        return real.getAscent();
    }

    public int getDescent() {
        return real.getDescent();
    }

    public int stringWidth(String text) {
        return real.stringWidth(text);
    }
}
