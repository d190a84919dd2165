/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Plasma-I", reverse off,
 * index 8.
 */
final public class PlasmaITicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3ti100.txt"; }
    protected void setEffect() { effectName = "Plasma-I"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 8; }

}
