/*
 * Loads space-separated log files, one column per parameter, and plots chosen columns as line
 * graphs in a panel on the right of a Processing window. setup builds the three fixed buttons and
 * the Visualizer, then opens a file dialog; fileSelected hands the path to loadData, which builds
 * one Data series per column and, for the first file, one checkbox Button per non-time column.
 * mousePressed toggles whichever button is under the cursor and forwards its name to
 * Visualizer.update, which keeps the list of shown column indices and recomputes the value and
 * time ranges. Arrow keys zoom and pan a shared sample-index window. A second file fills data2
 * through a temporary Visualizer and is drawn with the same column indices, optionally shifted so
 * that both movements start together.
 */
import java.io.File;
import java.util.ArrayList;

import processing.core.PApplet;

public class TeoLogVisualizer extends PApplet{
	
	/**
	 * One checkbox per non-time column of the first file; the three fixed buttons are kept apart
	 * and handled one by one in mousePressed.
	 */
	ArrayList<Button> buttonsList;
	Button clearButton;
	Button addFileButton;
	Button matchStartMovementButton;
	
	Visualizer visualizer;
	
	// default colors
	int[] colors = {color(0,0,128),color(128,0,0),color(0,128,0),color(112,12,179),color(101, 67, 33)};
	/**
	 * Must equal the length of colors; column indices wrap with i%nbCol, so column 5 reuses the
	 * color of column 0.
	 */
	int nbCol = 5;
	
	/**
	 * Chooses whether loadData fills the main visualizer and creates buttons, or builds the second
	 * data set; only addFileButton sets it to false, and nothing sets it back.
	 */
	boolean firstFile;
	
	/**
	 * Column index of time in a file; that column gets no button.
	 */
	static final int TIME = 0;

	public void setup(){
		
		buttonsList = new ArrayList<Button>();
		clearButton = new Button(10,10,"*clear params*");
		addFileButton = new Button(190,10,"Add another file");
		matchStartMovementButton = new Button(370,10,"Match start of movement");
		
		visualizer = new Visualizer("Visualizer");
		
		firstFile = true;
		
	    // selectInput returns at once and later calls fileSelected by name, so draw runs before
	    // any data exists; the Visualizer checks for an empty displayList or empty data before
	    // drawing.
	    selectInput("Select a file to process:", "fileSelected");
	}

	public void fileSelected(File selection) {
		if(selection == null) {
			println("Window was closed or the user hit cancel.");
		} 
		else {
			println("User selected " + selection.getAbsolutePath());
			loadData(selection.getAbsolutePath(), firstFile);
		}
	}
	
	public void draw(){
	    background(color(255));
	    clearButton.display();
	    addFileButton.display();
	    matchStartMovementButton.display();
	    // The whole frame is repainted from fields on each call, so all state lives in the button
	    // and visualizer objects.
	    for(int i=0;i<buttonsList.size();i++) {buttonsList.get(i).display();}
	    visualizer.display();
	}
	
	public void keyPressed() {
		// UP and DOWN change the zoom factor by 0.1; LEFT and RIGHT shift the window by 10
		// samples, since move multiplies by 100.
		if(keyCode == UP) {
			visualizer.zoom(0.1f); // sould we always zoom the same amount? (we can't go only one step further
			// each time...)
		}
		else if(keyCode == DOWN) {
			visualizer.zoom(-0.1f);
		}
		else if(keyCode == LEFT) {
			visualizer.move(-0.1f);
		}
		else if(keyCode == RIGHT) {
			visualizer.move(0.1f);
		}
	}
	
	// file format: one line for data name, one line for each
	// data line value has to be the value corresponding to time
	public void loadData(String file, boolean firstFile) {
		
		String[] lines = loadStrings(file);
		ArrayList<String> params = new ArrayList<String>();
		ArrayList<ArrayList<Float>> values = new ArrayList<ArrayList<Float>>();		
		
		Visualizer temp = new Visualizer("temp");

		// The first line is the header; each name gets an empty value list at the same index, so
		// column j of every later line lands in values.get(j).
		for(String param : lines[0].split(" ")) {
			params.add(param);	
			
			values.add(new ArrayList<Float>());
		}

		// A data line must not carry more fields than the header has names.
		for(int i=1;i<lines.length;i++) {
			String[] valuesStr = lines[i].split(" ");
			for(int j=0;j<valuesStr.length;j++) {
				values.get(j).add(Float.parseFloat(valuesStr[j]));	
			}
		}
		
		// Buttons stack 18 px apart from (10,35); once y reaches height-20 a new column starts 180
		// px to the right, so in the 900 px window 47 buttons fit per column (35+18*47 = 881).
		float x=10, y=35;
		for(int i=0;i<lines[0].split(" ").length;i++) {
			if(firstFile) {
				if(i!=TIME) {
				  	Button b = new Button(x,y,params.get(i),colors[i%nbCol]);
					buttonsList.add(b);
					y += 18;
				}
			    if(y >= height-20) {
				      y = 35;
				      x += 180;
			    }
			}

			// The first file uses colors[i%nbCol], the same color its button shows when selected;
			// the second file uses the next color, (i+1)%nbCol, so the same column from both files
			// can be told apart.
			if(firstFile) {
				Data d = new Data(params.get(i),values.get(i),colors[i%nbCol]);
				visualizer.add(d);
			} else {
				Data d = new Data(params.get(i),values.get(i),colors[(i+1)%nbCol]);
				temp.add(d);
			}
		}

		// temp serves only as a container; its Data objects are copied into the main visualizer's
		// data2.
		if(!firstFile) {
			visualizer.addSecondData(temp);
			}
	}
	
	/**
	 * Each button's update toggles only if the mouse is over it, returning 1 for newly selected, 0
	 * for newly unselected and -1 otherwise, which maps to adding or removing the column in the
	 * visualizer.
	 */
	public void mousePressed() {
		for(int i=0;i<buttonsList.size();i++) {
		    int modified = buttonsList.get(i).update();
		    if(modified == 0) visualizer.update(buttonsList.get(i).getName(),false);
		    else if(modified == 1) visualizer.update(buttonsList.get(i).getName(),true);
		}
		// The clear button is unselected right after being selected, so it acts as a push button
		// rather than a checkbox.
		if(clearButton.update() == 1) {
			clearButton.unselect();
			for(Button b : buttonsList) {b.unselect();}
			visualizer.empty();
		}
		
		// The file chosen here arrives later through fileSelected; unless a column carries one of
		// the message names passed below, update only recomputes the time range.
		int modified = addFileButton.update();
		if(modified == 1) {
			firstFile = false;
			selectInput("Select a file to process:", "fileSelected");
			visualizer.update("addSecondData",false);
			}
		else if(modified == 0) {
		    visualizer.removeSecondData();
		    matchStartMovementButton.unselect(); // removing the second file ends the matching
		    visualizer.update("removeSecondData",false);
		}
		
		modified = matchStartMovementButton.update();
		if(modified==1) {
			// Matching always uses the column named dcm_des_x; without such a column the
			// visualizer only recomputes its ranges.
			visualizer.matchStartMouvement("dcm_des_x");
		    visualizer.update("matching",false); // used to know that we are matching, just transmit a message
		}
		else if(modified==0) {
			visualizer.unmatch();
			visualizer.update("unmatching",false);
		}
	}

	/**
	 * A checkbox: a 14 px square filled with selectedColor while selected, with its title drawn to
	 * the right.
	 */
	class Button {
	  
	  float xpos, ypos;
	  String title;
	  float bWidth=14, bHeight=14;
	  int selectedColor = color(0,255,0);
	  int unselectedColor = color(255,255,255);
	  int c = unselectedColor; // store exact color
	  boolean selected = false;
	  
	  Button(float x, float y, String name){
	    xpos = x;
	    ypos = y;
	    title = name;
	  }
	  
	  Button(float x, float y, String name, int col){
	    xpos = x;
	    ypos = y;
	    title = name;
	    selectedColor = col;
	  }
	   
	  Button(float x, float y, String name, float buttonWidth, float buttonHeight) {
	    xpos = x;
	    ypos = y;
	    title = name;
	    bWidth = buttonWidth;
	    bHeight = buttonHeight;
	  }
	  
	  /**
	   * Bounds are inclusive and cover only the square, so clicking the label does nothing.
	   */
	  public boolean isOver() {
	    if (mouseX >= xpos && mouseX <= xpos+bWidth && mouseY >= ypos && mouseY <= ypos+bHeight)
	      return true;
	    return false;
	  }
	  
	  public void select() {c = selectedColor; selected = true;}
	  public void unselect() {c = unselectedColor; selected = false;}
	  public boolean isSelected() {return selected;}
	  public String getName() {return title;}
	  
	  // returns 1 if it was just selected, 0 if it was just unselected, -1 if neither
	  public int update() {
	  	if(isOver()) {
	  		if(selected) {unselect(); return 0;}
	  		else {select(); return 1;}
	  		}
	  	else {return -1;}
	  }
	  
	  public void display() {
	    stroke(0);
	    textAlign(LEFT);
	    fill(c);
	    rect(xpos, ypos, bWidth, bHeight);
	    fill(0);
	    textSize(16);
	    text(title, xpos+bWidth+5, ypos+bHeight-1);
	  }
	}
	
	/**
	 * One column of a file: its header name, its value list as built in loadData and its stroke
	 * color.
	 */
	class Data {
		
		String title;
		ArrayList<Float> values;
		int c; // store exact color
		
		Data(String param, ArrayList<Float> values, int col) {
			title = param;
			this.values = values;
			c = col;
		}

		public String getName() {return title;}
		public ArrayList<Float> getValues() {return values;}
		public int getColor() {return c;}
	}
	
	/**
	 * Draws the panel at x=600; in the 1600x900 window this gives vWidth 990 and vHeight 700, with
	 * the plot area running from xref 625 to xmax 1555 and from yref 690 up to ymax 30.
	 */
	class Visualizer {
		
		String title;
		float xpos=600, ypos=10;
		float vWidth, vHeight;
		float xref, yref, xmax, ymax;
		ArrayList<Data> data;
		ArrayList<Data> data2;
		/**
		 * Indices into data of the shown columns, in the order they were selected; the same
		 * indices are used for data2.
		 */
		ArrayList<Integer> displayList;
	    float minTime, maxTime;
	    float minValue, maxValue;
	    /**
	     * Number of samples by which file 1 (or file 2) is shifted when matching; findDistance
	     * leaves at least one of the two at zero.
	     */
	    int matchingDistance=0, matchingDistance2=0;
	    boolean twoData = false;
	    boolean matching = false;
	    /**
	     * startAbs..endAbs is the full range of sample indices that can be shown and
	     * currMinAbs..currMaxAbs the current window inside it; both are indices, and times come
	     * from the time column.
	     */
	    int startAbs=0, endAbs=0;
	    int currMinAbs=0, currMaxAbs=0;
	    float zoom = 1;
	    int time = 0;
	    
		Visualizer(String name){
			vWidth = width-xpos-10;
			vHeight = height-200;
			xref = xpos+25;
			yref = ypos+vHeight-20;
			xmax = xpos+vWidth-35;
			ymax = ypos+20;
			data = new ArrayList<Data>();
			displayList = new ArrayList<Integer>();
			title = name;
			time = 0;
		}
		
		Visualizer(String name, int abscissa){
			vWidth = width-xpos-10;
			vHeight = height-200;
			xref = xpos+25;
			yref = ypos+vHeight-20;
			xmax = xpos+vWidth-35;
			ymax = ypos+20;
			data = new ArrayList<Data>();
			displayList = new ArrayList<Integer>();
			title = name;
			time = abscissa;
		}
		
		/**
		 * The first series added, column 0 for files read by loadData, sets the index range, so
		 * the time column defines the length.
		 */
		public void add(Data d) {
			if(data.isEmpty()) {
				endAbs = d.getValues().size()-1;
				currMaxAbs = endAbs;
			}
			data.add(d);
		}
		
		public void addSecondData(Visualizer v) {
			data2 = new ArrayList<Data>();
			for(int i=0;i<v.data.size();i++) {
				data2.add(v.data.get(i));
			}
			// The range grows only if the second file is longer; otherwise the current window is
			// kept.
			if(data2.get(time).getValues().size()-1 > endAbs) {
				endAbs = data2.get(time).getValues().size()-1;
				currMaxAbs = endAbs;
			}
			twoData = true;
			updateMinAndMaxValue();
			updateTimeValues();
		}
		
		/**
		 * Counts the leading samples of column param that equal each file's first value, stopping
		 * when neither index advances or either reaches its last index. Example: file 1 0,0,0,5,6
		 * and file 2 0,5,6,7,8 give 3 and 1, so matchingDistance is 2, endAbs becomes min(4-2,4) =
		 * 2 and startAbs 1.
		 */
		public void findDistance(int param) {
			int dataStartMatching = 0;
			int data2StartMatching = 0;
			float initData = data.get(param).getValues().get(dataStartMatching);
			float initData2 = data2.get(param).getValues().get(data2StartMatching);
			boolean sameData = true;
			while(sameData && dataStartMatching < data.get(param).getValues().size()-1 && data2StartMatching < data2.get(param).getValues().size()-1) {
				sameData = false;
				if(initData==data.get(param).getValues().get(dataStartMatching)) {
					dataStartMatching++;
					sameData = true;
				}
				if(initData2==data2.get(param).getValues().get(data2StartMatching)) {
					data2StartMatching++;
					sameData = true;
				}
			}

			// The offset is added to the later-starting file's indices in defineStart and
			// defineEnd, so file 1 sample 3 lines up with file 2 sample 1; endAbs is shortened so
			// the shifted file does not run past its end.
			matchingDistance = 0;
			matchingDistance2 = 0;
			if(dataStartMatching > data2StartMatching) {
				matchingDistance = dataStartMatching - data2StartMatching;
				endAbs = min(data.get(time).getValues().size()-1-matchingDistance,data2.get(time).getValues().size()-1);
			}
			else {
				matchingDistance2 = data2StartMatching - dataStartMatching;
				endAbs = min(data2.get(time).getValues().size()-1-matchingDistance2,data.get(time).getValues().size()-1);
			}
			startAbs = min(dataStartMatching,data2StartMatching);
			currMinAbs = startAbs;
			currMaxAbs = endAbs;
		}
		
		public void matchStartMouvement(String param) {
			// if second data is displayed, start around of param
			if(twoData) {
				// Stays 0 when no column has the name; 0 is the time column, so then no matching
				// is done.
				int matchingParam = 0;
				for(int j=0;j<data.size();j++) {
					if(data.get(j).getName().equals(param)) 
						matchingParam = j;
				}
				if(matchingParam != 0) {
					findDistance(matchingParam);
					zoom = 1;
					matching = true;
				}
				initMinAndMaxValue();
				updateMinAndMaxValue();
				updateTimeValues();
			}
		}
		
		/**
		 * Returns the window to the full length of the longer file and drops both offsets from use
		 * by clearing matching.
		 */
		public void unmatch() {
			matching = false;
			startAbs = 0;
			endAbs = data.get(time).getValues().size()-1;
			if(twoData) endAbs = max(endAbs,data2.get(time).getValues().size()-1);
		    currMinAbs = startAbs;
		    currMaxAbs = endAbs;
			zoom = 1;
			initMinAndMaxValue();
			updateMinAndMaxValue();
			updateTimeValues();
		}
		
		
		public void removeSecondData() {
		    twoData = false;
			matching = false;
			startAbs = 0;
			endAbs = data.get(time).getValues().size()-1;
			currMaxAbs = endAbs;
			currMinAbs = startAbs;
			zoom = 1;
			initMinAndMaxValue();
			updateMinAndMaxValue();
			updateTimeValues();
		}
		
		/**
		 * Removes position 0 repeatedly until the list is empty, then shows the whole range again;
		 * the caller unselects the buttons.
		 */
		public void empty() {
			int nbVal = displayList.size();
			for(int i=0;i<nbVal;i++) {
				displayList.remove(0);
			}
			zoom = 1;
			currMinAbs = startAbs;
			currMaxAbs = endAbs;
		}
		
		/**
		 * The window width becomes (endAbs-startAbs)/zoom, anchored at currMinAbs and pushed left
		 * if it overruns endAbs. Example: range 0..1000 at zoom 1.1 gives 0..909; zooming out to
		 * 0.9 gives 0..1111, shifted to -111..1000, clamped to 0..1000, and zoom goes back to 1.
		 */
		public void zoom(float percent) {
			zoom += percent;
			currMaxAbs = (int)(currMinAbs + (endAbs - startAbs)/zoom);
			if(currMinAbs < startAbs) currMaxAbs += startAbs - currMinAbs;
			if(currMaxAbs > endAbs) {
				currMinAbs -= currMaxAbs - endAbs;
				currMaxAbs = endAbs;
			}
			if(currMinAbs < startAbs) currMinAbs = startAbs;
			if(currMinAbs == startAbs && currMaxAbs == endAbs) zoom = 1;
			updateMinAndMaxValue();
			updateTimeValues();
		}
		
		/**
		 * The window keeps its width where it can: overrunning either end shifts it back inside
		 * the range.
		 */
		public void move(float percent) { // TODO we could use percentage of total size
			float distance = percent*100;
			currMinAbs = (int)(currMinAbs + distance);
			currMaxAbs = (int)(currMaxAbs + distance);
			if(currMinAbs < startAbs) {
				currMaxAbs += startAbs - currMinAbs;
				currMinAbs = startAbs;
			}
			if(currMaxAbs > endAbs) {
				currMinAbs -= currMaxAbs - endAbs;
				currMaxAbs = endAbs;
			}
			updateMinAndMaxValue();
			updateTimeValues();
		}
		
		/**
		 * Seeds min and max from the first shown column at the window start, clamped to its
		 * length, so findMinAndMaxValue can only widen from a real sample.
		 */
		public void initMinAndMaxValue() {
			if(!displayList.isEmpty()) {
				ArrayList<Float> values = data.get(displayList.get(0)).getValues();
				minValue = values.get(min(currMinAbs,values.size()-1));
				maxValue = minValue;
			}
		}
		
		public void findMinAndMaxValue(Integer j) {
			ArrayList<Float> values = data.get(j).getValues();
			int start=currMinAbs, end=currMaxAbs;
			// The end is inclusive, as displayData draws it, and clamped to this series' own
			// length, since one file may be shorter than the window.
			if(values.size()-1<start) start=values.size()-1;
			if(values.size()-1<end) end=values.size()-1;
			for(int i=start;i<=end;i++) {
			  if(values.get(i) > maxValue) maxValue = values.get(i);
			  if(values.get(i) < minValue) minValue = values.get(i);
			}
			if(twoData) {
				values = data2.get(j).getValues();
			    start=currMinAbs;
			    end=currMaxAbs;
				if(values.size()-1<start) start=values.size()-1;
				if(values.size()-1<end) end=values.size()-1;
				for(int i=start;i<=end;i++) {
					if(values.get(i) > maxValue) maxValue = values.get(i);
					if(values.get(i) < minValue) minValue = values.get(i);
				}
			}
		}
		
		/**
		 * Starts again from a seed so the range can shrink after zooming or hiding a column.
		 */
		public void updateMinAndMaxValue() {
			initMinAndMaxValue();
			for(Integer i : displayList) {
				findMinAndMaxValue(i);
			}
		}
		
		/**
		 * Time labels come from the time column of the longer file at the unshifted window bounds.
		 */
		public void updateTimeValues() {
			if(data.isEmpty()) return; // no file loaded yet
			ArrayList<Float> values;
			if(twoData) {
				if(data.get(time).getValues().size() > data2.get(time).getValues().size())
					values = data.get(time).getValues();
				else values = data2.get(time).getValues();
			}
			else values = data.get(time).getValues();
			
			minTime = values.get(currMinAbs);
			maxTime = values.get(currMaxAbs);
		}
		
		/**
		 * Adding widens the range from the new column alone, seeding first when it is the only one
		 * shown; removal goes through indexOf because remove(int) would remove by position, not by
		 * value.
		 */
		public void update(String param, boolean addDisplay){
			for(int j=0;j<data.size();j++) {
				if(j!=time && data.get(j).getName().equals(param)) {
					if(addDisplay) {
						displayList.add(j);
						if(displayList.size()==1) initMinAndMaxValue();
						findMinAndMaxValue(j);
					}
					else {
						displayList.remove(displayList.indexOf(j));
						if(!displayList.isEmpty()) updateMinAndMaxValue();
					}
				}
			}
			updateTimeValues();
		}
		
		public void displayAbscissa() {
			if(!displayList.isEmpty()) {
			    fill(0);
			    textSize(12);
			    textAlign(LEFT);
			    // Twenty ticks are spread evenly from xref, with time labels interpolated linearly
			    // between minTime and maxTime and grey grid lines across the panel.
			    float nbVal = 20;
			    float timeStep = (maxTime-minTime)/(nbVal-1);
			    float x1 = xpos + 5;
			    float y = ypos + vHeight - 20;
			    float x2 = xpos + vWidth - 10;
			    float y1 = y-5, y2 = y+5;
			    float y11 = ypos + 5, y22 = ypos + vHeight - 5;
			    float displayStep = (x2-x1-35)/(nbVal-1);
			    for(int i=0;i<nbVal;i++) {
			      float x = x1 + i*displayStep+20;
			      stroke(210);
			      line(x,y11,x,y22);
			      stroke(0);
			      line(x,y1,x,y2);
			      float currentTime = minTime + i*timeStep;
			      // Appending "0" gives at least two decimals; the label keeps the integer digits
			      // plus three characters, so 12.5 shows as "12.50"; a shorter text, such as an exponent
			      // form, is shown whole.
			      char[] ct = (str(currentTime) + "0").toCharArray();
			      int nbCar = str((int)currentTime).split("").length;
			      text(ct, 0, min(nbCar+3,ct.length), x+3, y + 11);
			    }
			    stroke(0);
			    line(x1,y,x2,y);
			}
		}
		
		public void displayOrdinate() {
			if(!displayList.isEmpty()) {
			    fill(0);
			    textSize(12);
			    textAlign(RIGHT);
			    float nbVal = 15;
			    // Fifteen ticks from minValue at the bottom, which sits at yref, up to maxValue.
			    float valueStep = (maxValue-minValue)/(nbVal-1);
			    float x = xpos + 25f;
			    float y1 = ypos + 5, y2 = ypos + vHeight - 5;
			    float x1 = x-5, x2 = x+5;
			    float x11 = xpos + 5, x22 = xpos + vWidth - 5;
			    float displayStep = (y2-y1-20)/(nbVal-1);
			    for(int i=0;i<nbVal;i++) {
			      float y = y2 - i*displayStep-15;
			      // The lowest row has no grey line because it lies at the same height as the
			      // abscissa.
			      if(i>0) {
			      	stroke(210);
			      	line(x11,y,x22,y);
			      }
			      stroke(0);
			      line(x1,y,x2,y);
			      float currentValue = minValue + i*valueStep;
			      text(currentValue, x-2, y + 11);
			    }
			    stroke(0);
			    line(x,y1,x,y2);
			}
		}
		
		/**
		 * Returns the first index to draw for one file's column, shifted by that file's offset
		 * when matching and clamped to the series end.
		 */
		public int defineStart(int fileNumber, int valuesIndex) {
			int start=currMinAbs+1; // +1 so that start-1 is still a valid index when drawing
			if(matching) {
				if(fileNumber==1) start += matchingDistance;
				else start += matchingDistance2;
			}
			ArrayList<Float> values;
			if(fileNumber==1) values = data.get(valuesIndex).getValues();
			else values = data2.get(valuesIndex).getValues();
			if(values.size()-1<start) start=values.size()-1;
			return start;
		}
		
		public int defineEnd(int fileNumber, int valuesIndex) {
			int end=currMaxAbs;
			if(matching) {
				if(fileNumber==1) end += matchingDistance;
				else end += matchingDistance2;
			}
			ArrayList<Float> values;
			if(fileNumber==1) values = data.get(valuesIndex).getValues();
			else values = data2.get(valuesIndex).getValues();
			if(values.size()-1<end) end=values.size()-1;
			return end;
		}
		
		public void displayData(int fileNumber, int valuesIndex) {
			int start = defineStart(fileNumber,valuesIndex);
			int end = defineEnd(fileNumber,valuesIndex);
			
			ArrayList<Float> values;
			if(fileNumber==1) values = data.get(valuesIndex).getValues();
			else values = data2.get(valuesIndex).getValues();
			// Spreads the window's samples over the plot width, for example 930 px over 100
			// samples gives 9.3 px each; values map linearly from minValue at yref to maxValue at
			// ymax, and the first segment starts from sample start-1 at xref.
			float step = (xmax - xref)/(currMaxAbs - currMinAbs);
			float x1 = xref;
			float y1 = yref - (yref - ymax)*(values.get(start-1) - minValue)/(maxValue - minValue);
			for(int j=start;j<=end;j++) {
				float b = values.get(j);
				float x2 = x1+step;
				float y2 = yref - (yref - ymax)*(b - minValue)/(maxValue - minValue);
				line(x1,y1,x2,y2);
		        x1 = x2;
		        y1 = y2;
			}
		}

		/**
		 * Each shown column is drawn in its file-1 color, then the column with the same index from
		 * the second file in its own color.
		 */
		public void displayValues() {
			  if(!displayList.isEmpty()) {
				  for(int i : displayList) {
					  	  stroke(data.get(i).getColor());
					  	  strokeWeight(1.2f);
					  	  displayData(1,i);
					  	  if(twoData) {
						  	  stroke(data2.get(i).getColor());
						  	  strokeWeight(1.2f);
						  	  displayData(2,i);
					  	  }
				  }
				  strokeWeight(1);
			  }
		}
		
		/**
		 * The white rectangle clears the panel before the axes and curves are drawn over it.
		 */
		public void display() {
			stroke(255);
			fill(255);
			rect(xpos,ypos,vWidth,vHeight);
			displayAbscissa();
			displayOrdinate();
			displayValues();
		}
	}
	
	/**
	 * The layout numbers in setup and Visualizer assume this window size.
	 */
	public void settings() {
		size(1600,900);
	    }
	
	/**
	 * Starts the sketch by class name, passing on any command-line arguments.
	 */
	public static void main(String[] passedArgs) {
		String[] appletArgs = new String[] { "TeoLogVisualizer" };
		if (passedArgs != null) {
		  PApplet.main(concat(appletArgs, passedArgs));
		} else {
		  PApplet.main(appletArgs);
		}
	}

}
