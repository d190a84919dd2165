/**
 * Configures SlidingEffectBase with its resource file, effect name "Plasma-I", sliding reverse
 * turned on, index 8.
 */
final public class PlasmaISliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4si100.txt"; }
    protected void setEffect() { effectName = "Plasma-I"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 8; }

}
