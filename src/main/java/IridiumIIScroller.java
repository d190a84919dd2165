/**
 * Configures TextEffectBase for a scroller: resource file, effect name "Iridium-II", reverse on,
 * index 14.
 */
final public class IridiumIIScroller extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3so100.txt"; }
    protected void setEffect() { effectName = "Iridium-II"; effectType = "Scroller"; }
    protected void setReverse() { reverse = true; }
    protected int getIndex() { return 14; }

}
