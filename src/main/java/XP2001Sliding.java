/**
 * Configures SlidingEffectBase with a resource file, effect name "XP-2001", sliding reverse on,
 * index 1.
 */
final public class XP2001Sliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sb100.txt"; }
    protected void setEffect() { effectName = "XP-2001"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 1; }

}
