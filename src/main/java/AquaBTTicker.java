/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Aqua-BT", reverse off, index
 * 5.
 */
final public class AquaBTTicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tf100.txt"; }
    protected void setEffect() { effectName = "Aqua-BT"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 5; }

}
