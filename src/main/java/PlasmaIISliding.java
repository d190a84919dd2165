/**
 * Configures SlidingEffectBase with its resource file, effect name "Plasma-II", sliding reverse
 * turned on, index 7.
 */
final public class PlasmaIISliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sh100.txt"; }
    protected void setEffect() { effectName = "Plasma-II"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 7; }

}
