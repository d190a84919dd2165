/**
 * Configures SlidingEffectBase with its resource file, effect name "Iridium-II", sliding reverse
 * turned on, index 14.
 */
final public class IridiumIISliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4so100.txt"; }
    protected void setEffect() { effectName = "Iridium-II"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 14; }

}
