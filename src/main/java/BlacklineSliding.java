/**
 * Configures SlidingEffectBase with its resource file, effect name "Blackline", sliding reverse
 * turned on, index 3.
 */
final public class BlacklineSliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sd100.txt"; }
    protected void setEffect() { effectName = "Blackline"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 3; }

}
