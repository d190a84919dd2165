/**
 * Configures TextEffectBase for a ticker: resource file, effect name "S-Flash", reverse off, index
 * 6.
 */
final public class SFlashTicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tg100.txt"; }
    protected void setEffect() { effectName = "S-Flash"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 6; }

}
