// Text effect base

// Joins a Ticker or Scroller theme's hooks to the scrolling text applet.

abstract class TextEffectBase extends ScrollingTextApplet {

    protected String resourceFile;      // Menu data filename of the theme.
    protected String effectName;        // Theme name.
    protected String effectType;        // Menu kind: Ticker or Scroller.
    protected boolean reverse;          // Reveal one item at a time.

    protected abstract void setResourceFile();
    protected abstract void setEffect();
    protected abstract void setReverse();
    protected abstract int getIndex();

    /**
     * The theme sets resourceFile inside the hook; copying first would keep the old value.
     */
    protected void setDefaultMenuFile() {
        setResourceFile();
        menuFile = resourceFile;
    }

    protected int getRendererStyle() {
        return getIndex();
    }

    /**
     * clientName gets the theme name and subName the menu kind, as the info frame lists them.
     */
    protected void beforeRendererSetup() {
        setEffect();
        clientName = effectName;
        subName = effectType;
    }

    /**
     * singleLine follows reverse only after the hook sets it.
     */
    protected void setScrolling() {
        setReverse();
        singleLine = reverse;
    }

}
