/*
 * Draws a month-grid calendar on a full-screen MIDP canvas and drives it from keys, touch and a
 * repeating timer. The constructor and refreshDate set the displayed month to today;
 * pointerReleased turns taps into the same key codes keyPressed handles. Arrow keys call moveDay,
 * which asks shiftMonth to step the shared Calendar and then reloadMonth to rebuild the grid
 * layout and start a four-quarter page-flip of the next background. Notes are found by scanning
 * the parallel static arrays in NoteEditor for a matching day, month and year. The flags menuOpen,
 * confirmDelete, confirmReplace, flipping and active decide which keys act, and paint reads the
 * same flags to pick banners and soft-key labels.
 */
package app;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdBanner;

public final class CalendarCanvas extends Canvas {
	
	/**
	 * Gives access to the midlet, which is used to switch screens and to destroy the application.
	 */
	public AppContext context;
   
    // View screens
	
    private HelpCanvas textScreen;
    private NoteEditor noteManager;
    private NoteEditor2 editor;
    private ListBox menu;
    
    // State flags
    
    private boolean active;
    /**
     * Set when a view or delete finds no note for the selected day; keyPressed clears it on the
     * next key, so the banner lasts until then.
     */
    private boolean noteNotFound = false;
    /**
     * While either confirmation flag is set, the soft keys read Yes/No and the arrow keys are
     * ignored.
     */
    private boolean confirmDelete = false;
    private boolean confirmReplace = false;
    /**
     * Set by moveDay when a step would leave the allowed years; cleared on the next moveDay call.
     */
    private boolean outOfDate = false;
    /**
     * True from reloadMonth until animateFlip finishes; most keys are ignored while it is set.
     */
    private boolean flipping = false;
    /**
     * Static, so its value is shared by every instance; while true, paint draws the menu and the
     * select keys dispatch to handleAction.
     */
    public static boolean menuOpen = false;
    
    // Screen dimensions
    
    private static int screenWidth;
    private static int screenHeight;
   
    // Calendar state
    
    private Calendar calendar;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private int year;
    private int month = 0;
    private int day;
    /**
     * One-based day of the displayed month that is highlighted; moveDay keeps it within
     * 1..daysInMonth[month].
     */
    private int selectedDay = 1;
    /**
     * Calendar.DAY_OF_WEEK of the first of the displayed month, 1 for Sunday through 7 for
     * Saturday.
     */
    private int firstWeekday;
    public static Font normalFont;
    public static Font boldFont;
    /**
     * Points at either the leap-year or the ordinary table and is indexed by the zero-based month.
     */
    private int[] daysInMonth;
    private int weekRows;
    /**
     * Top of the header strip holding the month name; the day-name row and the grid are laid out
     * below it.
     */
    private int footerY = 0;
    
    // UI button positions
    
    private int prevButtonX, prevButtonY, nextButtonX, nextButtonY, upButtonX,
			upButtonY, downButtonX, downButtonY;
	  //UI
	  public Image backgroundImage;
	 
	  public int backgroundIndex = 0;
	  private Sprite sprite;
	  private Timer timer;
	  private int adCounter = 0;
	  

	  /**
	   * Reference positions of the four background quarters during the flip; resetFlip puts them
	   * at the screen quadrants.
	   */
	  private int flipX0, flipX1, flipX2, flipX3, flipY0, flipY1, flipY2, flipY3;
	  public CalendarCanvas(AppContext ctxt) {
		    try {
		    	this.setFullScreenMode(true);
		    	context = ctxt;

		    	screenWidth = this.getWidth();
		    	screenHeight = this.getHeight();
		    	normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
		    			Font.SIZE_SMALL);
		    	boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
		    			Font.SIZE_SMALL);

		    	menu = new ListBox();
		    	
		    	noteManager = new NoteEditor(this);
		    	textScreen = new HelpCanvas(this);
		    	editor = new NoteEditor2(this);
       
		    	refreshDate();
		    	// Leaves eleven small-font lines plus one arrow icon above the bottom edge; e.g. a
		    	// height of 320, a font of 14 and an icon of 20 give 320-154-20 = 146.
		    	footerY = screenHeight - normalFont.getHeight() * 11
		    			- Icons.upIcon.getHeight();
		    	backgroundIndex = 0;
		 
		    	// Shrinks the note marker to the width of a two-digit number so it fits over a day
		    	// cell.
		    	Icons.noteIcon = Icons.resize(Icons.noteIcon,
		    			boldFont.stringWidth("38"), boldFont.getHeight() - 1);
		    } catch (Exception e) {
		    	// Any failure here leaves the remaining fields unset, because construction
		    	// continues without them.
		    	e.printStackTrace();
		    }
		  }
	   
	  
	  /**
	   * Repaints everything each call and records the arrow-button positions that pointerReleased
	   * hit-tests against.
	   */
	  public final void paint(Graphics g) {
		  g.setFont(normalFont);
		  g.setColor(0xffffff);
		  g.fillRect(0, 0, screenWidth, screenHeight);
		 
	        // When the clock year is outside the allowed pair, only an "Out of Date" message and
	        // Exit soft keys are shown.
	        if (active) {	        
	        	//Bg image
		    
		    	if (backgroundImage != null)
		    	{
		    		// Draw the background below the visible top or bottom banner's height, otherwise centered on screen
	   		        if (AdBanner.topVisible() )
	       	  				g.drawImage(backgroundImage, screenWidth/2 ,AdBanner.topImage.getHeight() , Graphics.TOP | Graphics.HCENTER);
	       	  			else if (AdBanner.bottomVisible())
	       						 g.drawImage(backgroundImage, screenWidth/2 ,AdBanner.bottomImage.getHeight() , Graphics.TOP | Graphics.HCENTER);
	       	  			else 	  			
	       	  			g.drawImage(backgroundImage, screenWidth / 2,
					    		screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER); 					    		
		    	}
		    	//Header image 
		    	if (Icons.footerImage != null) {
		    		g.drawImage(Icons.footerImage, 0, footerY,
		    				Graphics.LEFT | Graphics.TOP);
		    	}
	    
		    	//Days table	    
	    		int Margin = 10; 	
	    		int textHeight = normalFont.getHeight() + 1; 
	    		int calWidth = normalFont.stringWidth(CalendarData.dayNames[0]) + 2;
		   
	    		// Cells take an equal share of the width less the two margins, but never less than
	    		// a day name plus 2; e.g. width 240 gives (240-20)/7 = 31.
	    		int cellW = (screenWidth - Margin - Margin) / 7;
	    		calWidth = cellW >= calWidth ? cellW : calWidth;

		   
	    		// y is the day-name row; grid row r is drawn at y + (r+1)*textHeight.
	    		int y = footerY + boldFont.getHeight() + 2;
		    
	    		// Month year string 	    	    
	    		g.setColor(0);
	    		g.setFont(boldFont);	    		
	    		g.drawString(CalendarData.monthNames[month] + " - " + year, screenWidth / 2, footerY+2,
		    				Graphics.HCENTER | Graphics.TOP);
		    
	    		g.setFont(normalFont);
	    		// A single int colour of 255 is pure blue in RGB.
	    		g.setColor(255);
	    		
	    		//Paint Days row and calender grid with rect 
	    		for (int i = 0; i < 7; i++)
	    			g.drawString(CalendarData.dayNames[i], Margin + i * calWidth + calWidth / 2, y+2,Graphics.HCENTER | Graphics.TOP);
		    
	    		g.setColor(0);
	    		for (int r = 0; r < weekRows; r++)
	    			for (int i = 0; i < 7; i++)
	    				g.drawRect(Margin + i * calWidth, y + (r + 1) * textHeight, calWidth,
		    						textHeight);

	    		int rw, cn;
	    		g.setColor(255);
	    		rw = 0;
	    		// Column of the first day; a Sunday (DAY_OF_WEEK 1) starts at column 0 and a
	    		// Saturday at column 6.
	    		cn = firstWeekday - 1;
	    		
	    		//Paint days numbers
	    		for (int DayNo = 1; DayNo <= daysInMonth[month]; DayNo++) {	    			
		    		//Highlight the selected day
	    			if (DayNo == selectedDay) {
		    			// The selected cell is filled before its number is drawn, so the number
		    			// stays on top.
		    			g.setColor(0xffcc33);
		    			g.fillRect(Margin + cn * calWidth + 1, y + (rw + 1)
		    						* textHeight + 1, calWidth - 1, textHeight - 1);
		    		}
	    			//current day in red
	    			if ((DayNo == todayDay) && (todayMonth == month) && (todayYear == year)) {		    					    	 				
	    				// Today's cell gets a red outline and a black number only when the
	    				// displayed year and month are also today's.
	    				g.setColor(255,0,0);
	    				g.drawRect(Margin + cn * calWidth + 1, y + (rw + 1)
	    						* textHeight + 1, calWidth - 2, textHeight - 2);
	    				g.setColor(0);
	    				g.drawString(""+ DayNo, Margin + cn * calWidth + calWidth/2, y + (rw + 1) * textHeight + 1,Graphics.HCENTER |Graphics.TOP);
	    			}
	    			else 	        		
	    			{
	        			//rest of the days	as ordinary
	    				g.setColor(255);
	    				g.drawString(""+ DayNo, Margin + cn * calWidth + calWidth/2, y + (rw + 1) * textHeight + 1,Graphics.HCENTER |Graphics.TOP);
		    		}
	    			//note image below of each date where date note found 
	    			if (NoteEditor.days != null
	    					&& NoteEditor.months != null
	    					&& NoteEditor.years != null) {
	    				// Each day scans every stored note, so the cost grows with days times
	    				// notes.
	    				for (int idx = 0; idx < NoteEditor.days.length; idx++) {
	    					if (year == NoteEditor.years[idx]
	    					                                    && month == NoteEditor.months[idx]) {
	    						if (DayNo == NoteEditor.days[idx]) {
	    							g.drawImage(Icons.noteIcon,
	    									Margin + cn * calWidth + calWidth/2, y
	    											+ (rw + 1) * textHeight + 1,
	    											Graphics.HCENTER |Graphics.TOP);
	    						}
	    					}
	    				}
	    			}
		    		cn++;
	    			// Wraps to the next row after column 6; e.g. starting in column 6, day 1 moves
	    			// cn to 7, which becomes row 1, column 0.
	    			if ((cn != 0) && (cn % 7 == 0)) {
	    				rw++;
		    			cn = 0;
	    			}
	    		}
		    
	        	  // Options menu
			    if (menuOpen) menu.paint(g);	    	
		    	  
		    	  //Page flip animation
	    		 if (flipping) drawFlip(g);
	    		 
		    	//Alerts texts
		    	if (outOfDate) 	drawBanner(g, "Out of Date");
		    	// Only one of these three banners shows, with noteNotFound first; "Out of Date" is
		    	// drawn independently and can overlap them.
		    	if (noteNotFound) drawBanner(g, "No note found");
		    	else if(confirmDelete) drawBanner(g,"Do you want to delete?");
		    	else if(confirmReplace) drawBanner(g,"Do you want to replace?");
		    	
		    	// SoftKeys
		    	if(!confirmDelete&& !confirmReplace) { 	
			    	if(!menuOpen) drawSoftKeys(g, "Options", "Exit");
			    	else if(menuOpen) drawSoftKeys(g, "Select", "Cancel");
		    	}
		    	else drawSoftKeys(g, "Yes","No");
		    	 	
	        }     
	        else {
	        	g.setColor(0xff0000);
	        	g.drawString("Out of Date", screenWidth / 2, screenHeight / 2,Graphics.HCENTER |Graphics.TOP);
	        	drawSoftKeys(g, "Exit","Exit");
	        }   
	        	        
	        //Screen Buttons
	        prevButtonX = (this.getWidth() / 2) - (Icons.prevIcon.getWidth() + Icons.upIcon.getWidth());
	        prevButtonY = this.getHeight()	- (Icons.upIcon.getHeight() + Icons.upIcon.getHeight() / 2);
	        g.drawImage(Icons.prevIcon, prevButtonX, prevButtonY,Graphics.TOP | Graphics.LEFT);
	    
	        nextButtonX = (this.getWidth() / 2) + Icons.upIcon.getWidth();
	        nextButtonY = this.getHeight()	- (Icons.upIcon.getHeight() + Icons.upIcon.getHeight() / 2);
	        g.drawImage(Icons.nextIcon, nextButtonX, nextButtonY,	Graphics.TOP | Graphics.LEFT);
	    
	        upButtonX = (this.getWidth() / 2)- Icons.upIcon.getWidth() / 2;
	        upButtonY = this.getHeight() - (Icons.upIcon.getHeight() * 2 + 2);
	        g.drawImage(Icons.upIcon, upButtonX, upButtonY, Graphics.TOP	| Graphics.LEFT);
	    
	        downButtonX = (this.getWidth() / 2) - Icons.upIcon.getWidth() / 2;
	        downButtonY = this.getHeight() - (Icons.upIcon.getHeight());
	        g.drawImage(Icons.downIcon, downButtonX, downButtonY,	Graphics.TOP | Graphics.LEFT);  
	        
	        g.setClip(0, 0, getWidth(), getHeight());      	
	    	// Reads the bottom banner image height even when the top banner is the one shown.
	    	AdBanner.setBounds(getWidth(), getHeight(), 2, AdBanner.bottomImage.getHeight() + 2);
	    	AdBanner.setBackgroundColor(0xffcc33);
	    	
	    	// Draw top or bottom banner 
	    	if(AdBanner.topVisible()) {
	    		AdBanner.drawTop(g);
	    		AdBanner.setTopPainted(true);
	    	}
	    	else if(AdBanner.bottomVisible()) {
	      	  		AdBanner.drawBottom(g);
	      	  		AdBanner.setBottomPainted(true);
	    	}	      
	        
	    }
	   
	  /**
	   * The white strip is filled only when a label is present; with both labels empty, the colour
	   * left from the caller is used.
	   */
	  private void drawSoftKeys(Graphics g, String left, String right) 
	  { 
		  g.setFont(boldFont);
		  if (left.length() > 0 || right.length() > 0) { 
			  g.setColor(255, 255, 255); 
		  } 

		  g.fillRect(0, getHeight() - boldFont.getHeight(), getWidth(), boldFont.getHeight()); 			
		  g.setColor(0, 0, 0); 
		   
		  if (left.length() > 0)
			  g.drawString(left, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT); 
		  if (right.length() > 0) 
			  g.drawString(right, 
			  screenWidth, screenHeight, 
			  Graphics.BOTTOM | Graphics.RIGHT); 
			 
		  g.setFont(normalFont); 
	  }
	  
	  /**
	   * Resets the view to today from the system clock and enables the calendar only for two
	   * hard-coded years.
	   */
	  public final void refreshDate() {
		  calendar = Calendar.getInstance();		  
		  year = calendar.get(Calendar.YEAR);
		  if ((year == 2011) || (year == 2012)) active = true;
		  else	active = false;
		  todayYear = year = calendar.get(Calendar.YEAR);
		  todayMonth = month = calendar.get(Calendar.MONTH);
		  todayDay = day = calendar.get(Calendar.DATE);
		  selectedDay = day;
		  // Gregorian leap rule: divisible by 4 and not by 100, unless also divisible by 400.
		  if (((year % 4) == 0) && (((year % 100) != 0) || ((year % 400) == 0)))
			  daysInMonth = CalendarData.leapMonthDays;
		  else
			  daysInMonth = CalendarData.monthDays;
		  // A fresh instance set to the 1st of the current month gives the weekday the month
		  // starts on.
		  Calendar thiscalendar = Calendar.getInstance();
		  thiscalendar.set(Calendar.DATE, 1);

		  firstWeekday = thiscalendar.get(Calendar.DAY_OF_WEEK); 
		  // Counts grid rows by dividing by 6 and dropping one row on an exact multiple; e.g. 31
		  // days starting Saturday gives 38/6 = 6 remainder 2, so 6 rows. 28 days starting Sunday
		  // gives 29/6 = 4, which is raised to 5.
		  int i = ((daysInMonth[month] + firstWeekday) / 6);
		  int r = ((daysInMonth[month] + firstWeekday) % 6);
		  weekRows = (r != 0) ? i : (i - 1);  
		  if (weekRows < 5) 
			  weekRows = 5;
		  
		  
	  }
	  
	  /**
	   * Loads /images/<no>.jpg from the application JAR; on IOException the previous image stays
	   * in place.
	   */
	  public final void loadBackground(int no)
	  {
	    try
	    {
	      backgroundImage = Image.createImage("/images/" + no + ".jpg");
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	  }
	  
	   
	  /**
	   * Moves the shared calendar one month back for -1 or forward for 1, and leaves it unchanged
	   * for any other value. It returns true only when the result lands in an allowed year;
	   * otherwise year and month are restored.
	   */
	  private boolean shiftMonth(int increment) {
	    month = calendar.get(Calendar.MONTH);
	    year = calendar.get(Calendar.YEAR);
	    // Setting the day to 1 first stops a lenient Calendar from rolling over, e.g. the 31st
	    // moved into a 30-day month.
	    calendar.set(Calendar.DATE, 1);
	    if (increment == -1) {
	      if (month > 0) {
	        calendar.set(Calendar.MONTH, month - 1);
	      } else {
	        calendar.set(Calendar.YEAR, year - 1);
	        calendar.set(Calendar.MONTH, 11);
	      } 
	    } else if (increment == 1) {
	      if (month == 11) {
	        calendar.set(Calendar.YEAR, year + 1);
	        calendar.set(Calendar.MONTH, 0);
	      } else {
	        calendar.set(Calendar.MONTH, month + 1);
	      } 
	    } 
	    
	    
	    int _year = calendar.get(Calendar.YEAR);
	    if ((_year == 2011) || (_year == 2012)) {
	    	return true;
	    } 
	    else {
	      // On refusal the day of month stays at 1, because only year and month are restored.
	      calendar.set(Calendar.YEAR, year);
	      calendar.set(Calendar.MONTH, month);
	      return false;
	    }   
	  }
	  
	   
	  /**
	   * Copies the calendar's month into the view fields. It starts a flip only when none is
	   * running, stepping backgroundIndex through the twelve images 0..11 (e.g. 11 wraps to 0) and
	   * loading the next one.
	   */
	  private void reloadMonth() {
	    
		if(!flipping){
			resetFlip();			
			flipping = true;
			backgroundIndex ++;
			if (backgroundIndex > 11)
				backgroundIndex = 0;
			loadBackground(backgroundIndex);	
		}
	    
		month = calendar.get(Calendar.MONTH);
	    year = calendar.get(Calendar.YEAR);
	    day = calendar.get(Calendar.DATE);
	    // Selection always restarts at day 1 of the new month, whether moving forward or back.
	    selectedDay = 1;

	    if (((year % 4) == 0) && (((year % 100) != 0) || ((year % 400) == 0))) {
	      daysInMonth = CalendarData.leapMonthDays;
	    } else {
	      daysInMonth = CalendarData.monthDays;
	    } 
	    Calendar currentDate = Calendar.getInstance();
	    currentDate.set(Calendar.YEAR, year);
	    currentDate.set(Calendar.MONTH, month);
	    currentDate.set(Calendar.DATE, 1);

	    firstWeekday = currentDate.get(Calendar.DAY_OF_WEEK);

	    // Same row count as refreshDate, but the weekday comes from the shifted month rather than
	    // the current one.
	    int x = (firstWeekday + daysInMonth[month]) / 6;
	    int r = (firstWeekday + daysInMonth[month]) % 6;

	    weekRows = (r != 0) ? x : x - 1;

	    if (weekRows < 5) {
	      weekRows = 5;
	    }
	    
	  }
	  
	   
	  /**
	   * Draws a white rounded box a third of the way down the screen, with red bold text; the
	   * normal font is restored afterward.
	   */
	  private static void drawBanner(Graphics g, String text) {
	    g.setColor(0xffffff);
	    g.setFont(boldFont);
	    g.fillRoundRect(0, screenHeight / 3 - normalFont.getHeight(), screenWidth, normalFont.getHeight() * 3, 20, 20);
	    g.setColor(0xff0000);
	    g.drawString(text,screenWidth / 2,screenHeight / 3,Graphics.HCENTER | Graphics.TOP);
	    g.setFont(normalFont);
	  }
	 
	  /**
	   * dir is ±1 for a day or ±7 for a week; e.g. day 3 with -7 gives -4, which moves to the
	   * previous month at day 1. When shiftMonth refuses, the step is undone and outOfDate is set.
	   */
	  private void moveDay(int dir) {
	    selectedDay += dir;
	    outOfDate = false;

	    if (selectedDay <= 0) {
	      if (shiftMonth(-1)) {
	        reloadMonth();
	      } else {
	        selectedDay -= dir;
	        outOfDate = true;
	      } 
	    } else if (selectedDay > daysInMonth[month]) {
	      if (shiftMonth(1)) {
	        reloadMonth();
	      } else {
	        selectedDay -= dir;
	        outOfDate = true;
	      }
	      
	    } 
	  }
	  
	   
	  /**
	   * Using half the image width and height as frame size splits the image into four quarter
	   * frames, numbered 0..3 row by row.
	   */
	  public final void createSprite() {
	    if (backgroundImage != null)
	      sprite = new Sprite(backgroundImage, backgroundImage.getWidth() / 2,	backgroundImage.getHeight() / 2);
	  }
	  
	  // Draws the four quarters of the background at their current flip positions
	  private void drawFlip(Graphics g) {
	      // Paints nothing unless the sprite has at least the four quarter frames.
	      if (sprite != null && sprite.getFrameSequenceLength() > 3) {
	        sprite.setRefPixelPosition(flipX0, flipY0);
	        sprite.setFrame(0);
	        sprite.paint(g);
	        sprite.setRefPixelPosition(flipX1, flipY1);
	        sprite.setFrame(1);
	        sprite.paint(g);
	        sprite.setRefPixelPosition(flipX2, flipY2);
	        sprite.setFrame(2);
	        sprite.paint(g);
	        sprite.setRefPixelPosition(flipX3, flipY3);
	        sprite.setFrame(3);
	        sprite.paint(g);
	      } 
	  }
	   
	  /**
	   * Each call pushes the quarters outward by 15 px horizontally and 35 px vertically. The flip
	   * ends once the top-left quarter has risen above its own height (e.g. height 160 ends on the
	   * fifth call at y = -175). It then resets the positions and rebuilds the sprite from the
	   * newly loaded background.
	   */
	  public final void animateFlip() {
	    
	    if (flipping) {
	      flipX0 -= 15;
	      flipY0 -= 35;
	      flipX1 += 15;
	      flipY1 -= 35;
	      flipX2 -= 15;
	      flipY2 += 35;
	      flipX3 += 15;
	      flipY3 += 35;
	      
	      if (flipY0 < -sprite.getHeight()) {
	        flipping = false;
	        resetFlip();
	        createSprite();
	      } 
	      repaint();
	    } 
	  }
	  public final void resetFlip() {
	    flipX0 = 0;
	    flipY0 = 0;
	    flipX1 = screenWidth / 2;
	    flipY1 = 0;
	    flipX2 = 0;
	    flipY2 = screenHeight / 2;
	    flipX3 = screenWidth / 2;
	    flipY3 = screenHeight / 2;
	  }
	  /**
	   * Matches against the displayed year and month, so the argument is only a day number within
	   * that month.
	   */
	  private boolean hasNote(int _selectedDay) {
		 
		    if (NoteEditor.days != null && NoteEditor.months != null	&& NoteEditor.years != null) {
		      for (int idx = 0; idx < NoteEditor.days.length; idx++) {
		        if (year == NoteEditor.years[idx]
		            && month == NoteEditor.months[idx]) {
		          if (_selectedDay == NoteEditor.days[idx]) {
		            System.out.println("Is note found= True");
		            return true;
		          } 
		        } 
		      } 
		    } 
		    System.out.println("Is note found= False");
		    return false;
		  }
	  /**
	   * Dispatches menu rows: 0 opens the note for the selected day, 1 adds one (asking to replace
	   * if one exists) and 2 deletes through the zero-key path. 3 shows the usage text, 4 opens
	   * the CalendarData URL and 5 shows the help text; any other index just closes the menu.
	   */
	  private void handleAction(int index) {
	   System.out.println("Index==== "+index); 
	    if (index == 0) {
	      menuOpen = false;
	      if (hasNote(selectedDay)) {
	    	 
	        if (NoteEditor.days != null && NoteEditor.months != null
	            && NoteEditor.years != null)
	          for (int idx = 0; idx < NoteEditor.days.length; idx++)
	            if (year == NoteEditor.years[idx]
	                && month == NoteEditor.months[idx])
	              if (selectedDay == NoteEditor.days[idx]) {
	                // Opens the first matching note only, passing the month as its name.
	                editor.open(NoteEditor.titles[idx],NoteEditor.days[idx],
	                		CalendarData.monthNames[NoteEditor.months[idx]],
	                		NoteEditor.years[idx],NoteEditor.contents[idx]);
	                break;
	              }  
	        
	        context.midlet.showScreen(editor);
	        
	      } else {
	        noteNotFound = true;
	      } 
	      
	    } else if (index == 1) {
	      menuOpen = false;
	      System.out.println("Date="+selectedDay + " Month=" + CalendarData.monthNames[month] + " Year="+ year);
	      if (hasNote(selectedDay)) {
	    	  // The replacement is carried out when the left soft key is pressed: it deletes the
	    	  // note, then opens the editor.
	    	  confirmReplace = true;
	      }
	      else
	      noteManager.openEditor(selectedDay, month, year);
	      
	    } else if (index == 2) { 
	      System.out.println("Delete called");
	      menuOpen = false;
	      // menuOpen is cleared first so the zero-key guard passes and the delete confirmation is
	      // raised.
	      keyPressed(KEY_NUM0);
	      repaint();
	    } else if (index == 3) {
	      menuOpen = false;
	      // Resets the shared text panel scroll so the new text starts at the top.
	      TextPanel.scrollThumbY = 0;
	      TextPanel.scrollOffset = 0;
	      textScreen.setText("   >       To add note:    >       Calendar screen -> Options -> Add Note   >          >       To view saved note:    >       Calendar screen -> Options -> View Note   >          >       To delete saved note:   >       Goto the date and press Zero Key OR Calendar screen -> Options -> Delete Note   >          >        >       ");
	      context.midlet.showScreen(textScreen);
	    } else if (index == 4) {
	      menuOpen = false;
	      StartMidlet midlet = context.midlet;
	      String url = CalendarData.url.trim();
	      try {
	    	System.out.println(url);
	        // platformRequest returns true when the midlet must exit before the request is served,
	        // so the application exits in that case.
	        if (midlet.platformRequest(url)) {
	          midlet.destroyApp(true);
	          return;
	        } else {
	          return;
	        } 
	      } catch (ConnectionNotFoundException ex) {
	        // All three failure paths show the same two-second alert.
	        Alert alert = new Alert("Error Found");
	        alert.setString("Please check your GPRS connection settings...");
	        alert.setTimeout(2000);
	        midlet.showScreen(alert);
	      } catch (SecurityException ex) {
	        Alert alert = new Alert("Error Found");
	        alert.setString("Please check your GPRS connection settings...");
	        alert.setTimeout(2000);
	        midlet.showScreen(alert);
	      } catch (Exception ex) {
	         Alert alert = new Alert("Error Found");
	        alert.setString("Please check your GPRS connection settings...");
	        alert.setTimeout(2000);
	        midlet.showScreen(alert);
	        return;
	      } 
	    } else if(index == 5) {
	      menuOpen = false;
	      TextPanel.scrollThumbY = 0;
	      TextPanel.scrollOffset = 0;
	      textScreen.setText(CalendarData.helpText);
	      context.midlet.showScreen(textScreen);
	    } 
	    else
	    	menuOpen = false;
	  }
	  
	   
	  /**
	   * Deletes only the first note matching day, month and year, by its record id; with no match
	   * it raises the "No note found" banner.
	   */
	  private void deleteNote(int selectedDay, int monthIndex, int year) {
	    if (hasNote(selectedDay)) {
	      if (NoteEditor.days != null && NoteEditor.months != null
	          && NoteEditor.years != null)
	        for (int idx = 0; idx < NoteEditor.days.length; idx++)
	          if (year == NoteEditor.years[idx]
	              && monthIndex == NoteEditor.months[idx])
	            if (selectedDay == NoteEditor.days[idx]) {
	              noteManager.deleteNote(NoteEditor.recordIds[idx]);
	              break;
	            }  
	    } else {
	      noteNotFound = true;
	    } 
	  }
	  
	  /**
	   * Only the menu reacts to presses; the actions happen on release.
	   */
	  protected final void pointerPressed(int x, int y)
	  {
		  
	        if (menuOpen)
	        	menu.setPointer(x,y);

	        repaint();
	    }
	    /*-----------------------------------------------------------------------
	     * This method handles key presses for pointer devices.
	     *-----------------------------------------------------------------------
	     */
	    protected final void pointerReleased(int x, int y)
	    {
	      
	        // The banner tap area is the top strip the height of the top banner image, even when
	        // only the bottom banner is shown.
	        if ((x >0 )&& (x <this.getWidth())&&(y >0 )&& (y <AdBanner.topImage.getHeight())) 
	        {
	      	  if (AdBanner.topVisible()) AdBanner.onTopTapped();
	      	  else if (AdBanner.bottomVisible()) AdBanner.onBottomTapped();
	        }      
	        
	        // While the menu is open, a release acts on the row under the last press. Otherwise
	        // taps on the soft-key labels and the four arrow images are turned into the key codes
	        // -6, -7, -1, -2, -3 and -4 that keyPressed handles.
	        if (menuOpen)	{
	        	
	         		this.handleAction(menu.selectedIndex);	
	        	// Moves the pointer off screen so no menu row stays selected by touch.
	        	menu.setPointer(-10, -10);
	        }
	        else if((x > 0 )&& (x < CalendarData.softKeyFont.stringWidth("Options"))  &&
	    	        	
	        			(y >this.getHeight()-CalendarData.softKeyFont.getHeight())&&(y <this.getHeight()))
	        	this.keyPressed(-6);		
	        else if ( (x > this.getWidth() -CalendarData.softKeyFont.stringWidth("Exit") )   && (x < this.getWidth())  &&
	        			(y > this.getHeight()-CalendarData.softKeyFont.getHeight()) &&(y < this.getHeight())) 
	        	this.keyPressed(-7);		
	        else if ( (x > upButtonX) && (x < upButtonX + Icons.upIcon.getWidth())&& (y > upButtonY) && (y < upButtonY + Icons.upIcon.getHeight()))
	        	this.keyPressed(-1);
	        else if ( (x > downButtonX) && (x < downButtonX + Icons.downIcon.getWidth()) && (y > downButtonY) && (y < downButtonY + Icons.downIcon.getHeight()))
	        	this.keyPressed(-2);
	        else if ( (x > prevButtonX) && (x < prevButtonX + Icons.prevIcon.getWidth()) && (y > prevButtonY) && (y < prevButtonY + Icons.prevIcon.getHeight()))
	        	this.keyPressed(-3);
	        else if ( (x > nextButtonX) && (x < nextButtonX + Icons.nextIcon.getWidth()) && (y > nextButtonY) && (y < nextButtonY + Icons.nextIcon.getHeight()))
	        	this.keyPressed(-4);
	      
	        repaint();
	    }
	   
	  
	  /**
	   * Any key first dismisses the "No note found" banner. Numeric keys and the negative codes
	   * for arrows, select and soft keys share each case.
	   */
	  public final void keyPressed(int keyCode) {
	    if (noteNotFound) noteNotFound = false;
	  
	    switch(keyCode) {
	    case KEY_NUM0:
	    	
	    	// The zero key asks for delete confirmation only when a note exists; otherwise it
	    	// shows "No note found".
	    	if(!confirmReplace && !menuOpen && !flipping && active) {
	    		if (hasNote(selectedDay))
	    	    	confirmDelete = true;
	    	    else  noteNotFound = true;	    		    		    	    
	    	}
	    	break;
	    	
	    case KEY_NUM2:
	    case -1:
	     	if (!confirmReplace && !confirmDelete && !menuOpen && !flipping && active) 
		    	moveDay(-7);
	    	break;
	    
	    case KEY_NUM4:
	    case -3:    	
	    	if(!confirmReplace && !confirmDelete && !menuOpen && !flipping && active) 
	    		moveDay(-1);
	    	break;
	    
	    case KEY_NUM5:
	    case -5:
	    	if(!confirmReplace && !confirmDelete && menuOpen && !flipping && active)
	    		handleAction(menu.selectedIndex);
	    	break;
	    
	    case KEY_NUM6: 
	    case -4: 
	    	if (!confirmReplace && !confirmDelete && !menuOpen && !flipping && active) 
	    	  moveDay(1);
	    	break;

	    case KEY_NUM8:    	
	    case -2: 
	    	if (!confirmReplace && !confirmDelete && !menuOpen && !flipping && active) 
	     	  moveDay(7);
		    	break;
	   
	    	// The left soft key is handled in this order: confirm replace, confirm delete, exit
	    	// when inactive, open the menu, or select in the open menu.
	    	case -6: 
	    		if (confirmReplace && !flipping && active) {
	    			confirmReplace = false;
	    			menuOpen = false;
	    			deleteNote(selectedDay, month, year); 
	    			noteManager.openEditor(selectedDay, month, year);
	    		}
	    		else if (confirmDelete && !flipping && active) {
		    		deleteNote(selectedDay, month, year);
		    		confirmDelete = false;
	    			menuOpen = false;
	    		}	    		
	    		else if (!active) {
	    			context.midlet.destroyApp(true);
	    		}
	    	
	    		else if (!confirmDelete && !menuOpen && !flipping && active) {
		    	   
		    	  menu.show(CalendarData.menuItems, 0, screenHeight,
		    				"Select", "Back");	    	
		    	   menuOpen=true;	    			    		
	    		}
	    		else if (!confirmDelete && menuOpen && !flipping && active) {
	    			
	    				handleAction(menu.selectedIndex);
	    			
	    			
	    		}
	    	
	    		break;
			    
		    // The right soft key cancels a pending confirmation first, then exits or closes the
		    // menu; it does nothing while a flip runs.
		    case -7 : 
		    	if (confirmReplace) {
		    		confirmReplace = false;
		    		menuOpen = false;
		    	}
		    	else if (confirmDelete) {
		    		confirmDelete = false;
		    		menuOpen = false;
		    	}	    	
		    	else if (!active) {
	    			context.midlet.destroyApp(true);
	    		}
	    		else if (!menuOpen && !flipping) {
			    	context.midlet.destroyApp(true);
		    	}
		    	else if (menuOpen && !flipping) {
				    	menuOpen = false;
				   }
		    	break;
	    }
	    // Every key repaints, including keys that changed nothing.
	    repaint();
	   
	  }
	  /**
	   * The first run is after 5 seconds and then every second; the null check keeps a second
	   * timer from being made.
	   */
	  public final void startTimer() {
		    if (timer == null) {
		      timer = new Timer();
		      timer.schedule(new UpdateTask(this), 5000L, 1000L);
		    }
		  }
	   
	    /**
	     * A cancelled Timer cannot schedule again, so the field is cleared and startTimer builds a
	     * new one when the canvas is shown.
	     */
	    protected final void hideNotify() {
	      
	        if (this.timer != null) {
	      	  this.timer.cancel();
	      	  this.timer = null;
	        }
	        super.hideNotify();      
	       
	    }
	    
	   
	    protected final void showNotify() {	        
	       
	       startTimer();        
	        super.showNotify();
	    }

	    /**
	     * Refreshes the banner once the count is past 50 and a multiple of 45, i.e. at 90, 135,
	     * 180 and so on.
	     */
	    public final void tick() {
	    	adCounter++;

	        // Request updated ads every 45 ticks once past the first 50
	    	if(adCounter > 50)
	        {
	    		if (adCounter % 45 == 0) 
	    	 	{
	    		 System.out.println("---In Mainmenu Requesting for updated Ads----");
			    	 AdBanner.refresh();
	    	 	}
	        }
	        			
	  		
	        repaint();
	    }
}
