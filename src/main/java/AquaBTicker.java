/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Aqua-B", reverse off, index
 * 13.
 */
final public class AquaBTicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tn100.txt"; }
    protected void setEffect() { effectName = "Aqua-B"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 13; }

}
