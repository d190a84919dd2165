/**
 * Configures SlidingEffectBase with its resource file, effect name "Trad-3D2", sliding reverse
 * turned on, index 15.
 */
final public class Trad3D2Sliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sp100.txt"; }
    protected void setEffect() { effectName = "Trad-3D2"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 15; }

}
