/**
 * Configures SlidingEffectBase with a resource file, effect name "T-Flash", sliding reverse on,
 * index 4.
 */
final public class TFlashSliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4se100.txt"; }
    protected void setEffect() { effectName = "T-Flash"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 4; }

}
