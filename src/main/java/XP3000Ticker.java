/**
 * Configures TextEffectBase for a ticker: resource file, effect name "XP-3000", reverse off, index
 * 10.
 */
final public class XP3000Ticker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tk100.txt"; }
    protected void setEffect() { effectName = "XP-3000"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 10; }

}
