/**
 * Configures SlidingEffectBase with a resource file, effect name "Aqua-BT", sliding reverse on,
 * index 5.
 */
final public class AquaBTSliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sf100.txt"; }
    protected void setEffect() { effectName = "Aqua-BT"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 5; }

}
