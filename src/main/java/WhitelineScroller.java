/**
 * Configures TextEffectBase for a scroller: resource file, effect name "Whiteline", reverse on,
 * index 16.
 */
final public class WhitelineScroller extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3sq100.txt"; }
    protected void setEffect() { effectName = "Whiteline"; effectType = "Scroller"; }
    protected void setReverse() { reverse = true; }
    protected int getIndex() { return 16; }

}
