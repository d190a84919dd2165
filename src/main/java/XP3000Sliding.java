/**
 * Configures SlidingEffectBase with its resource file, effect name "XP-3000", sliding reverse
 * turned on, index 10.
 */
final public class XP3000Sliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sk100.txt"; }
    protected void setEffect() { effectName = "XP-3000"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 10; }

}
