import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

public class InteractiveMenuApplet extends MenuApplet {

	protected boolean horizontal;			// Layout flag handed to the renderer.

	private int currentItem;			// Active item.
	private int previousItem;			// Previous item.
	private boolean active;				// Selected item was clicked again.

	// Methods:

	// Render all the items' regions (required).
	protected void buildRegions() {
		try{
			regionCount=0;
			// Only top-level items (level 0) get regions.
			for(int k=0;k<itemCount;k++) if (levels[k]==0) regionCount++;
			if (regionCount<1) return;
			regionItems=renderer.zeroIndices(regionCount,itemCount,levels);
			regions=renderer.createRegionSet(regionCount,regionItems,ids,hasSubmenu);
			images=renderer.createImageSet(regionCount,regionItems,ids,regions,hasSubmenu);
		} //OF try.
		catch (Exception e) {reportError("1");return ;}
	}

	public boolean handleEvent(Event evt){
		int x=evt.x;
		int y=evt.y;
		try{
			previousItem=currentItem;
			hoverIndex=-1;
			// When regions overlap, the last region containing the point wins.
			for(int k=0;k<regionCount;k++) if (regions[k].inside(x,y)) hoverIndex=k;
			boolean noMatch=hoverIndex<0 || hoverIndex>=regionCount;
			currentItem=-1;

			// Item under the mouse, if any.
			if (!noMatch) currentItem=regionItems[hoverIndex];
			else {currentItem=-1;}

			if (evt.id==Event.MOUSE_UP) {
				if (!started) return true;
				started=false;
				pressedIndex=hoverIndex;
				// Pressing the already selected item again (active) clears the selection on
				// release.
				if (active==true) selectedIndex=-1;
				Graphics g=this.getGraphics();update(g);g.dispose();
			}

			// Fire menu.
			if (evt.id==Event.MOUSE_DOWN) {
				// Any modifier, such as the right button or ctrl, opens the info frame instead of
				// firing the item.
				if ((evt.modifiers)==0) {
					if (!started) return true;
					started=false;
					pressedIndex=hoverIndex;
					if (selectedIndex==-1 || selectedIndex!=hoverIndex) {selectedIndex=hoverIndex;active=false;}
					else active=true;

					Graphics g=this.getGraphics();update(g);g.dispose();
					if (!noMatch) runItemActions(currentItem);
				}
				// Right button or effective ctrl-button.
				else{
					showInfoFrame();
				}
			}

			if (evt.id==Event.MOUSE_MOVE) {
				// Moves within the region handled last are ignored, so enter and exit actions fire
				// once per region change.
				if (hoverIndex==pressedIndex) return true;
				if (!started) return true;
				started=false;
				if (previousItem>=0 && previousItem<itemCount) applyHoverActions(previousItem,false);
				pressedIndex=hoverIndex;

				// Display item text in frame.
				if (!noMatch) {
					Graphics g=this.getGraphics();update(g);g.dispose();
					if (currentItem>=0 && currentItem<itemCount) {
						applyHoverActions(currentItem,true);
						showStatus(statusTexts[currentItem]);
					}
				}
			}

			if (evt.id==Event.MOUSE_EXIT) {
				if (previousItem>=0 && previousItem<itemCount)
					applyHoverActions(previousItem,false);
				pressedIndex=-1;hoverIndex=-1;
				Graphics g=this.getGraphics();update(g);g.dispose();
			}
		}
		catch(Exception e){}
		// started acts as a guard: it is cleared while an event is handled and always restored
		// here, since exceptions are swallowed.
		started=true;
		return true;
	}

	public InteractiveMenuApplet() {}

	public void paint(Graphics g) {
		try {
			if (loaded && !loading) {
				if (images[0]!=null) g.drawImage(images[0],0,0,this);
				if (hoverIndex>=0 && hoverIndex<regionCount) {
					Rectangle hoverRegion=regions[hoverIndex];
					g.clipRect(hoverRegion.x,hoverRegion.y,hoverRegion.width,hoverRegion.height);
					if (images[1]!=null) g.drawImage(images[1],0,0,this);
				}
				if (selectedIndex>=0 && selectedIndex<regionCount) {
					Rectangle selectedRegion=regions[selectedIndex];
					// setClip replaces the hover clip, so the selected image is drawn over its own
					// region regardless of the hover.
					g.setClip(selectedRegion.x,selectedRegion.y,selectedRegion.width,selectedRegion.height);
					if (images[2]!=null) g.drawImage(images[2],0,0,this);
				}
			}
			else {
				super.paint(g);
			}
		} //OF try.
		catch (Exception e) {return ;}
	}

	// Create appropriate renderer; reset its layout flag.
	protected void createRenderer() {
		renderer=new BorderlessFrameRenderer(this,appWidth,appHeight);
		// horizontal must be reset before it is passed to setHorizontal.
		resetHorizontal();
		renderer.setHorizontal(horizontal);
	}

	// Reset the layout flag.
	protected void resetHorizontal(){
		horizontal=false;
	}

	// Initialise menu on first load or return from aged page.
	public void start() {
		super.start();
		active=false;currentItem=-1;
	}
}
