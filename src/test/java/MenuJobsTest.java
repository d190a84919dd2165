import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;

/** One test a job, each behind the licence check. */
public class MenuJobsTest {

    /**
     * Fields: id, level, an empty field, actions split by ';', status. Level 2 items belong to the
     * level 1 item above. Items 0 to 5 are A, A1, A2, B, B1, C.
     */
    static final String GROUPS =
        "\"text:A\" \"1\" \"\" \"link:a.html\" \"Status A\"\n"
        + "\"text:A1\" \"2\" \"\" \"link:a1.html\" \"Status A1\"\n"
        + "\"text:A2\" \"2\" \"\" \"link:a2.html\" \"Status A2\"\n"
        + "\"text:B\" \"1\" \"\" \"link:b.html\" \"Status B\"\n"
        + "\"text:B1\" \"2\" \"\" \"link:b1.html,_self\" \"Status B1\"\n"
        + "\"text:C\" \"1\" \"\" \"link:c.html;onmouseenter:hello()\" \"Status C\"\n";

    private BehindCheck menu;

    @After
    public void close() {
        // Stays null when the constructor threw, so nothing is closed twice.
        if (menu != null) menu.close();
    }

    @Test(timeout = 20000)
    public void tickerScrollsItsStripAndRunsTheClickedLink() throws Exception {
        menu = new BehindCheck("ClassicTicker", 120, 30, "");
        menu.load("\"text:One\" \"1\" \"\" \"link:one.html\" \"\"\n\"text:Two\" \"1\" \"\" \"link:two.html,_self\" \"\"\n");
        Rectangle[] regions = menu.applet.regions;
        // Items sit end to end on the ticker strip with a 100 pixel gap.
        assertEquals(regions[0].x + regions[0].width + 100, regions[1].x);

        // The test expects the first step to advance the offset and the second to wrap it back to
        // 0.
        menu.call("scrollContinuously");
        int first = (Integer) menu.get("scrollOffset");
        menu.call("scrollContinuously");
        int offset = (Integer) menu.get("scrollOffset");
        assertTrue(first > 0);
        assertEquals(0, offset);

        // Regions are strip positions, so subtract the offset to hit item Two on screen.
        Rectangle over = new Rectangle(regions[1].x - offset, 0, regions[1].width, 30);
        menu.event(Event.MOUSE_MOVE, over, 0);
        menu.event(Event.MOUSE_DOWN, over, 0);
        assertTrue(menu.printed().contains("two.html _self"));
        assertFalse(menu.printed().contains("one.html"));
    }

    @Test(timeout = 20000)
    public void scrollerRevealsTheNextItemAndRunsItOnClick() throws Exception {
        menu = new BehindCheck("AquaBScroller", 150, 30, "");
        menu.load("\"text:One\" \"1\" \"\" \"link:one.html\" \"First\"\n\"text:Two\" \"1\" \"\" \"link:two.html\" \"Second\"\n");
        // One reveal step moves to item 1, so a click anywhere runs item Two.
        menu.call("animateReveal");
        assertEquals(1, menu.applet.pressedIndex);

        menu.event(Event.MOUSE_DOWN, new Rectangle(10, 10, 1, 1), 0);
        // An action without a target opens in _top.
        assertTrue(menu.printed().contains("two.html _top"));
        assertTrue(menu.printed().contains("showStatus Second"));
    }

    @Test
    public void slidingOpensOneGroupAtATime() throws Exception {
        menu = new BehindCheck("ClassicSliding", "");
        menu.load(GROUPS);
        MenuApplet applet = menu.applet;
        // While closed, only the three level 1 items have regions.
        assertEquals(3, applet.regionCount);
        Rectangle below = new Rectangle(applet.regions[2].x, applet.regions[2].y + applet.regions[2].height,
                                        applet.regions[2].width, 30);
        // Below the last closed item the image is one flat colour.
        assertEquals(1, distinctColours(applet.images[0], below));

        menu.event(Event.MOUSE_MOVE, 0);
        // Hovering A opens its group: regions map to items A, A1, A2, B, C.
        assertEquals(5, applet.regionCount);
        assertArrayEquals(new int[] {0, 1, 2, 3, 5}, applet.regionItems);
        assertTrue(distinctColours(applet.images[0], below) > 1);
        assertTrue(menu.printed().contains("showStatus Status A"));

        // Hovering B, now region 3, closes A and opens B; only four slots are compared because the
        // array keeps its longer length.
        menu.event(Event.MOUSE_MOVE, 3);
        assertEquals(4, applet.regionCount);
        assertArrayEquals(new int[] {0, 3, 4, 5}, Arrays.copyOf(applet.regionItems, 4));

        // Region 2 is now B1.
        menu.event(Event.MOUSE_DOWN, 2);
        assertTrue(menu.printed().contains("b1.html _self"));
    }

    private static long distinctColours(Image image, Rectangle area) throws Exception {
        int[] pixels = BehindCheck.pixels(image);
        int width = image.getWidth(null);
        // Pixel i lies at column i % width, row i / width: width 200 and i 405 give column 5, row
        // 2.
        return IntStream.range(0, pixels.length).filter(i -> area.contains(i % width, i / width))
            .map(i -> pixels[i]).distinct().count();
    }

    @Test
    public void buttonBarHoversSelectsAndClearsOnSecondClick() throws Exception {
        menu = new BehindCheck("InteractiveMenuApplet", "");
        menu.load(GROUPS);
        MenuApplet applet = menu.applet;
        assertEquals(3, applet.regionCount);

        // Region 2 is C; hovering runs its onmouseenter script.
        menu.event(Event.MOUSE_MOVE, 2);
        assertTrue(menu.printed().contains("eval hello()"));
        assertTrue(menu.printed().contains("showStatus Status C"));

        // Selection changes on release; a second press keeps it until release clears it to -1.
        menu.event(Event.MOUSE_DOWN, 2);
        menu.event(Event.MOUSE_UP, 2);
        assertEquals(2, applet.selectedIndex);
        assertTrue(menu.printed().contains("c.html _top"));

        menu.event(Event.MOUSE_DOWN, 2);
        assertEquals(2, applet.selectedIndex);
        menu.event(Event.MOUSE_UP, 2);
        assertEquals(-1, applet.selectedIndex);
    }

    @Test
    public void popupShowsNestedEntriesAndRunsTheirActions() throws Exception {
        menu = new BehindCheck("PopupMenuApplet", "");
        menu.load("\"text:A\" \"1\" \"\" \"\" \"\"\n\"text:A1\" \"2\" \"\" \"link:a1.html\" \"\"\n"
            + "\"text:A2\" \"2\" \"\" \"\" \"\"\n\"text:A21\" \"3\" \"\" \"link:a21.html;script:deep()\" \"\"\n"
            + "\"text:B\" \"1\" \"\" \"\" \"\"\n");
        // Region 0 is A; a press opens its popup.
        menu.event(Event.MOUSE_DOWN, 0);
        assertTrue((Boolean) menu.get("menuOpen"));

        PopupMenu popup = ((PopupMenu[]) menu.get("popupMenus"))[0];
        // A's popup holds A1 and a submenu A2; A21, at level 3, nests inside A2.
        assertEquals(2, popup.getItemCount());
        assertEquals("A1", popup.getItem(0).getLabel());
        Menu sub = (Menu) popup.getItem(1);
        assertEquals("A2", sub.getLabel());
        assertEquals("A21", sub.getItem(0).getLabel());

        // menuItems is indexed by item, so 3 is A21.
        MenuItem entry = ((MenuItem[]) menu.get("menuItems"))[3];
        assertTrue(sub.getItem(0) == entry);
        // An ACTION_EVENT from the entry is how choosing it arrives.
        menu.applet.handleEvent(new Event(entry, Event.ACTION_EVENT, entry.getLabel()));
        assertTrue(menu.printed().contains("a21.html _top"));
        assertTrue(menu.printed().contains("eval deep()"));
    }

    @Test
    public void itemActionsReachThePage() throws Exception {
        menu = new BehindCheck("InteractiveMenuApplet", "");
        menu.load("\"text:Go\" \"1\" \"\" \"link:a.html,_blank;audio:s.au;script:go();onmouseexit:bye()\" \"\"\n"
            + "\"text:Top\" \"1\" \"\" \"link:b.html\" \"\"\n");
        // Links and sounds resolve against the page's folder.
        String base = menu.applet.getDocumentBase().toString().replace("index.html", "");

        menu.event(Event.MOUSE_DOWN, 0);
        assertTrue(menu.printed().contains("showDocument " + base + "a.html _blank"));
        assertTrue(menu.printed().contains("play " + base + "s.au"));
        assertTrue(menu.printed().contains("eval go()"));
        // onmouseexit runs on leaving, not on a click.
        assertFalse(menu.printed().contains("bye()"));

        menu.event(Event.MOUSE_MOVE, 0);
        menu.event(Event.MOUSE_EXIT, 0);
        assertTrue(menu.printed().contains("eval bye()"));

        menu.event(Event.MOUSE_DOWN, 1);
        assertTrue(menu.printed().contains("showDocument " + base + "b.html _top"));
    }

    @Test
    public void clickWithModifierOpensInfoFrame() throws Exception {
        menu = new BehindCheck("ClassicTicker", 120, 30, "");
        menu.load(GROUPS);
        // META_MASK turns the click into a request for the info frame.
        menu.event(Event.MOUSE_DOWN, new Rectangle(10, 10, 1, 1), Event.META_MASK);
        Frame info = (Frame) menu.get("infoFrame");
        assertTrue(info.isVisible());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < info.getComponentCount(); i++) shown.append(((Label) info.getComponent(i)).getText()).append('|');
        // Dispose before asserting so a failure leaves no open window.
        info.dispose();
        // Labels in order: menu kind, theme, code base, theme name.
        assertTrue(shown.toString().startsWith("Ticker|Classic|" + menu.applet.getCodeBase() + "|"));
    }

    @Test
    public void pageCallsRebuildWhatIsDrawn() throws Exception {
        menu = new BehindCheck("ClassicSliding", "");
        menu.load(GROUPS);
        MenuApplet applet = menu.applet;

        // The test expects nine items and three regions from three labels, with default icons and
        // subitems filled in.
        applet.setText("One|[separator]|Two", 2, 1);
        assertEquals(9, applet.itemCount);
        assertEquals(3, applet.regionCount);
        assertEquals("text:One;icon:icons/icon0.gif,icons/icon1.gif", applet.ids[0]);
        assertEquals("TEXT:Subitem 1-1;icon:icons/empty.gif", applet.ids[1]);
        assertEquals(1, applet.levels[1]);
        assertTrue(applet.hasSubmenu[0]);
        assertEquals("separator:", applet.ids[3]);

        Runnable[] calls = {
            () -> applet.setColour("336699"),
            () -> applet.setTextColour("ff0000"),
            () -> applet.setTextFont("Monospaced,20,bold"),
            () -> applet.setAlignment("right"),
        };
        // Each call must change the drawn image once refreshed.
        for (Runnable call : calls) {
            int[] before = BehindCheck.pixels(applet.images[0]);
            call.run();
            applet.refresh();
            assertFalse(Arrays.equals(before, BehindCheck.pixels(applet.images[0])));
        }
    }

    @Test
    public void withoutLicenceParametersNoMenuIsRead() throws Exception {
        menu = new BehindCheck("ClassicSliding", "");
        MenuApplet applet = menu.applet;
        // Without licence parameters the applet stays loading and reads no menu file, yet its
        // renderer exists.
        assertTrue(applet.loading);
        assertFalse(applet.started);
        assertNull(applet.menuFile);
        assertNull(applet.ids);
        assertEquals(0, applet.itemCount);
        assertNotNull(applet.renderer);
    }
}
