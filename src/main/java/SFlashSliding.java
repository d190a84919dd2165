/**
 * Configures SlidingEffectBase with a resource file, effect name "S-Flash", sliding reverse on,
 * index 6.
 */
final public class SFlashSliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sg100.txt"; }
    protected void setEffect() { effectName = "S-Flash"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 6; }

}
