/**
 * Configures SlidingEffectBase with its resource file, effect name "Plasma-V", sliding reverse
 * turned on, index 9.
 */
final public class PlasmaVSliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sj100.txt"; }
    protected void setEffect() { effectName = "Plasma-V"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 9; }

}
