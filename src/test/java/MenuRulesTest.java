import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Event;

import org.junit.After;
import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on. */
public class MenuRulesTest {

    static final String[] THEMES = {
        "AquaBScroller", "AquaBSliding", "AquaBTSliding", "AquaBTTicker", "AquaBTicker", "AquaTScroller",
        "AquaTSliding", "AquaTTicker", "BlacklineSliding", "BlacklineTicker", "ClassicSliding", "ClassicTicker",
        "IridiumIIScroller", "IridiumIISliding", "IridiumIITicker", "IridiumIScroller", "IridiumISliding",
        "IridiumITicker", "PlasmaIISliding", "PlasmaISliding", "PlasmaITicker", "PlasmaVSliding", "PlasmaVTicker",
        "SFlashSliding", "SFlashTicker", "TFlashSliding", "TFlashTicker", "Trad3D1Sliding", "Trad3D1Ticker",
        "Trad3D2Scroller", "Trad3D2Sliding", "Trad3D2Ticker", "WhitelineScroller", "WhitelineSliding",
        "WhitelineTicker", "XP2001Sliding", "XP2001Ticker", "XP3000Sliding", "XP3000Ticker",
    };

    private BehindCheck menu;

    @After
    public void close() {
        if (menu != null) menu.close();
    }

    @Test
    public void menuFileFieldsLevelsAndStatus() throws Exception {
        menu = new BehindCheck("InteractiveMenuApplet", "");
        // Only quoted fields count; bare tokens are skipped, '/' starts a comment, one line may
        // hold two items, blank lines are skipped and a line with only an id gets an empty action
        // and status " ".
        menu.load("\"text:One\" 7 word 'x' \"1\" \"\" \"act1\" \"\" / \"comment\"\n"
            + "\"text:Two\" \"x\" \"\" \"act2\" \"s2\" \"text:Three\" \"3\" \"\" \"act3\" \"s3\"\n"
            + "\n"
            + "\"text:Four\" \"\" \"\" \"act4\" \"s4\"\n"
            + "\"text:Five\" \"2\" \"\" \"act5\" \"s5\"\n"
            + "\"text:Six\"\n"
            + "\"text:Seven\" \"2\" \"\" \"act7\" \"s7\"");
        MenuApplet applet = menu.applet;
        assertEquals(7, applet.itemCount);
        assertArrayEquals(new String[] {"text:One", "text:Two", "text:Three", "text:Four", "text:Five",
                                        "text:Six", "text:Seven", null}, applet.ids);
        // The test expects level 0 for "x", "" and "3", and 1 for "2".
        assertArrayEquals(new byte[] {0, 0, 0, 0, 1, 0, 1, 0}, applet.levels);
        assertArrayEquals(new String[] {"act1", "act2", "act3", "act4", "act5", "", "act7", null}, applet.actions);
        assertArrayEquals(new String[] {" ", "s2", "s3", "s4", "s5", " ", "s7", null}, applet.statusTexts);
        // An item followed by a deeper one has a submenu: Four before Five, Six before Seven.
        assertTrue(applet.hasSubmenu[3]);
        assertFalse(applet.hasSubmenu[4]);
        assertTrue(applet.hasSubmenu[5]);
        assertFalse(applet.hasSubmenu[6]);

        // Move to another region first so entering region 3 is a change of hover.
        menu.event(Event.MOUSE_MOVE, 4);
        menu.event(Event.MOUSE_MOVE, 3);
        assertTrue(menu.printed().contains("showStatus s4"));
    }

    /** No colour parameter is given, so each style also derives the default colours' shades. */
    @Test
    public void everyThemeBuildsInItsOwnStyle() throws Exception {
        for (String theme : THEMES) {
            menu = new BehindCheck(theme, 160, 120, "");
            menu.load(MenuJobsTest.GROUPS);
            MenuApplet applet = menu.applet;
            // Each theme's index picks the renderer style and its resource file becomes the menu
            // file.
            assertEquals(theme, menu.call("getIndex"), applet.renderer.style);
            assertEquals(theme, menu.get("resourceFile"), applet.menuFile);
            assertEquals(theme, 3, applet.regionCount);
            assertNotNull(theme, applet instanceof ScrollingTextApplet ? menu.get("frameImages") : applet.images);
            // An er= code in the output reports an error; none may appear.
            assertFalse(theme, menu.printed().contains("er=1&"));
            // Close inside the loop so every frame and console redirect is undone; null keeps the
            // @After from closing again.
            menu.close();
            menu = null;
        }
    }

    @Test
    public void labelsPastTenLinesAndBareTextOrIconFieldsLayOut() throws Exception {
        menu = new BehindCheck("InteractiveMenuApplet", "");
        // Twelve long words need more than ten lines; the other ids give text and icon without a
        // value.
        menu.load("\"text:" + "WWWWWWWWWWWWWWWWWWWWWWWW ".repeat(12) + "\" \"1\" \"\" \"\" \"\"\n"
            + "\"text\" \"1\" \"\" \"\" \"\"\n\"text:X;icon\" \"1\" \"\" \"\" \"\"\n");
        assertFalse(menu.printed().contains("er=1&"));
        assertNotNull(menu.applet.images);
    }

    @Test
    public void missingMenuFileReportsErrorAndDrawsNothing() throws Exception {
        menu = new BehindCheck("InteractiveMenuApplet", "");
        menu.load(null);
        // A missing file prints code 4 and leaves regions and images unset.
        assertTrue(menu.printed().contains("er=4&"));
        assertNull(menu.applet.regions);
        assertNull(menu.applet.images);
    }

    @Test
    public void popupOnRollOpensGroupsAndShowsStatusOfPlainItems() throws Exception {
        // openOnRoll opens the popup on hover instead of on press.
        menu = new BehindCheck("PopupMenuApplet", "<param name=\"openOnRoll\" value=\"true\">");
        menu.load(MenuJobsTest.GROUPS);
        menu.event(Event.MOUSE_MOVE, 0);
        assertTrue((Boolean) menu.get("menuOpen"));
        assertTrue(menu.printed().contains("showStatus Status A"));

        menu.event(Event.MOUSE_MOVE, 2);
        assertTrue(menu.printed().contains("eval hello()"));
        assertTrue(menu.printed().contains("showStatus Status C"));
    }
}
