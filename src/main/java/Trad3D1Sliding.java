/**
 * Configures SlidingEffectBase with its resource file, effect name "Trad-3D1", sliding reverse
 * turned on, index 2.
 */
final public class Trad3D1Sliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sc100.txt"; }
    protected void setEffect() { effectName = "Trad-3D1"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 2; }

}
