/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Blackline", reverse off,
 * index 3.
 */
final public class BlacklineTicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3td100.txt"; }
    protected void setEffect() { effectName = "Blackline"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 3; }

}
