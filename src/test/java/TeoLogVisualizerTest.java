/*
 * Starts the visualizer sketch in a real window, answers its Swing file chooser and posts mouse
 * and key events to it, then checks the visualizer's fields and the colours it drew. start and
 * stop give each test a fresh sketch. After every frame the sketch calls post, which counts red
 * and green pixels into volatile fields that the test thread reads. Helpers write log files into a
 * temp directory and wait a few frames after each action, so the assertions see the handled event.
 * A file must be opened before its column buttons can be clicked.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Runs the real sketch in a window (a display is needed: Xvfb in CI) and drives it through
 * Processing's own event queue and file dialog, the way a user does.
 */
public class TeoLogVisualizerTest {

	/**
	 * JUnit gives each test a fresh directory, so log names like a.log can repeat across tests.
	 */
	@TempDir Path dir;
	TeoLogVisualizer sketch;
	// red and green pixels inside the plot after the last frame: the first file's first column
	// is drawn in red, the second file's first column in green.
	volatile int red, green;

	@BeforeEach
	void start() {
		PApplet.useNativeSelect = false; // a Swing dialog, which the tests can answer
		sketch = new TeoLogVisualizer();
		PApplet.runSketch(new String[] {"TeoLogVisualizer"}, sketch);
		// Polling frameCount makes sure setup has finished and drawing has begun before any test
		// reads the sketch.
		await(() -> sketch.frameCount > 2, "the sketch did not start drawing");
		// Processing calls the public post() on this object after each frame, which keeps red and
		// green current.
		sketch.registerMethod("post", this);
	}

	@AfterEach
	void stop() throws Exception {
		// Unregistering first keeps post from reading pixels while the sketch is being disposed.
		sketch.unregisterMethod("post", this);
		JFileChooser c = findChooser();
		// A dialog nobody answered, such as the one opened at start, is cancelled on the Swing
		// thread so it does not outlive the test.
		if(c != null) SwingUtilities.invokeAndWait(c::cancelSelection);
		sketch.getSurface().setVisible(false);
		sketch.dispose();
	}

	/**
	 * Scans the plot rectangle x 625..1555 and y 30..690, whose x bounds match xref and xmax; for
	 * example p = 0xC81E1E gives r=200, g=30, b=30, so it counts as red.
	 */
	public void post() {
		sketch.loadPixels();
		int r = 0, g = 0;
		for(int y=30;y<=690;y++) {
			for(int x=625;x<=1555;x++) {
				int p = sketch.pixels[y*sketch.width+x];
				int pr = p>>16&255, pg = p>>8&255, pb = p&255;
				if(pr > pg+60 && pr > pb+60) r++;
				if(pg > pr+60 && pg > pb+60) g++;
			}
		}
		// Both totals are stored only after the whole scan, so the test thread never reads a
		// half-finished count.
		red = r;
		green = g;
	}

	/**
	 * Polls every 10 ms and fails the test with message once 10 seconds have passed.
	 */
	static void await(BooleanSupplier done, String message) {
		long end = System.currentTimeMillis() + 10000;
		while(!done.getAsBoolean()) {
			if(System.currentTimeMillis() > end) fail(message);
			try {Thread.sleep(10);} catch(InterruptedException e) {throw new RuntimeException(e);}
		}
	}

	void frames() {
		// Waits for three frames after the current one, which gives a posted event time to be
		// handled and drawn.
		int f = sketch.frameCount + 3;
		await(() -> sketch.frameCount >= f, "the animation thread stopped");
	}

	File log(String name, String header, int rows, IntFunction<String> values) throws Exception {
		List<String> lines = new ArrayList<String>();
		lines.add(header);
		// Each row's time is i/10 seconds written out by hand, so row 26 gets "2.6" and row 123
		// gets "12.3".
		for(int i=0;i<rows;i++) lines.add(i/10 + "." + i%10 + " " + values.apply(i));
		return Files.write(dir.resolve(name), lines).toFile();
	}

	/**
	 * Only dialogs that are showing are searched, and the first chooser found is returned; null
	 * means no dialog is open yet.
	 */
	static JFileChooser findChooser() {
		for(Window w : Window.getWindows()) {
			if(w instanceof JDialog && w.isShowing()) {
				JFileChooser c = findChooser((Container) w);
				if(c != null) return c;
			}
		}
		return null;
	}

	static JFileChooser findChooser(Container parent) {
		for(Component c : parent.getComponents()) {
			if(c instanceof JFileChooser) return (JFileChooser) c;
			// Depth-first search through nested containers.
			JFileChooser found = c instanceof Container ? findChooser((Container) c) : null;
			if(found != null) return found;
		}
		return null;
	}

	/** Answers the open file dialog with file, or cancels it when file is null. */
	void choose(File file, BooleanSupplier done) throws Exception {
		// The sketch opens the dialog asynchronously, so the test waits for it to appear.
		await(() -> findChooser() != null, "no file dialog");
		JFileChooser c = findChooser();
		// Swing components are changed on the event thread; invokeAndWait blocks until the answer
		// has been given.
		SwingUtilities.invokeAndWait(() -> {
			if(file == null) c.cancelSelection();
			else {
				c.setSelectedFile(file);
				c.approveSelection();
			}
		});
		// done tests a state that the sketch sets only after it has handled the answer.
		await(done, "the dialog's answer was not handled");
		frames();
	}

	void open(File file) throws Exception {
		// Column buttons appear only once the file has been parsed, so a non-empty list marks the
		// load as done.
		choose(file, () -> !sketch.buttonsList.isEmpty());
	}

	void click(String title) {
		// A copy is used so that adding the fixed buttons leaves the sketch's own list unchanged.
		List<TeoLogVisualizer.Button> all = new ArrayList<TeoLogVisualizer.Button>(sketch.buttonsList);
		all.add(sketch.clearButton);
		all.add(sketch.addFileButton);
		all.add(sketch.matchStartMovementButton);
		for(TeoLogVisualizer.Button b : all) {
			if(b.getName().equals(title)) {
				// Presses the left button 5 px inside the button's top-left corner, which is
				// enough to hit it.
				sketch.postEvent(new MouseEvent(null, 0, MouseEvent.PRESS, 0, (int) b.xpos+5, (int) b.ypos+5, PConstants.LEFT, 1));
				frames();
				return;
			}
		}
		fail("no button " + title);
	}

	void key(int code) {
		// A CODED key with code set to an arrow constant, the way Processing reports arrow keys.
		sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, (char) PConstants.CODED, code, false));
		frames();
	}

	void window(int min, int max) {
		// currMinAbs and currMaxAbs are the absolute row indices of the visible window.
		assertEquals(min, sketch.visualizer.currMinAbs);
		assertEquals(max, sketch.visualizer.currMaxAbs);
	}

	File ramp(String name, int rows) throws Exception {
		// The ramp column equals the row index, and wave cycles 0, 1, 2.
		return log(name, "time ramp wave", rows, i -> i + " " + i%3);
	}

	/** dcm_des_x stays at 0 for the first still rows, then moves. */
	File movement(String name, int rows, int still) throws Exception {
		// With still=8, rows 0..7 hold 0 and row 8 holds 1, so movement starts at row index still.
		return log(name, "time dcm_des_x dcm_des_y force", rows, i -> Math.max(0, i-still+1) + " 1 2");
	}

	@Test
	void startOpensTheWindowTheButtonsThePlotAndTheFileDialog() throws Exception {
		assertEquals(1600, sketch.width);
		assertEquals(900, sketch.height);
		assertEquals("*clear params*", sketch.clearButton.getName());
		assertEquals("Add another file", sketch.addFileButton.getName());
		assertEquals("Match start of movement", sketch.matchStartMovementButton.getName());
		assertEquals(625, sketch.visualizer.xref);
		assertEquals(1555, sketch.visualizer.xmax);
		await(() -> findChooser() != null, "no file dialog");
		assertEquals("Select a file to process:", ((JDialog) SwingUtilities.getWindowAncestor(findChooser())).getTitle());
	}

	@Test
	void openingALogMakesOneButtonPerColumnButTime() throws Exception {
		open(ramp("a.log", 10));
		List<String> names = new ArrayList<String>();
		for(TeoLogVisualizer.Button b : sketch.buttonsList) names.add(b.getName());
		assertEquals(List.of("ramp", "wave"), names);
		// Ten rows end at index 9, and the time column gets no button.
		assertEquals(9, sketch.visualizer.endAbs);
	}

	@Test
	void cancellingTheDialogLoadsNothing() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// A cancel only prints a message, so the test captures stdout to know it was handled
			// and restores it in finally.
			choose(null, () -> printed.toString().contains("Window was closed or the user hit cancel."));
		} finally {
			System.setOut(out);
		}
		assertTrue(sketch.buttonsList.isEmpty());
		assertTrue(sketch.visualizer.data.isEmpty());
		// With no file loaded, these clicks must not throw or stop the animation thread.
		click("Add another file");
		click("Match start of movement");
	}

	@Test
	void aColumnButtonShowsAndHidesItsCurveAndSetsTheAxes() throws Exception {
		open(ramp("a.log", 10));
		click("ramp");
		assertEquals(List.of(1), sketch.visualizer.displayList);
		assertTrue(red > 0, "the curve is drawn");
		// The ramp holds values 0..9 at times 0.0..0.9.
		assertEquals(0, sketch.visualizer.minValue);
		assertEquals(9, sketch.visualizer.maxValue);
		assertEquals(0, sketch.visualizer.minTime);
		assertEquals(0.9f, sketch.visualizer.maxTime);
		click("ramp");
		assertTrue(sketch.visualizer.displayList.isEmpty());
		assertEquals(0, red);
	}

	@Test
	void theValueAxisCoversTheLastSampleOfTheSecondFile() throws Exception {
		open(log("a.log", "time ramp", 10, i -> "" + (i+5)));
		click("ramp");
		click("Add another file");
		// The second file counts down from 14 to 0, so its last sample, 0, has to lower the value
		// axis.
		choose(log("b.log", "time ramp", 15, i -> "" + (14-i)), () -> sketch.visualizer.twoData);
		window(0, 14);
		assertEquals(0, sketch.visualizer.minValue);
		assertEquals(14, sketch.visualizer.maxValue);
	}

	@Test
	void clearParamsUnselectsEveryColumn() throws Exception {
		open(ramp("a.log", 10));
		click("ramp");
		click("wave");
		click("*clear params*");
		for(TeoLogVisualizer.Button b : sketch.buttonsList) assertFalse(b.isSelected());
		assertFalse(sketch.clearButton.isSelected());
		assertTrue(sketch.visualizer.displayList.isEmpty());
		assertEquals(0, red);
	}

	@Test
	void aSecondFileIsOverlaidAndRemoved() throws Exception {
		open(ramp("a.log", 10));
		click("ramp");
		click("Add another file");
		choose(ramp("b.log", 50), () -> sketch.visualizer.twoData);
		assertTrue(green > 0, "the second file's curve is drawn in the next colour");
		window(0, 49);
		assertEquals(4.9f, sketch.visualizer.maxTime);
		// Three zoom steps and one shift move the window beyond a.log's last row, index 9.
		key(PConstants.UP);
		key(PConstants.UP);
		key(PConstants.UP);
		key(PConstants.RIGHT);
		window(10, 47); // past the first file's last row
		assertEquals(47, sketch.visualizer.maxValue);
		// Clicking the button again while two files are loaded removes the second one.
		click("Add another file");
		assertFalse(sketch.visualizer.twoData);
		window(0, 9);
		assertEquals(0, green);
		assertTrue(red > 0);
	}

	@Test
	void matchingShiftsTheLaterStartAndUnmatchingRestores() throws Exception {
		open(movement("a.log", 20, 8));
		click("dcm_des_x");
		click("Add another file");
		choose(movement("b.log", 20, 3), () -> sketch.visualizer.twoData);
		click("Match start of movement");
		assertTrue(sketch.visualizer.matching);
		// a.log starts moving at row 8 and b.log at row 3; the later start is shifted by 8-3 = 5
		// and the other by 0.
		assertEquals(5, sketch.visualizer.matchingDistance);
		assertEquals(0, sketch.visualizer.matchingDistance2);
		window(3, 14);
		click("Match start of movement");
		assertFalse(sketch.visualizer.matching);
		window(0, 19);
		click("Add another file");
		click("Add another file");
		// c.log stays at 0 for all 5 rows; matching must still turn on.
		choose(movement("c.log", 5, 10), () -> sketch.visualizer.twoData); // shorter, and still to its end
		click("Match start of movement");
		assertTrue(sketch.visualizer.matching);
	}

	@Test
	void matchingWithOneFileDoesNothingAndUntogglingKeepsTheSketchRunning() throws Exception {
		open(movement("a.log", 200, 20));
		click("dcm_des_x");
		// With only one file, matching stays off however often the button is clicked.
		click("Match start of movement");
		assertFalse(sketch.visualizer.matching);
		window(0, 199);
		click("Match start of movement");
		assertFalse(sketch.visualizer.matching);
		window(0, 199);
	}

	@Test
	void unmatchingAfterTheSecondFileIsRemovedSpansTheFirstFile() throws Exception {
		open(movement("a.log", 200, 20));
		click("dcm_des_x");
		click("Add another file");
		choose(movement("b.log", 250, 10), () -> sketch.visualizer.twoData);
		click("Match start of movement");
		assertTrue(sketch.visualizer.matching);
		// Removing the second file also turns matching and its button off.
		click("Add another file");
		assertFalse(sketch.visualizer.matching);
		assertFalse(sketch.matchStartMovementButton.isSelected());
		window(0, 199);
		click("Match start of movement");
		click("Match start of movement");
		assertFalse(sketch.visualizer.matching);
		// Toggling matching on and off with one file must keep the range at the first file's 200
		// rows.
		assertEquals(0, sketch.visualizer.startAbs);
		assertEquals(199, sketch.visualizer.endAbs);
		window(0, 199);
	}

	@Test
	void upAndDownZoomTheTimeWindow() throws Exception {
		open(ramp("a.log", 30));
		// The DOWN key at full range leaves the window at all 30 rows.
		key(PConstants.DOWN); // already at the full range: zoom resets
		window(0, 29);
		key(PConstants.UP);
		window(0, 26);
		assertEquals(2.6f, sketch.visualizer.maxTime);
		key(PConstants.DOWN);
		window(0, 29);
	}

	@Test
	void leftAndRightMoveTheWindowInsideTheData() throws Exception {
		open(ramp("a.log", 60));
		key(PConstants.UP);
		key(PConstants.UP);
		window(0, 49);
		key(PConstants.RIGHT);
		window(10, 59);
		key(PConstants.RIGHT);
		// A second RIGHT leaves the window where it is because it already ends at the last row,
		// 59.
		window(10, 59);
		key(PConstants.LEFT);
		window(0, 49);
	}
}
