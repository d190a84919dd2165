/*
 * Animates the top-level item labels on a background thread. By default it runs them as a
 * horizontal marquee; when a subclass's setScrolling sets singleLine, it shows one label at a time
 * rising through the applet. buildRegions lays the marquee labels out in a strip of width
 * totalWidth, and run loops over scrollContinuously or animateReveal while started is set.
 * handleEvent shares mouseX, pauseScroll and pressedIndex with that thread: hovering pauses or
 * reverses the motion, and a click runs the actions of the label under the last known pointer
 * position. paint draws only the background frame, and the thread draws the text.
 */
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.StringTokenizer;

class ScrollingTextApplet extends MenuApplet implements Runnable 
{
	private Image[] frameImages;
	private String[] itemTexts;
	
	private int mouseX;
	private int scrollOffset;
	private int scrollY=0;
	private boolean pauseScroll=true;
	protected boolean singleLine;
	
	private int totalWidth;

 	/**
 	 * Redraws the background into img, draws the label for region index offset by bezel, then
 	 * copies img to g. A label whose action string is longer than four characters is drawn as
 	 * linked. startingUp draws the background only.
 	 */
 	private void drawFrame(Graphics g,Image img, int index, int bezel, boolean startingUp)
 	{
		boolean linked;
 		Graphics gi = img.getGraphics();
 		gi.drawImage(frameImages[0],0,0,null);
 		linked=false;
 		if (actions[regionItems[index]].length()>4) linked=true;
 		if (!startingUp) renderer.drawText(gi,ids[regionItems[index]],regions[index],pauseScroll?1:0,bezel,0,linked); 
 		g.drawImage(img,0,0,null);
 		gi.dispose();
	}

	protected void buildRegions() 
	{
		int i;
		
		try
		{
			regionCount = 0;
			for (i=0;i<itemCount;i++)
			{
				if (levels[i]==0) regionCount++;
			}
			if (regionCount<1) return;
			regionItems = renderer.zeroIndices(regionCount,itemCount,levels);
			frameImages = renderer.getImages();
			// The singleLine path leaves itemTexts and totalWidth unset, since only the marquee
			// uses them.
			if (singleLine)
			{
				regions = renderer.createRegionSet(regionCount,regionItems,ids,hasSubmenu);
				return;
			}
			itemTexts = new String[regionCount];
			regions = new Rectangle[regionCount];
			// Labels sit in one strip at full applet height, with a 100-pixel gap after each.
			// Example: widths 80 and 120 put regions at x 0 and 180, and totalWidth is 180+120+100
			// = 400.
			int rx = 0; 
			int ry = 0;
			int rheight = appHeight;
			int rwidth;
			for (i=0;i<regionCount;i++)
			{
				itemTexts[i] = getItemText(regionItems[i]);
				rwidth = renderer.metrics.getTextWidth(itemTexts[i]);
				regions[i] = new Rectangle(rx,ry,rwidth,rheight);
				rx = rx + rwidth + 100;
			}
			totalWidth = regions[regionCount-1].x + regions[regionCount-1].width + 100;
		} catch (Exception e) 
		{
			reportError("1");
			return;
		}
	}
	
	protected void configureTextRenderer()
	{
		super.configureTextRenderer();
	}
	
	private String getItemText(int n)
	{
		String action = "";
		String value = "";
		try
		{
			StringTokenizer st = new StringTokenizer(ids[n],";");
			
			while (st.hasMoreTokens())
			{
				value = st.nextToken().trim();
				int k = value.length();
				if (value.toLowerCase().startsWith("text")) action = value.substring(5,k);
			}
		}
		catch (Throwable e) 
		{
		}
		return action; 
	}
	
	public boolean handleEvent(Event e) 
	{
		int x;
		x = e.x;
		try
		{ 
			if (e.id == Event.MOUSE_DOWN) // mouse down 
			{
				if (e.modifiers == 0) // check which mouse button
				{
					if ((!started) || (!loaded)) return true;
					started = false;
					if (!singleLine)
					{
						// check which item has been clicked
						int rx,rwidth,rxp,i;
						Rectangle r;
						for (i=0;i<regionCount;i++)
						{
							r = regions[i];
							rx = r.x;
							rwidth = r.width;
							// This is the same placement scrollContinuously uses, so the hit test
							// matches what is drawn: a label fully off the left edge moves one
							// strip width right. Example: scrollOffset 350 and a region at x 0,
							// width 80, give -350, then -350+400 = 50.
							rxp = rx - scrollOffset;
							if (rxp + rwidth < 0) rxp = rxp + totalWidth;
							// The test uses mouseX from the last MOUSE_MOVE, not the click's own
							// x. After MOUSE_EXIT its value of -1 matches nothing.
							if ((mouseX!=-1) && (mouseX>=rxp) && (mouseX<rxp+rwidth)) runItemActions(regionItems[i]);
						}
					} 
					else
					{
						// In singleLine mode, pressedIndex is the region that animateReveal is
						// currently showing.
						if ((pressedIndex>=0) && (pressedIndex<itemCount)) 
						{
							runItemActions(regionItems[pressedIndex]);
							showStatus(statusTexts[regionItems[pressedIndex]]); // Display status bar text
						}
					}
				} 
				else showInfoFrame(); // Show about message
			}	
			
			if (e.id == Event.MOUSE_MOVE)
			{
				// pauseScroll reverses the marquee and holds a revealed label at mid-height.
				pauseScroll = true;
				mouseX = x;
			}
			if (e.id == Event.MOUSE_EXIT)
			{
				pauseScroll = false;	
				pressedIndex = -1;
				mouseX = -1;
			}
		}
		catch (Exception ex) {}
		started = true;
		return true;
	}
	
	public ScrollingTextApplet() 
	{
		super();
		scrollOffset = 0;
		mouseX = -1;
		totalWidth = 0;
	}
	   
	public void paint(Graphics g) 
	{
		try
		{
			if (frameImages[0]==null) return;
			g.drawImage(frameImages[0],0,0,null);
		}
		catch (Exception e)
		{
		}
	}
	
	public void run() 
	{
		// super.start runs on this runner thread, ahead of the loop.
		super.start();
		pauseScroll = true;
		offscreenImage = this.createImage(appWidth, appHeight);
		offscreenGraphics = offscreenImage.getGraphics();
		pauseScroll=false;
		
		// Starting at -appWidth makes the first scrollContinuously call skip its loop and wrap the
		// offset to totalWidth - appWidth. Example: 400 - 300 = 100.
		if (!singleLine) scrollOffset = -appWidth;

		// main loop
		while ((loaded) && (runner != null)) 
		{
			if (started)
			{
				if (singleLine) animateReveal();
				else scrollContinuously();
			} 
			else
			{
				// While handleEvent has started cleared, the thread polls every 500 ms.
				try { Thread.sleep(500); } catch (Exception e){}
			}
		}
		
	}

	private void animateReveal() 
    {
    	try
    	{
    		// Advances to the next region and wraps to 0: with 3 regions, index 2 becomes 0. An
    		// out-of-range value such as -1 is treated as 0, so it becomes 1.
    		int index = pressedIndex;
    		int max = regionCount;
    		if ((index<0) || (index>=max)) index = 0;
			index++;
			if (index>max - 1) index = 0;
			pressedIndex = index;
			Graphics g = this.getGraphics();
			Image img = createImage(appWidth,appHeight);
	
			drawFrame(g,img,index,scrollY,true);
			int margin = 8;
			int clipInset = 21;
			// The vertical clip inset depends on renderer.style and is 21 when no listed style
			// matches. The first frame is drawn before the clip is set.
			if ((renderer.style==3) || (renderer.style==16) || (renderer.style==17) || (renderer.style==14)) clipInset = 1;
			if ((renderer.style==5) || (renderer.style==13)) clipInset = 3;
			if ((renderer.style==2) || (renderer.style==12)) clipInset = 12;
			if ((renderer.style==11)) clipInset = 23;
			g.clipRect(margin,clipInset,appWidth-margin*2,appHeight-clipInset*2);
			scrollY = 0;
			// scrollY rises one pixel about every 5 ms, from 0 to appHeight plus the label height,
			// and pauses at stopY. Example: appHeight 40 and height 20 give stopY 30 and an end at
			// 60.
			int stopY = (appHeight + regions[index].height)/2;
			while (scrollY<appHeight + regions[index].height)
			{
				int counter=0;
				if (pauseScroll) drawFrame(g,img,index,scrollY,false);
				if (scrollY==stopY)
				{
					counter=0;
					// The pause redraws 10 times, 200 ms apart. It then redraws up to 50 more
					// times while pauseScroll stays set, and clears the flag so the label moves
					// on.
					while (counter<10)
					{
						counter++;
						try {Thread.sleep(200);} catch (Exception e){};
						drawFrame(g,img,index,scrollY,false);
					}
					counter=0;
					while ((pauseScroll) && (counter<50))
					{
						drawFrame(g,img,index,scrollY,false);
						counter++;
						try {Thread.sleep(200);} catch (Exception e){};
					}
					pauseScroll=false;
				}	
				scrollY++;
				drawFrame(g,img,index,scrollY,false);
				try {Thread.sleep(5);} catch (Exception e){};
			}
			System.gc();
		} catch (Exception e) 
		{
		}
    }

    protected void createRenderer()
	{
		renderer = new BorderedFrameRenderer(this,appWidth,appHeight);
		// setScrolling runs before setHorizontal, so the renderer receives whatever a subclass
		// override sets.
		setScrolling();
		renderer.setHorizontal(singleLine);
	}
	
	protected void setScrolling()
	{
		singleLine = false;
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
		pauseScroll=true;
		if (runner != null) 
		{
			// run's loop also exits once runner is null, and start creates a new thread on its
			// next call.
			runner.stop();
			runner = null;
	    }
	    
	}

	private void scrollContinuously()
	{
		// scrolls the item texts horizontally until the offset leaves the strip; hovering reverses direction
		int d,i,rx,rxp;
		int rwidth;
		Image buffer;
		Rectangle r;
		boolean flag;
		int verticalOffset;
		Graphics g;
		Graphics gb;
		int speed = 10; // speed of scrolling
		int clipInset;
		try
		{
			g = this.getGraphics();
			buffer = this.createImage(appWidth,appHeight);
			gb = buffer.getGraphics();
			gb.drawImage(frameImages[0],0,0,null);
			// This is the baseline that centres text vertically. Example: appHeight 30, ascent 12
			// and descent 3 give (30+12-3)/2 = 19.
			verticalOffset = (appHeight + renderer.metrics.getAscent() - renderer.metrics.getDescent()) / 2;
			while ((scrollOffset>=0) && (scrollOffset<totalWidth))
			{
				// The strip moves one pixel per step, and runs backwards while pauseScroll is set.
				if (!pauseScroll) scrollOffset++;
				else scrollOffset--;
				gb.dispose();
				// A fresh Graphics and background each step erase the previous frame's text.
				gb = buffer.getGraphics();
				gb.drawImage(frameImages[0],0,0,null);
				clipInset = 2;
				if ((renderer.style==4) || (renderer.style==6) || (renderer.style==11) || (renderer.style==9)) clipInset = 23;
				if ((renderer.style==10)) clipInset = 19;
				if ((renderer.style==1) || (renderer.style==5) || (renderer.style==12) || (renderer.style==13)) clipInset = 3;
				// The horizontal clip inset also depends on renderer.style and is 2 by default.
				// Style 3 gets its own rectangle.
				if (renderer.style==3) g.clipRect(16,0,appWidth-17,appHeight);
				else g.clipRect(clipInset,0,appWidth-clipInset*2,appHeight);
				gb.setFont(renderer.font);
				for (i=0;i<regionCount;i++)
				{
					r = regions[i];
					rx = r.x;
					rwidth = r.width;
					rxp = rx - scrollOffset;
					if (rxp + rwidth < 0) rxp = rxp + totalWidth;
					flag = false;
					// The label under mouseX is drawn in textColors[1] and underlined one pixel
					// below the baseline. The others use textColors[0].
					if ((mouseX!=-1) && (mouseX>=rxp) && (mouseX<rxp+rwidth)) flag = true;
					d=0;
					if (flag) d = 1;
					gb.setColor(renderer.textColors[d]);
					// Labels outside the visible width are skipped.
					if ((rxp<appWidth) && (rxp+rwidth>0))
					{
						gb.drawString(itemTexts[i],rxp,verticalOffset);
						if (flag) gb.drawLine(rxp,verticalOffset+1,rxp+rwidth,verticalOffset+1); 
					}
				}	
				g.drawImage(buffer,0,0,null);
				try {Thread.sleep(speed);} catch (Exception e){};
			}
			// Wraps the offset back into [0, totalWidth) so run can call again. With totalWidth
			// 400, an offset of 400 becomes 0 and -1 becomes 399.
			if (scrollOffset>=totalWidth)
			{
				scrollOffset = scrollOffset - totalWidth;
			}
			else if (scrollOffset<0)
			{
				scrollOffset = scrollOffset + totalWidth;
			}
			System.gc();
		}
		catch (Exception e)
		{
		}
		return;
	}
}
