/**
 * Configures TextEffectBase for a ticker: resource file, effect name "XP-2001", reverse off, index
 * 1.
 */
final public class XP2001Ticker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tb100.txt"; }
    protected void setEffect() { effectName = "XP-2001"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 1; }

}
