/**
 * Configures TextEffectBase for a ticker: resource file, effect name "Trad-3D2", reverse off,
 * index 15.
 */
final public class Trad3D2Ticker extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3tp100.txt"; }
    protected void setEffect() { effectName = "Trad-3D2"; effectType = "Ticker"; }
    protected void setReverse() { reverse = false; }
    protected int getIndex() { return 15; }

}
