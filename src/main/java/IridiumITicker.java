/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Iridium-I", reverse off,
 * index 11.
 */
final public class IridiumITicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tl100.txt"; }
    protected void setEffect() { effectName = "Iridium-I"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 11; }

}
