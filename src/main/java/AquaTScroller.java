/**
 * Configures TextEffectBase for a scroller: resource file, effect name "Aqua-T", reverse on, index
 * 12.
 */
final public class AquaTScroller extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3sm100.txt"; }
    protected void setEffect() { effectName = "Aqua-T"; effectType = "Scroller"; }
    protected void setReverse() { reverse = true; }
    protected int getIndex() { return 12; }

}
