// Sliding effect base

// Joins a Sliding theme's hooks to the selectable menu applet.

abstract class SlidingEffectBase extends SelectableMenuApplet {

    protected String resourceFile;      // Menu data filename of the theme.
    protected String effectName;        // Theme name.
    protected String effectType;        // Menu kind: Sliding.
    protected boolean reverse;          // Layout flag handed to the renderer.

    protected abstract void setResourceFile();
    protected abstract void setEffect();
    protected abstract void setSlidingReverse();
    protected abstract int getIndex();

    /**
     * The theme sets resourceFile inside the hook, so the copy must come after the call.
     */
    protected void setDefaultMenuFile() {
        setResourceFile();
        menuFile = resourceFile;
    }

    protected int getRendererStyle() {
        return getIndex();
    }

    /**
     * Hook first, then copies: clientName takes the theme name, subName the menu kind.
     */
    protected void beforeRendererSetup() {
        setEffect();
        clientName = effectName;
        subName = effectType;
    }

    /**
     * Horizontal layout follows the flag the theme just set.
     */
    protected void resetHorizontal() {
        setSlidingReverse();
        horizontal = reverse;
    }

}
