/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Whiteline", reverse off,
 * index 16.
 */
final public class WhitelineTicker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tq100.txt"; }
    protected void setEffect() { effectName = "Whiteline"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 16; }

}
