/**
 * Configures TextEffectBase for a scroller: resource file, effect name "Aqua-B", reverse on, index
 * 13.
 */
final public class AquaBScroller extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3sn100.txt"; }
    protected void setEffect() { effectName = "Aqua-B"; effectType = "Scroller"; }
    protected void setReverse() { reverse = true; }
    protected int getIndex() { return 13; }

}
