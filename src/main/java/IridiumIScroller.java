/**
 * Configures TextEffectBase for a scroller: resource file, effect name "Iridium-I", reverse on,
 * index 11.
 */
final public class IridiumIScroller extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3sl100.txt"; }
    protected void setEffect() { effectName = "Iridium-I"; effectType = "Scroller"; }
    protected void setReverse() { reverse = true; }
    protected int getIndex() { return 11; }

}
