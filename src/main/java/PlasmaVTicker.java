/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Plasma-V", reverse off,
 * index 9.
 */
final public class PlasmaVTicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tj100.txt"; }
    protected void setEffect() { effectName = "Plasma-V"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 9; }

}
