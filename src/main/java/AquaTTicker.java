/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Aqua-T", reverse off, index
 * 12.
 */
final public class AquaTTicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tm100.txt"; }
    protected void setEffect() { effectName = "Aqua-T"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 12; }

}
