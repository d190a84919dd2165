/**
 * Configures TextEffectBase for a scroller: resource file, effect name "Trad-3D2", reverse on,
 * index 15.
 */
final public class Trad3D2Scroller extends TextEffectBase {

    protected void setResourceFile() { resourceFile = "h3sp100.txt"; }
    protected void setEffect() { effectName = "Trad-3D2"; effectType = "Scroller"; }
    protected void setReverse() { reverse = true; }
    protected int getIndex() { return 15; }

}
