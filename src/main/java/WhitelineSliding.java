/**
 * Configures SlidingEffectBase with its resource file, effect name "Whiteline", sliding reverse
 * turned on, index 16.
 */
final public class WhitelineSliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sq100.txt"; }
    protected void setEffect() { effectName = "Whiteline"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 16; }

}
