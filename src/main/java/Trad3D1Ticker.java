/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Trad-3D1", reverse off,
 * index 2.
 */
final public class Trad3D1Ticker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tc100.txt"; }
    protected void setEffect() { effectName = "Trad-3D1"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 2; }

}
