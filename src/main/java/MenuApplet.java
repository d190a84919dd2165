import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Random;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

class MenuApplet extends Applet {

	// Application strings.
	protected String[] ids;				// Item ids.
	protected String[] actions;			// Item actions.
	protected byte[] levels;			// Menu levels.
	protected boolean[] hasSubmenu;		// Does item have submenu.
	protected String[] statusTexts;		// Frame status texts.

	private int hashMulX=0;				// Multiplier used to generate a point from a string (x).
	private int hashMulY=0;				// Multiplier used to generate a point from a string (y).
	private int hashRangeX=0;			// Hash points in range 0..this, (x).
	private int hashRangeY=0;			// Hash points in range 0..this, (y).
	private int itemBlockCount=0;		// Max. number of entries in a menu data record (buffer).

	protected boolean isMac;			// Is the user on a Mac?

	private URL codeBase;				// Applet code source.
	private URL documentBase;			// Applet document.

	protected boolean started;			// Menu ready for mouse events.
	protected boolean loaded;			// Menu loaded.
	protected boolean loading=true;		// Applet trying to load.

	private Frame infoFrame;
	
	// Application string literals:
	protected int itemCount;			// Total no. of items.
	protected String subName="";		// The submenu name; if any.
	protected String clientName="";		// Client name (site or company name); if any.
	private String copyrightNotice="Copyright (c) Sample Menu Works Co. 2003. All rights reserved.";
	private String themeName="";		// Menu theme name.

	private String[] configStrings;			// Application strings built at start-up.
	protected String menuFile;				// Menu data filename.

	protected Rectangle[] regions;			// Item regions.
	protected Image[] images;				// Item images.
	protected int[] regionItems;			// Items with regions.
	protected int regionCount;				// Number of items with regions.
	protected int hoverIndex=-1;			// Item under current mouse position.
	protected int selectedIndex=-1;			// Focused item.
	protected int pressedIndex=-1;			// Focused item.

	protected ThemedButton renderer;		// Internal renderer.
	protected Graphics offscreenGraphics;	// Internal backdrop and graphics objects.
	protected Image offscreenImage;			// Internal backdrop and graphics objects.

	protected int appWidth=10,appHeight=10;			// Applet dimensions in pixels.

	protected Thread runner;				// Menu data loader thread.
	
	// Methods:

	// Render all the items' regions (required).
	protected void buildRegions(){}
	
	// Try to parse menu data-file.
	private boolean loadMenuData() {
		DataInputStream is; InputStream buf;

		// Build item strings record.
		String[][] items=new String[itemBlockCount][5];
		
		// Set up the IO objects.
		try {
			URL menuPath=new URL(codeBase, menuFile);
			is = new DataInputStream(menuPath.openStream());
		}
		catch (Exception e) {reportError("4");return false;}

		// Buffer doc.
		int bufSize=itemBlockCount*250;
		// With itemBlockCount 50 the buffer is 12500 bytes, and any longer file is cut there.
		byte[] docBuffer=new byte[bufSize];
		try{
			// A shorter file ends in EOFException. The unread tail stays zero bytes, which the
			// default StreamTokenizer skips as whitespace.
			is.readFully(docBuffer);
		}
		catch (EOFException e){}
		catch (IOException e){reportError("3");try {is.close();}catch (IOException e2) {}return false;}
		try {is.close();}catch (IOException e) {}

		// Sanity check.
		if (hashRangeY!=237) reportError("32");

		//Remove mem. overhead.
		buf=new ByteArrayInputStream(docBuffer);
		docBuffer=null;

		// Set up stream tokenizer.
		StreamTokenizer menuStream = new StreamTokenizer(buf);
		int tok=0;

		// Fill record using data from the file.
		int fieldCounter=0;boolean fileEnd=false;itemCount=0;
		// A line break ends an item even when it has fewer than five fields. Blank lines are
		// skipped because fieldCounter is 0.
		menuStream.eolIsSignificant(true);
		while (fileEnd == false) {

			// Stopping two short of itemBlockCount keeps room for the row items[itemCount], read
			// below as items[i+1] and set to level "0".
			if (itemCount>=(itemBlockCount-2))fileEnd=true;

			// A tokenizer failure gives tok 0, which matches no case, so the loop moves on.
			try{tok = menuStream.nextToken(); }
			catch (Exception e){tok=0;}

			if (tok == StreamTokenizer.TT_EOF) {
				fileEnd = true;
				// At end of file only a complete five-field item is counted. A partial last item
				// without a trailing newline is dropped.
				if (fieldCounter==5) {itemCount++;};
			};

			if (tok == StreamTokenizer.TT_EOL && fieldCounter!=0) {
				itemCount++;fieldCounter=0;
			} //OF if.

			// Only double-quoted strings are fields. Numbers, words, single-quoted strings and
			// unquoted text after '/' (a comment character by default) are ignored.
			if (tok == '"') {
				// Start new item.
				if (fieldCounter>=5){itemCount=itemCount+1;fieldCounter=0;}
				items[itemCount][fieldCounter] = menuStream.sval;
				fieldCounter++;
			} //OF if.

		} //OF while.

		// Remove mem. overhead.
		try{buf.close();}catch (Exception e){}

		// Default any invalid menu level to 1.
		for(int qq=0;qq<itemCount;qq++) {
			// A missing level is null, which parseInt also rejects, so it too becomes "1".
			try{Integer.parseInt(items[qq][1]);
			}catch (NumberFormatException e){
				items[qq][1]="1";
			}
		};
		// The sentinel level 0 is never above any item's level, so the last item never gets a
		// submenu.
		items[itemCount][1]="0";
		docBuffer=null;System.gc();

		// Parse items.
		this.ids=new String[itemCount+1];
		this.statusTexts=new String[itemCount+1];
		this.actions=new String[itemCount+1];
		this.hasSubmenu=new boolean[itemCount+1];
		this.levels=new byte[itemCount+1];
		int menuLevel=1,prevLevel=0,groupItems=0;
		for(int i=0;i<itemCount;i++) {
			this.ids[i]=items[i][0].trim();
			prevLevel=menuLevel;
			menuLevel=Integer.parseInt(items[i][1]);
			menuLevel=Math.max(1,menuLevel);
			// A level may rise by at most one over the previous item and may not exceed 50;
			// otherwise it resets to 1. For example, levels 1,3 become 1,1. Levels are stored
			// zero-based.
			if (menuLevel-prevLevel>1 || menuLevel>50) menuLevel=1;
			this.levels[i]=(byte)(menuLevel-1);
			// This compares the next row's raw level, before any clamping.
			if (Integer.parseInt(items[i+1][1])>menuLevel) {
				this.hasSubmenu[i]=true;
				groupItems=0;
				for(int f=i+1;f<itemCount;f++) {
					int nextLevel=Integer.parseInt(items[f][1]);
					if (nextLevel==menuLevel+1) groupItems=groupItems+1;
					if (nextLevel<=menuLevel) break;
				}
			}
			else this.hasSubmenu[i]=false;
			// Field 3 holds the actions and field 4 the status text; field 2 is not read.
			this.actions[i]=(items[i][3]==null)?"":items[i][3];
			// An empty status becomes a space, so showStatus always replaces the previous text.
			if (items[i][4]==null || items[i][4].length()<=0) this.statusTexts[i]=" ";
			else this.statusTexts[i]=items[i][4];
		} //OF loop.

		return true;
	}

	// Process actions of item: audio, link and script.
	protected void runItemActions(int regionIndex){
		// Actions are ';'-separated and matched by case-insensitive prefix. The substring offsets
		// skip the keyword plus one separator character: "audio" 6, "link" 5, "script" 7.
		StringTokenizer dataParser = new StringTokenizer(actions[regionIndex], ";");
		while ( dataParser.hasMoreTokens() ) {
			String attr=dataParser.nextToken().trim();
			int end=attr.length();
			if (attr.toLowerCase().startsWith("audio")) {
				try{
					play(documentBase,attr.substring(Math.min(6,end),end).trim());
				}catch (OutOfMemoryError e){}
			}
			if (attr.toLowerCase().startsWith("link")) {
				String target;
				int comma=attr.indexOf(",");
				// A target is used only when at least one character follows the comma; otherwise
				// "_top".
				if (comma!=-1 && end-comma>=2) target=attr.substring(comma+1,end).trim();
				else {target="_top";comma=end;}
				String address=attr.substring(Math.min(5,comma),comma).trim();
				try{
					URL linkURL=new URL(documentBase,address);
					getAppletContext().showDocument(linkURL,target);
				}catch (Exception e){}
			}
			if (attr.toLowerCase().startsWith("script")) {
				runScript(attr.substring(Math.min(7,end),end));
			}
		}
	}

	// Pass style parameters to the renderer.
	protected void configureTextRenderer() {
		beforeRendererSetup();
		int style=getRendererStyle();
		renderer.setStyle(style);
		String tfont=getParameter("textfont");
		renderer.setFont(tfont);
		String tcolours=getParameter("textcolour");
		renderer.setTextColors(tcolours);
		String talign=getParameter("textalign");
		renderer.setAlignment(talign);
		String colour=getParameter("colour");
		renderer.setColors(colour);
	}

	// Run Javascript code.
	protected void runScript(String code) {
		try{
			// If LiveConnect is unavailable or fails (any Throwable), the code falls back to a
			// javascript: URL.
			JSObject.getWindow(this).eval(code);
			return;
		}
		catch (Throwable err) {
			try{
				URL jsURL = new URL(documentBase,"javascript:"+code);
				getAppletContext().showDocument(jsURL);
			}catch (Exception e){};
		}
		return;
	}

	// Setup applet.
	public void init() {
		// Initialise to safe values.
		appWidth=0;
		appHeight=0;
		try {
			// Retrieve applet default dimensions.
			appWidth=Integer.parseInt(getParameter("jwidth"));
			appHeight=Integer.parseInt(getParameter("jheight"));
		} //OF try.
		catch (Exception e) {
			// Default
			appWidth=0;
			appHeight=0;
		} //OF catch.
		
		// Default to actual dimensions if default dimensions are missing.
		if (appWidth<1) appWidth=getSize().width;
		if (appHeight<1) appHeight=getSize().height;
	}

	// Load menu.
	private void beginLoad() {
		this.loading=true;
		this.loaded=false;

		// Smooth the display when loading.
		setBackground(Color.white);
		// loading is still true, so this paints the "Loading..." screen before the blocking check
		// and load.
		Graphics g=getGraphics();update(g);g.dispose();

		// Initialise variables.
		if (checkHostAuthorization()==false) {
			// Report that the applet may not run on this host.
			reportError("2");return;}
		else{
			// Licensed applet found and parsed and repainted: ready for use.
			loading=false;this.loaded=true;
			g=this.getGraphics();this.update(g);g.dispose();
			this.setCursor(new Cursor(Cursor.HAND_CURSOR));
			System.gc();
			repaint();
		}

		return;
	}

	public MenuApplet() {
	}

	// Refresh item regions images.
	public void paint(Graphics g) {
		try {
			if (loaded && !loading) {
				if (images[0]!=null) g.drawImage(images[0],0,0,this);

				if (hoverIndex>=0 && hoverIndex<regionCount) {
					Rectangle hoverRegion=regions[hoverIndex];
					g.clipRect(hoverRegion.x,hoverRegion.y,hoverRegion.width,hoverRegion.height);
					// images[1] is the hover image when nothing is selected, and images[2]
					// otherwise. clipRect limits it to the hovered region.
					int stateIndex=(selectedIndex==-1)?1:2;
					if (images[stateIndex]!=null) g.drawImage(images[stateIndex],0,0,this);
				}
			}
			else {
				// Not loaded yet: show a loading message.
				g.setColor(Color.lightGray);g.fillRect(0, 0, appWidth, appHeight);

				// Apply default font.
				String fontName="Verdana";
				final int fontSize=11;
				g.setColor(Color.gray);
				SizedFont nf=new SizedFont(fontName, Font.BOLD, fontSize );
				FontMetricsWrapper fm=new FontMetricsWrapper(nf);

				// Centre text.
				String text = "Loading...";
				// For example, appWidth 100 and a text width of 60 give x = 20. y is the baseline
				// that centres ascent plus descent.
				int textX = (appWidth-fm.getTextWidth(text))/2;
				int textY = (appHeight-(fm.getAscent()+fm.getDescent()))/2+fm.getAscent();
				g.setFont(nf);
				g.drawString(text,textX,textY);
			}
		} //OF try.
		catch (Exception e) {return ;}
	}

	// Rebuild applet layers due to major applet changes.
	public void refresh() {
		if (renderer!=null){
			buildRegions();
			Graphics g=this.getGraphics();update(g);g.dispose();
			repaint();
		}
	}

	// Handle errors here; report it to dev. company.
	protected void reportError(String errorNo) {
		try {
			String thisURL="http://"+configStrings[3]+"/error.php";
			thisURL=thisURL+"?cb="+codeBase.toString();
			thisURL=thisURL+"&ml="+itemCount;
			thisURL=thisURL+"&mf="+menuFile;
			thisURL=thisURL+"&er="+errorNo;
			thisURL=thisURL+"&th="+this.clientName;
			thisURL=thisURL+"&me="+this.subName;

			String os=""; String jvm="";
			try{
				os=System.getProperty("os.name")+" "+System.getProperty("os.version");
				jvm=System.getProperty("java.version");
			}catch (Exception e){}
			thisURL=thisURL+"&os="+os;
			thisURL=thisURL+"&jv="+jvm;

			URL targ = new URL(thisURL);
			// Any failure while building or opening this URL is silently ignored.
			getAppletContext().showDocument(targ,"_blank");
		} //Of try.
		catch (Exception e) {return; } //OF catch.
	}

	// Show info panel.
	protected void showInfoFrame(){
		// The frame is created once and reused afterwards.
		if(infoFrame==null) infoFrame = new InfoFrame(subName, clientName, codeBase.toString(), themeName, this);
		infoFrame.show();
	}

	// Execute action(s) on mouse hover
	protected void applyHoverActions(int itemIndex, boolean isOver) {
		// Build simple tokenizer to find different tags.
		String dataLine=actions[itemIndex];
		StringTokenizer dataParser = new StringTokenizer(dataLine, ";");
		while ( dataParser.hasMoreTokens() ) {
			String attr=dataParser.nextToken().trim();
			int end=attr.length();
			if (isOver && attr.toLowerCase().startsWith("onmouseenter")) {
				// The offsets skip the keyword plus one separator: "onmouseenter" 13,
				// "onmouseexit" 12.
				runScript(attr.substring(Math.min(13,end),end));
			}
			if (!isOver && attr.toLowerCase().startsWith("onmouseexit")) {
				runScript(attr.substring(Math.min(12,end),end));
			}
		}
	}

	// Set alignment of menu text.
	public void setAlignment(String alignment) {if (renderer!=null) renderer.setAlignment(alignment);}

	// Set colour of background(s).
	public void setColour(String colours) { if (renderer!=null) renderer.setColors(colours);}

	// Create appropriate renderer.
	protected void createRenderer() {
		renderer=new ThemedButton(this, appWidth, appHeight);
	}

	// Set individual filename.
	protected void setDefaultMenuFile(){
		this.menuFile="menu0.txt";
	}

	// Prepare style for renderer.
	protected void beforeRendererSetup(){
	};

	// Get style for renderer.
	protected int getRendererStyle(){
		return(0);
	};

	// Set menu text: (text str,subs,iconst 0~no icon, 1 icon).
	public void setText(String labelString, int numSubs, int iconStyle) {
		if (loaded==false) return;
		int tok=0,nitems;
		String[] labels=new String[12];
		try{
			// Break-up data string into <item> + <sub items>
			StringTokenizer dataParser = new StringTokenizer(labelString, "|");
			while ( (dataParser.hasMoreTokens()) && (tok<12) ) {
				labels[tok]=dataParser.nextToken();
				tok=tok+1;
			} //OF loop.
			nitems=tok;
			// Each label gets numSubs subitems. For example, 3 labels with 2 subs give 9 items. At
			// most 12 labels are used.
			itemCount=nitems+numSubs*nitems;

			this.ids=new String[itemCount+1];
			this.statusTexts=new String[itemCount+1];
			this.actions=new String[itemCount+1];
			this.hasSubmenu=new boolean[itemCount+1];
			this.levels=new byte[itemCount+1];
			int i=0,f=0;

			for(f=0;f<nitems;f++) {
				if (i>=itemCount) break;
				// "[separator]" anywhere in the label, in any case, makes the item a separator.
				if (labels[f].toLowerCase().indexOf("[separator]")!=-1) this.ids[i]="separator:";
				else
				{this.ids[i]="text:"+(labels[f].trim());
					if (iconStyle>0) this.ids[i]=this.ids[i]+";icon:icons/icon0.gif,icons/icon1.gif";
				}
				this.levels[i]=0;
				if (numSubs>0) this.hasSubmenu[i]=true;
				else this.hasSubmenu[i]=false;
				this.actions[i]="";
				this.statusTexts[i]=" ";
				i++;
				if (numSubs>0) {
					for(int p=0;p<numSubs;p++) {
						this.ids[i]="TEXT:Subitem "+(f+1)+"-"+(p+1);
						if (iconStyle>0) this.ids[i]=this.ids[i]+";icon:icons/empty.gif";
						this.levels[i]=1;
						this.hasSubmenu[i]=false;
						this.actions[i]="";
						this.statusTexts[i]=" ";
						i++;
					} //OF loop.
				}
			} //OF loop.

			// Render menu.
			buildRegions();Graphics g=this.getGraphics();update(g);g.dispose();
		}
		catch (Exception e) {return ;}
	}

	// Set colour of menu text.
	public void setTextColour(String colours) { if (renderer!=null) renderer.setTextColors(colours);}

	// Set font of menu text.
	public void setTextFont(String name) { if (renderer!=null) renderer.setFont(name);}

	// Initialise menu on first load or return from page.
	public void start() {

		try{
			beginLoad();
		}
		catch(Exception e){
			// beginLoad is retried once if it throws.
			try{
				beginLoad();
			}catch(Exception c){};
		}

		if (!this.loaded) return;

		started=true;
	}

	// Check that the applet may run on this host; load the menu if so.
	private boolean checkHostAuthorization() {

		// loadMenuData checks hashRangeY against 237 (error "32"), and the check below tests
		// itemBlockCount/2 against 25 (error "31"). Changing these values reports those errors.
		this.hashRangeY=237;this.hashRangeX=173;this.hashMulY=83;this.hashMulX=91;
		this.itemBlockCount=50;
		this.createRenderer();
		this.configureTextRenderer();

		// Determine if on Mac OS.
		this.isMac=false;
		try{
			String os=System.getProperty("os.name");
			os=os.toLowerCase();
			if (os.indexOf("mac")!=-1) {
				isMac=true;
			}
		}catch(Exception e){}

		// Build the string parts from their base-36 encoded values.
		int[] encodedParts;
		encodedParts=new int[17];
		String[] parts;
		parts=new String[17];
		encodedParts[0]=591910;encodedParts[1]=46210817;
		encodedParts[2]=1003550;encodedParts[3]=1109894;encodedParts[4]=42656;encodedParts[5]=31283705;encodedParts[6]=16438;encodedParts[7]=31273070;
		encodedParts[8]=1128394281;encodedParts[9]=1115948462;encodedParts[10]=1338041;encodedParts[11]=1506938;encodedParts[12]=28273;encodedParts[13]=29053366;encodedParts[14]=37635652;
		encodedParts[15]=1045434;encodedParts[16]=766998088;
		// Each number becomes a lower-case base-36 string. The parts are only ever concatenated,
		// never stored decoded.
		for(int k=0;k<17;k++) parts[k]=Integer.toString(encodedParts[k],Character.MAX_RADIX);

		this.configStrings=new String[5];
		this.configStrings[0]=parts[0]+parts[1];
		this.configStrings[1]=parts[7]+" "+parts[8]+parts[9]+" "+parts[10]+parts[11]+" "+parts[12]+". ("+parts[4]+"."+parts[13]+parts[14]+"."+parts[6]+")";
		this.configStrings[3]=parts[4]+"."+parts[13]+parts[14]+"."+parts[6];

		// The parameter named by configStrings[0] must start with configStrings[1].
		try{
			String parmValue="";
			parmValue=getParameter(this.configStrings[0]);
			// The value is lower-cased before the prefix test. A missing parameter throws on
			// toLowerCase and so counts as a failure.
			if(!parmValue.toLowerCase().startsWith(configStrings[1])) return false;
		}catch(Exception e){return false;}

		// Sanity check.
		if ((this.itemBlockCount/2)!=25) reportError("31");

		// Text combinations to hash.
		String[] comboTexts;
		comboTexts=new String[4];
		comboTexts[0]=parts[13]+" "+parts[15]+"s";
		comboTexts[1]=parts[13]+" "+subName+" "+parts[15]+"s";
		comboTexts[2]=parts[13]+" "+clientName+" "+parts[15]+"s";
		comboTexts[3]=parts[13]+" "+clientName+" "+subName+" "+parts[15];

		// Read the theme name parameter.
		this.configStrings[2]=parts[2]+parts[3];
		try{
			themeName=getParameter(this.configStrings[2]).toLowerCase().trim();
		}catch(Exception e){themeName="";}

		// Retrieve file's document-base and code-base.
		try {
			documentBase = getDocumentBase();
			codeBase=getCodeBase();
		} catch (Throwable t) {
			// Error retrieving document base URL.
		}

		// Hostname and path of the code base, without a leading "www." or trailing "/".
		URL csbase=codeBase;
		String currProt=csbase.getProtocol().toString().toLowerCase();
		String currHost=csbase.getHost().toString().toLowerCase();

		// No protocol comparison is made here.
		String currAdd=currHost+(csbase.getFile().toString().toLowerCase());
		if (currAdd.startsWith("www.")) currAdd=currAdd.substring(4);
		if (currAdd.endsWith("/")) currAdd=currAdd.substring(0,currAdd.length()-1);
		if (currHost.startsWith("www.")) currHost=currHost.substring(4);
		if (currHost.endsWith("/")) currHost=currHost.substring(0,currHost.length()-1);

		// Build a tally from the protocol.
		int compTally=0;
		// Scale & allignment to ~91*32.
		int toffset=5;int tmult=91;
		// chal is 91<<5 = 2912. The tally sums each character code times its index over the
		// protocol written twice. For example, "abab" gives 97*0+98*1+97*2+98*3 = 586.
		final int chal=tmult<<toffset;
		String chalCode=currProt+currProt;
		for(int k=0;k<chalCode.length();k++) compTally=compTally+chalCode.charAt(k)*k;
		if(compTally==chal) {

			// Protocol tally matches: no further checks.
			setDefaultMenuFile();
			try{
				// Loading is tried twice. A failure or exception in both attempts still returns
				// true, but regions are not built.
				if (!loadMenuData()) {if (!loadMenuData()) return true;};
			}catch(Exception e){return true;}
			this.buildRegions();
			return true;
		}
		else{
			// Code base and document base must share a host.
			if(codeBase.getHost().toString().equalsIgnoreCase(this.documentBase.getHost().toString())==false) return false;
		}

		// Host ends with the built domain string: no further checks.
		if (currHost.endsWith(parts[13]+parts[14]+"."+parts[6])){

			setDefaultMenuFile();
			try{
				if (!loadMenuData()) {if (!loadMenuData()) return true;};
			}catch(Exception e){return true;}
			this.buildRegions();

			return true;
		} //OF if.

		// Hash the theme name, text combinations, host and host + path into points.
		int[] tallyPoint=new int[14];
		String[] tallyStr=new String[8];
		Point P=hashPoint(themeName,false);
		tallyPoint[0]=P.x;tallyPoint[1]=P.y;
		for(int k=0;k<4;k++) {
			P=hashPoint(comboTexts[k],false);
			// Slots 2..9 start at zero, so adding here is the same as assigning.
			tallyPoint[k*2+2]=tallyPoint[k*2+2]+P.x;tallyPoint[k*2+3]=tallyPoint[k*2+3]+P.y;
		} //OF loop.
		P=hashPoint(currHost,true);
		tallyPoint[10]=P.x;tallyPoint[11]=P.y;
		P=hashPoint(currAdd,false);
		tallyPoint[12]=P.x;tallyPoint[13]=P.y;
		String tmpStr="";
		int xloc,yloc;

		// Combine the points into 8 radix-9 strings of 16 characters.
		for(int j=0;j<4;j++){
			for(int t=0;t<2;t++){
				// Each of the 8 strings joins the theme point, one of the four combo points, and
				// either the host point or the host+path point. Int sums may wrap, but the result
				// stays deterministic.
				xloc=tallyPoint[0]+tallyPoint[j*2+2]+tallyPoint[t*2+10];
				yloc=tallyPoint[1]+tallyPoint[j*2+3]+tallyPoint[t*2+11];
				// x and y are written in base 9 back to back, then padded with '0' or cut to
				// exactly 16 characters. A negative sum adds a '-'.
				tmpStr=Integer.toString(xloc,9)+Integer.toString(yloc,9);
				while (tmpStr.length()<16) tmpStr=tmpStr+"0";
				if (tmpStr.length()>16) tmpStr=tmpStr.substring(0,16);
				tallyStr[j*2+t]=tmpStr;
			}
		}
		// Compare the numbered applet parameters with the generated strings.
		try{
			tmpStr="";
			// The parameters are named parts[16] followed by 0..49. Since every generated string
			// is 16 characters, only a value of exactly 16 characters, compared
			// case-insensitively, can match.
			for(int intRand=0;intRand<50;intRand++){
				try{
					tmpStr=getParameter(parts[16]+intRand);
					if ((tmpStr!=null) && (tmpStr.length()>8)) {
						for(int p=0;p<8;p++) {if (tallyStr[p].equalsIgnoreCase(tmpStr)){
							// Authorized.
							setDefaultMenuFile();
							try{
								if (!loadMenuData()) {
									if (!loadMenuData()) return true;
								}
							}catch(Exception e){return true;}
							this.buildRegions();
							return true;
						}};
					}
				}catch(Exception e){}
			} //OF loop.
		}catch(Exception e){}
		// Unauthorized.
		return false;
	};

	// Hash a string (lower-cased, padded to 16 chars) into an xy-pair point.
	private Point hashPoint(String tex, boolean docase){
		int tlen,toffsetX=0,toffsetY=0;

		tex=tex.toLowerCase();
		while (tex.length()<16) tex=tex+"0";

		// Fixed seed; docase selects which one.
		tlen=tex.length();
		Random numberMaker;
		// A fixed seed makes Random yield the same sequence on every call, so equal strings always
		// hash to equal points. The docase flag picks the seed only; the text is lower-cased
		// either way.
		numberMaker=new Random( (docase==true)?33662905:29053366 );

		for(int k=0;k<tlen;k++){
			// x walks the string forwards and y backwards. Each factor is 0..hashRangeX-1 or
			// 0..hashRangeY-1. Strings longer than 16 characters are not cut.
			toffsetX=toffsetX+(tex.charAt(k)*(int)(numberMaker.nextDouble()*this.hashRangeX))*this.hashMulX;
			toffsetY=toffsetY+(tex.charAt(tlen-k-1)*(int)(numberMaker.nextDouble()*this.hashRangeY))*this.hashMulY;
		} //OF loop.
		return(new Point(toffsetX,toffsetY));
	}

	// Double-buffered repaint.
	public void update(Graphics g) { 
		offscreenImage = createImage(appWidth, appHeight); 
		offscreenGraphics = offscreenImage.getGraphics();
		this.paint(offscreenGraphics); 
		g.drawImage(offscreenImage, 0, 0, null); 
		offscreenImage.flush();
		offscreenGraphics.dispose();	
	} 
}
