/**
 * Configures SlidingEffectBase with its resource file, effect name "Iridium-I", sliding reverse
 * turned on, index 11.
 */
final public class IridiumISliding extends SlidingEffectBase {

    protected void setResourceFile() { resourceFile = "h4sl100.txt"; }
    protected void setEffect() { effectName = "Iridium-I"; effectType = "Sliding"; }
    protected void setSlidingReverse() { reverse = true; }
    protected int getIndex() { return 11; }

}
