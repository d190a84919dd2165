/*
 * Turns a flat list of menu items into AWT popup menus, one for each top-level button region, and
 * opens them from mouse events. buildRegions counts level-0 items as regions and has the renderer
 * lay them out. It then calls buildMenus, which fills popupMenus by region index and menuItems by
 * item index. handleEvent maps a selected popup entry back to its item index through menuItems,
 * and maps the pointer to a region to drive hover actions and showPopup. menuOpen and pressedIndex
 * carry state between events, so a second press on the same region closes the menu instead of
 * reopening it.
 */
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.util.StringTokenizer;

public class PopupMenuApplet extends MenuApplet 
{	
	private int hoverItem;
	private boolean menuOpen;
	private MenuItem[] menuItems;	
	/**
	 * Cleared when the openOnRoll parameter is "true". While it is clear, moving onto a region
	 * opens that region's popup.
	 */
	private boolean openOnRoll=true;
	private PopupMenu[] popupMenus;
	protected boolean horizontal;
	private int previousHover;
	
	private boolean buildMenus()
	{
		// Builds hierarchical menu structure (assumes 3 levels of menus maximum).
		
		String item;
		// menuIndices holds the current container at each level. Slot 0 is a popupMenus index and
		// slots 1 and 2 index menus, so each item is added to the latest container one level up.
		boolean separator;
		popupMenus = new PopupMenu[regionCount]; 
		int menuLevels = 3;
		int menuCount = 0;
		int i = 0;
		// Each level-0 item advances popupCount, so popupMenus stays aligned with regions and is
		// null where a region has no submenu. Example: levels 0,1,0 with a submenu only on item 0
		// give popupMenus[0] holding item 1 and popupMenus[1] null.
		for (i=0;i<itemCount;i++) if (hasSubmenu[i]) menuCount++;
		Menu[] menus = new Menu[menuCount];			
		menuItems = new MenuItem[itemCount];
		int[] menuIndices = new int[menuLevels];
		for (i=0;i<menuLevels;i++) menuIndices[i] = -1;
		int n = 0; 
		int popupCount = 0;
		int j;
		String s;
		SizedFont font = renderer.getFont();
		for (i=0;i<itemCount;i++)
		{
			try
			{
				item = getItemText(i);
				menuItems[i] = new MenuItem(item);
				menuItems[i].setFont(font);
				s = ids[i].toLowerCase();
				// An id containing "separator:" in any case marks a separator. Deeper levels check
				// this only after the submenu test.
				separator = s.indexOf("separator:")!=-1;
				
				if (levels[i]==0) 
				{
					if ((hasSubmenu[i]) && (n<menuCount))
					{
						// popup menu
						menuIndices[0] = popupCount;
						popupCount++;
						popupMenus[menuIndices[0]] = new PopupMenu();
						popupMenus[menuIndices[0]].setFont(font); 
						add(popupMenus[menuIndices[0]]);
					} 
					else popupCount++;
				}
				if (levels[i]==1) 
				{
					if ((hasSubmenu[i]) && (n<menuCount)) // subhead
					{ 
						// submenu
						menuIndices[1] = n;
						n++;
						menus[menuIndices[1]] = new Menu(menuItems[i].getLabel());
						menus[menuIndices[1]].setFont(font); 
						popupMenus[menuIndices[0]].add(menus[menuIndices[1]]);
					} 
					else if (separator) 
					{
						popupMenus[menuIndices[0]].addSeparator();
					}						
					else popupMenus[menuIndices[0]].add(menuItems[i]);
				}
				// With menuLevels at 3, this loop runs for level 2 only. Items at level 3 or
				// deeper are added nowhere.
				for (j=2;j<menuLevels;j++)
				{
					if (levels[i]==j) 
					{
						if ((hasSubmenu[i]) && (n<menuCount)) // subhead
						{ 
							// subsubmenu
							menuIndices[j] = n;
							n++;
							menus[menuIndices[j]] = new Menu(menuItems[i].getLabel());
							menus[menuIndices[j]].setFont(font); 
							menus[menuIndices[j - 1]].add(menus[menuIndices[j]]);
						} 
						else if ((menuIndices[j - 1] > -1) && (menuIndices[j - 1]<menuCount)) 
						{
							if (separator) 
							{
								menus[menuIndices[j - 1]].addSeparator();
							}						
							else menus[menuIndices[j - 1]].add(menuItems[i]);
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}			
		return true;
	}

	protected void buildRegions() 
	{
		menuOpen = false;
		int i;
		
		try
		{
			regionCount = 0;
			for (i=0;i<itemCount;i++)
			{
				if (levels[i]==0) regionCount++;
			}
			// With no top-level items, the method returns before buildMenus runs.
			if (regionCount<1) return;
			regionItems = renderer.zeroIndices(regionCount,itemCount,levels);
			regions = renderer.createRegionSet(regionCount,regionItems,ids,hasSubmenu);
			images = renderer.createImageSet(regionCount,regionItems,ids,regions,hasSubmenu);
		} catch (Exception e) 
		{
			reportError("1");
			return;
		}
		buildMenus();
	}
	
	protected void configureTextRenderer()
	{
		super.configureTextRenderer();
		String s = getParameter("openOnRoll");
		if (s!=null)
		{
			openOnRoll = !(s.equalsIgnoreCase("true"));
		}
		// isMac forces the flag on, so hovering does not open popups.
		if (isMac) openOnRoll = true;
	}
	
	private String getItemText(int n)
	{
		String text = "";
		String value = "";
		try
		{
			StringTokenizer st = new StringTokenizer(ids[n],";");
			
			while (st.hasMoreTokens())
			{
				value = st.nextToken().trim();
				int k = value.length();
				// The last ';'-separated token starting with "text" in any case wins, minus its
				// first five characters, so "text=Home" gives "Home". If anything throws, the text
				// found so far is returned.
				if (value.toLowerCase().startsWith("text")) text = value.substring(5,k);
			}
		}
		catch (Throwable t) 
		{
		}
		return text; 
	}
	
	public boolean handleEvent(Event e) 
	{
		int x,y;
		boolean onButton;
		if (e.id==Event.ACTION_EVENT)
		{
			for (int i=0;i<itemCount;i++)
			{
				try
				{
					// A null slot throws here and is skipped by the empty catch.
					if (menuItems[i].equals(e.target)) 
					{
						// menu item has been selected
						runItemActions(i);
					}
				} catch (Exception ex) { }
			}
		}
		x = e.x; 
		y = e.y;
		try
		{ 
			previousHover = hoverItem;
			hoverIndex = -1;
			for (int i=0;i<regionCount;i++)
			{
				// find region
				if (regions[i].inside(x,y)) hoverIndex = i;
			}
			onButton = false;
			if ((hoverIndex>=0) && (hoverIndex<regionCount)) onButton = true;
			hoverItem = -1;
			if (onButton) hoverItem = regionItems[hoverIndex];
					
			if (e.id == Event.MOUSE_DOWN) // mouse down 
			{
				if (e.modifiers == 0) // check which mouse button
				{
					// Down, up and move handling is skipped while started is false. It is cleared
					// here and set again at the end of handleEvent, which ungated events such as
					// MOUSE_ENTER or MOUSE_EXIT also reach.
					if (!started) return true;
					started = false;
					// Pressing a different region forgets an open popup so the new one is shown.
					// Pressing the same region with menuOpen set only clears the flag.
					if (pressedIndex!=hoverIndex) menuOpen = false;
					pressedIndex = hoverIndex;
					selectedIndex = hoverIndex;
					if ((onButton) && (loaded)) 
					{
						Graphics g=getGraphics();update(g);g.dispose();
						runItemActions(hoverItem);
						if (!menuOpen) showPopup();
						else menuOpen = false;
					}
				} 
				else showInfoFrame(); // Show about message
			}	
			if (e.id == Event.MOUSE_UP) // mouse up
			{
				if (!started) return true;
				started = false;
				selectedIndex = -1;
				Graphics g=getGraphics();update(g);g.dispose();
			}
			if (e.id == Event.MOUSE_MOVE) // mouse over 
			{
				// Moves within the region already recorded return at once, so hover actions fire
				// only on a change of region.
				if (hoverIndex==pressedIndex) return true;
				if (!started) return true;
				started = false;
				if ((previousHover>=0) && (previousHover<itemCount)) applyHoverActions(previousHover,false);
				pressedIndex = hoverIndex;
				selectedIndex = -1;
				if ((onButton) && (loaded)) 
				{
					Graphics g=getGraphics();update(g);g.dispose();
					if ((loaded) && (!openOnRoll))
					{
						showPopup();
					}
					else menuOpen = false;
					
					if ((hoverItem>=0) && (hoverItem<itemCount)) 
					{
						applyHoverActions(hoverItem,true);
						showStatus(statusTexts[hoverItem]); // Display status bar text
					}
				}
			}
			if (e.id == Event.MOUSE_EXIT) // mouse exit
			{
				selectedIndex = -1;
				pressedIndex = -1;
				hoverIndex = -1;
				if ((previousHover>=0) && (previousHover<itemCount)) applyHoverActions(previousHover,false);
				Graphics g=getGraphics();update(g);g.dispose(); 
			}
		}
		catch (Exception ex) {}
		started = true;
		return true;
	}
	
	public PopupMenuApplet() 
	{
		super();
	}

	protected void createRenderer()
	{
		renderer = new FrameRenderer(this,appWidth,appHeight);
		// resetHorizontal runs before setHorizontal so the renderer receives whatever a subclass
		// override sets.
		resetHorizontal();
		renderer.setHorizontal(horizontal);
	}
	
	protected void resetHorizontal()
	{
		horizontal = false;
	}

	/**
	 * regions[hoverIndex] is read before the null check, so hoverIndex must be a valid region
	 * index. Both callers get here only when onButton holds.
	 */
	private void showPopup()
	{
		// pop-up menu at rollover position
		int x = regions[hoverIndex].x;
		// Opens below the applet at the region's left edge. With horizontal it opens at the right
		// edge, level with the region.
		int y = appHeight;
		if (horizontal) 
		{
			x = appWidth;
			y = regions[hoverIndex].y;
		}
		// hoverIndex is a region index, matching popupMenus. A region without a submenu has a null
		// slot and shows no popup.
		if (popupMenus[hoverIndex]==null) return;
		popupMenus[hoverIndex].show(this,x,y);
		menuOpen = true;
	}
	
	public void start()
	{
		super.start();
	}
	
}
