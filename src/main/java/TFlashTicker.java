/**
 * Configures TextEffectBase for a ticker: resource file, effect name "T-Flash", reverse off, index
 * 4.
 */
final public class TFlashTicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3te100.txt"; }
    protected void setEffect() { effectName = "T-Flash"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 4; }

}
