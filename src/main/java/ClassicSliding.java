/**
 * Configures SlidingEffectBase with its resource file, effect name "Classic", sliding reverse
 * turned on, index 0.
 */
final public class ClassicSliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sa100.txt"; }
    protected void setEffect() { effectName = "Classic"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 0; }

}
