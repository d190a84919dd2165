/**
 * Configures SlidingEffectBase with a resource file, effect name "Aqua-T", sliding reverse on,
 * index 12.
 */
final public class AquaTSliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sm100.txt"; }
    protected void setEffect() { effectName = "Aqua-T"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 12; }

}
