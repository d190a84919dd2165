/**
 * Configures SlidingEffectBase with a resource file, effect name "Aqua-B", sliding reverse on,
 * index 13.
 */
final public class AquaBSliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sn100.txt"; }
    protected void setEffect() { effectName = "Aqua-B"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 13; }

}
