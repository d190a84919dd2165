/*
 * Shows top-level items as button regions and expands one item's level-1 sub-items inline after
 * it. expandedItem records the single open item. toggleItem opens, closes or switches it through
 * setExpanded, which resizes regionCount and regionItems and has the renderer paint the change.
 * collectIndices and the two counting helpers turn the flat levels array into the item indices
 * currently on screen. handleEvent maps the pointer to a region and toggles an item that has
 * sub-items on a press, or on hover when openOnRoll is clear.
 */
import java.awt.Event;
import java.awt.Graphics;

class SelectableMenuApplet extends MenuApplet implements Runnable 
{	
	private int hoverItem;
	private int previousHover;
	/**
	 * -1 while no item is expanded.
	 */
	private int expandedItem = -1;
	private boolean openOnRoll;
	protected boolean horizontal = true;
	/**
	 * The number of level-0 items, which is regionCount while nothing is expanded.
	 */
	private int topLevelCount; 
	
	protected void buildRegions() 
	{
		int i;
		
		try
		{
			topLevelCount = 0;
			for (i=0;i<itemCount;i++)
			{
				if (levels[i]==0) topLevelCount++;
			}
			if (topLevelCount<1) return;
			regionCount = topLevelCount;
			regionItems = renderer.zeroIndices(regionCount,itemCount,levels);
			regions = renderer.createRegions(regionCount,regionItems,ids,hasSubmenu,levels);
			images = renderer.createImages(regionCount,regionItems,ids,regions,hasSubmenu,levels);
		} catch (Exception e) 
		{
			reportError("1");
			return;
		}
	}
	
	private int[] collectIndices(int listSize, int id, int mode)
	{
		// mode = 0 - collect all top-level items, plus up to listSize-1 sub-items after id
		// mode = 1 - collect all top-level items that are before id
		// mode = 2 - collect item id, followed by sub-items of id
		// mode = 3 - collect all top-level items after id
		
		int[] indices = new int[regionCount];
		int n = 0; 
		int m = 0;
		for (int i=0;i<itemCount;i++)
		{
			try
			{
				if (mode==0)
				{
					if (levels[i]==0) 
					{
						indices[n] = i;
						n++;
					}
					// listSize counts the parent, hence at most listSize-1 sub-items. Example:
					// with levels 0,1,1,0 and id 0, listSize 3 gives 0,1,2,3 and listSize 0 gives
					// 0,3.
					if ((levels[i]==1) && (i>id) && (m<listSize-1)) 
					{
						indices[n] = i;
						n++;
						m++;
					}
				} else if (mode==1)
				{
					if ((levels[i]==0) && (i<id)) 
					{
						indices[n] = i;
						n++;
					}
				} else if (mode==2)
				{
					if ((i==id) || ((levels[i]==1) && (i>id) && (m<listSize))) 
					{
						indices[n] = i;
						n++;
						m++;
					}
				} else if (mode==3)
				{
					if ((levels[i]==0) && (i>id))
					{
						indices[n] = i;
						n++;
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		return indices;
	}
	
	protected void configureTextRenderer()
	{
		super.configureTextRenderer();
		String s = this.getParameter("openOnRoll");
		if (s!=null)
		{
			openOnRoll = !(s.equalsIgnoreCase("true"));
		}
	}
	
	private int countSubItems(int s)
	{
		// The count starts at 1 for the parent. It adds level-1 items up to the next level-0 item
		// and passes over deeper levels. Example: levels 0,1,2,1,0 and s 0 give 3.
		int count = 1;
		int i;
		if (s<0) return count;
		for (i=s+1;i<itemCount;i++) 
		{
			if (levels[i]==1) count++;
			if (levels[i]==0) return count;
		}
		return count;
	}
	
	private int countTopLevelBefore(int s)
	{
		int count = 0;
		int i;
		if (s<0) return count;
		// The result equals the region position of item s while nothing is expanded.
		for (i=0;i<s;i++) 
		{
			if (levels[i]==0) count++;
		}
		return count;
	}
	
	public boolean handleEvent(Event e) 
	{
		int x,y;
		boolean onButton=false;
		x = e.x; 
		y = e.y;
		try
		{ 
			// Hover is recomputed only for these four events, so other events leave hoverItem
			// unchanged.
			if ((e.id == Event.MOUSE_DOWN) || (e.id == Event.MOUSE_MOVE) || (e.id == Event.MOUSE_UP) || (e.id == Event.MOUSE_EXIT)) 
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
			}
					
			if (e.id == Event.MOUSE_DOWN) // mouse down 
			{
				if (e.modifiers == 0) // check which mouse button
				{
					if (!started) return true;
					started = false;
					pressedIndex = hoverIndex;
					selectedIndex = hoverIndex;
					if ((onButton) && (loaded)) 
					{
						Graphics g=this.getGraphics();update(g);g.dispose();
						runItemActions(hoverItem);
						if (hasSubmenu[hoverItem]) toggleItem(hoverItem);
					}
				} 
				else showInfoFrame(); // Show about message
			}	
			if (e.id == Event.MOUSE_UP) // mouse up
			{
				if (!started) return true;
				started = false;
				selectedIndex = -1;
				Graphics g=this.getGraphics();update(g);g.dispose();
			}
			if (e.id == Event.MOUSE_MOVE) // mouse over 
			{
				if (hoverIndex==pressedIndex) return true;
				if (!started) return true;
				started = false;
				if ((previousHover>=0) && (previousHover<itemCount)) applyHoverActions(previousHover,false);
				pressedIndex = hoverIndex;
				selectedIndex = -1;
				if ((onButton) && (loaded)) 
				{
					// With openOnRoll clear (the parameter "true" clears it), moving onto a
					// collapsed item with sub-items expands it. Resetting hoverIndex and
					// pressedIndex makes the next move count as a change of region.
					if ((!openOnRoll) && (expandedItem!=hoverItem) && (hasSubmenu[hoverItem]))
					{
						hoverIndex = -1;
						pressedIndex = -1;
						toggleItem(hoverItem);
					}
					else
					{
						Graphics g=this.getGraphics();update(g);g.dispose();
					}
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
				Graphics g=this.getGraphics();update(g);g.dispose();
			}
		}
		catch (Exception ex) {}
		started = true;
		return true;
	}
	
	public SelectableMenuApplet() 
	{
		super();
	}

	private void setExpanded(int parentIndex, boolean expand) 
	{
		// Expands and collapses items
		// get how many sub-items present
		int itemGroupCount = countSubItems(parentIndex);
		// Set before collectIndices, which sizes its array from it, and before createRegions.
		// Example: 4 top-level items and a parent with 2 sub-items give 4+3-1 = 6 regions.
		regionCount = topLevelCount + itemGroupCount - 1;
		// count number top-level items before the parent item is encountered
		int preItemCount = countTopLevelBefore(parentIndex);
		// collect item indices to paint
		regionItems = collectIndices(itemGroupCount,parentIndex,0);
		regions = renderer.createRegions(regionCount,regionItems,ids,hasSubmenu,levels);
		
		// paint items
		Graphics g = this.getGraphics();
		try
		{
			// The renderer paints from the expanded list even when collapsing. Only afterwards are
			// regionCount and regionItems cut back to the top-level list.
			renderer.paintItems(g,ids,hasSubmenu,levels,regionCount,regionItems,regions,preItemCount,itemGroupCount,expand);
			g.dispose();
		}
		catch (Exception e)
		{
		}
		if (!expand) regionCount = topLevelCount;
		regionItems = collectIndices(expand ? itemGroupCount : 0,parentIndex,0);
	}
	
	public void run() 
	{
		// started is set again at the end of handleEvent by an event not gated on it, such as
		// MOUSE_ENTER or MOUSE_EXIT.
		started = false;
		super.start();
	}

	protected void createRenderer()
	{
		renderer = new TransitionRenderer(this,appWidth,appHeight);
		// The flag is reset before setHorizontal so the renderer receives whatever a subclass
		// override sets.
		resetHorizontal();
		renderer.setHorizontal(horizontal);
	}
	
	protected void resetHorizontal()
	{
		horizontal = true;
	}
	
	public void setText(String labelString, int numSubs,int iconStyle)
	{
		// Collapses any open item first, so regionCount and regionItems are back to the top-level
		// list.
		if (expandedItem!=-1) toggleItem(expandedItem);
		super.setText(labelString,numSubs,iconStyle);
	}
	
	private void toggleItem(int id)
	{
		try
		{
			// Closing the open item sets hoverIndex to the item's collapsed position. Switching
			// collapses the old item before expanding the new one, because setExpanded works from
			// the top-level list.
			if (expandedItem==id)
			{
				setExpanded(id,false);
				expandedItem = -1;
				hoverIndex = countTopLevelBefore(id);
			}
			else if (expandedItem==-1)
			{
				setExpanded(id,true);
				expandedItem = id;
				hoverIndex = -1;
			}
			else
			{
				setExpanded(expandedItem,false);
				setExpanded(id,true);
				expandedItem = id;
				hoverIndex = -1;
			}
		}
		catch (Throwable t)
		{
			System.gc();
		}
		// Regions and images are rebuilt even when setExpanded threw, and then a repaint shows the
		// new list.
		regions = renderer.createRegions(regionCount,regionItems,ids,hasSubmenu,levels);
		images = renderer.createImages(regionCount,regionItems,ids,regions,hasSubmenu,levels);
		repaint();
		System.gc();
	}
	
	public void start() 
	{
		if (runner == null) 
		{
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop() 
	{
		if (runner != null) 
		{
			runner.stop();
			runner = null;
	    }
	    
	}

	  
}
