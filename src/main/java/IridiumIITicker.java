/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Iridium-II", reverse off,
 * index 14.
 */
final public class IridiumIITicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3to100.txt"; }
    protected void setEffect() { effectName = "Iridium-II"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 14; }

}
