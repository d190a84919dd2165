/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Classic", reverse off, index
 * 0.
 */
final public class ClassicTicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3ta100.txt"; }
    protected void setEffect() { effectName = "Classic"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 0; }

}
