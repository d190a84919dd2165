/*
 * Wraps a com.ms.awt FontMetricsX, obtained for a given FontX, and exposes its ascent, descent and
 * string width for text layout.
 */
import com.ms.awt.FontMetricsX;
import com.ms.awt.FontX;

// Extended font metrics wrapper

final class FontMetricsWrapper {

    private FontMetricsX metrics;

    protected int getAscent () { return metrics.getAscent(); }
    protected int getDescent () { return metrics.getDescent(); }

    protected int getTextWidth (String text) {
        return metrics.stringWidth(text);
    }

    public FontMetricsWrapper (FontX font) {
        metrics = (FontMetricsX) FontMetricsX.getFontMetrics(font);
    }

}
