/*
 * Drives the main GUI window through its actions and its tree table on the Swing event thread.
 * AnsweredGUI overrides GUI's own dialog methods, so each test decides the answers and collects
 * the messages. Every test gets a fresh window whose user.home is a temporary folder, and all
 * windows are disposed afterwards. Helpers run work on the event thread, edit table cells while
 * dismissing any error dialog that opens, open the table's pop-up, wait for a run, and find frames
 * or child components. Runs, help pages and printing finish later than the calling action, so
 * tests poll with short sleeps up to a bound.
 */
package org.ralbeVan.sim.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ralbeVan.sim.gui.toolKit.HTMLViewJDialog;
import org.ralbeVan.sim.gui.toolKit.dndmenu.DnDJButton;
import org.ralbeVan.sim.gui.toolKit.dndmenu.DnDJList;
import org.ralbeVan.sim.gui.toolKit.dndmenu.ToolBarMente;

/**
 * The main window, under Xvfb, with its own dialogs answered by the test.
 */
public class GUITest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Answers the dialogs that GUI itself opens. */
	static class AnsweredGUI extends GUI {
		static final int CANCEL = SELECTED_CANCEL, DISCARD = SELECTED_DISCARD;
		/**
		 * By default the save prompt answers cancel and overwrites are confirmed, until a test
		 * sets other answers.
		 */
		int saveSelect = SELECTED_CANCEL;
		int confirmOverride = SELECTED_OK;
		/**
		 * saveAs and ratios stay null until a test sets them; they are returned as the file name
		 * and ratio text the dialogs would give.
		 */
		String saveAs;
		String ratios;
		/**
		 * Every message GUI would show is recorded here instead, so tests count errors by the list
		 * size.
		 */
		List messages = new ArrayList();

		protected int saveSelectDialogBox() {
			return saveSelect;
		}

		protected String saveDialogBox(String fileName) {
			return saveAs;
		}

		protected int confirmOverrideDialogBox(String fileName) {
			return confirmOverride;
		}

		protected String ratioDialogBox() {
			return ratios;
		}

		protected void showMessage(String message) {
			messages.add(message);
		}
	}

	AnsweredGUI gui;

	@Before
	public void openWindow() throws Exception {
		// user.home points at the per-test folder, so the toolbar layout that GUI reads and writes
		// there starts empty in each test.
		System.setProperty("user.home", folder.getRoot().getPath());
		// The window is built and shown on the event thread; invokeAndWait ensures gui is set
		// before the test body runs.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gui = new AnsweredGUI();
				gui.frame.setVisible(true);
			}
		});
	}

	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
	}

	/** Runs the task on the event thread and waits for it. */
	static void edt(final Task task) throws Exception {
		// Exceptions from the task are rethrown on the calling thread. An AssertionError is not
		// caught here, and invokeAndWait passes it back wrapped in an InvocationTargetException,
		// so the test still fails.
		final Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (Exception e) {
					error[0] = e;
				}
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
	}

	interface Task {
		void run() throws Exception;
	}

	/** Edits the value column of the row, closing the error dialog that the edit may open. */
	void edit(final int row, final String text) throws Exception {
		// invokeLater is used instead of edt because setValueAt may open a modal error dialog,
		// which would keep an invokeAndWait call from returning.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				gui.treeTable.setValueAt(text, row, 1);
			}
		});
		// Polls 10 times at 50 ms, about half a second, for a showing JDialog. The first one found
		// is disposed and the method returns; if none appears, the loop simply ends.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			for (final Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					edt(new Task() {
						public void run() {
							w.dispose();
						}
					});
					return;
				}
			}
		}
	}

	String value(int row) {
		// Returns the value string of the component held by the DataItemBean in column 1, that is,
		// the text stored in the model.
		return ((DataItemBean) gui.treeTable.getValueAt(row, 1)).getMyComponent().getValueString();
	}

	File copyOfExample() throws Exception {
		File file = folder.newFile("hh.xml");
		// REPLACE_EXISTING is required because newFile has already created the empty target file.
		Files.copy(new File("examples/hh.xml").toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	@Test
	public void openShowsTheModelAndThePopupExpandsAndCollapses() throws Exception {
		edt(new Task() {
			public void run() throws Exception {
				// A missing file does not open, posts exactly one message and leaves nothing
				// opened.
				assertFalse(gui.open("examples/none.xml"));
				assertEquals(1, gui.messages.size());
				assertFalse(gui.isOpened());
				assertTrue(gui.open("examples/hh.xml"));
				gui.frame.validate();
			}
		});
		// The collapsed tree shows three rows, with the HH reactor at index 2.
		assertEquals(3, gui.treeTable.getRowCount());
		assertEquals("HH", gui.treeTable.getValueAt(2, 0).toString());
		assertEquals("ralbeVan - hh.xml", gui.frame.getTitle());

		// Pop-up item 0 on the HH row expands it to 10 rows, with membrane_V at row 6; item 1
		// collapses it back to 3.
		popup(2, 0);
		assertEquals(10, gui.treeTable.getRowCount());
		assertEquals("membrane_V", gui.treeTable.getValueAt(6, 0).toString());
		popup(2, 1);
		assertEquals(3, gui.treeTable.getRowCount());
	}

	/** Opens the tree table's pop-up on the row and clicks its item. */
	void popup(final int row, final int item) throws Exception {
		edt(new Task() {
			public void run() throws Exception {
				// The press lands 10 pixels in and 2 pixels below the top of the row's first cell.
				int y = gui.treeTable.getCellRect(row, 0, true).y + 2;
				// A button-3 press flagged as a popup trigger is dispatched straight to the table
				// on the event thread.
				gui.treeTable.dispatchEvent(new MouseEvent(gui.treeTable, MouseEvent.MOUSE_PRESSED, 0,
						InputEvent.BUTTON3_DOWN_MASK, 10, y, 1, true, MouseEvent.BUTTON3));
				// The menu is a private field of JTreeTableRalbeVan, read by reflection. It is
				// hidden after the click so it does not stay open into the next call.
				Field field = JTreeTableRalbeVan.class.getDeclaredField("myPopupMenu");
				field.setAccessible(true);
				JPopupMenu menu = (JPopupMenu) field.get(gui.treeTable);
				assertTrue(menu.isVisible());
				((JMenuItem) menu.getComponent(item)).doClick();
				menu.setVisible(false);
			}
		});
	}

	@Test
	public void editsAreCheckedAndMarkTheFileModified() throws Exception {
		File file = folder.newFile("analyzer.xml");
		FileWriter writer = new FileWriter(file);
		// The rows after expandAll are 0 timeStep, 1 view, 2 min, 3 max and 4 target, so number,
		// min/max and link edits can each be tried.
		writer.write("<component name='m' class='org.ralbeVan.bio.Compartment'>"
				+ "<component name='timeStep' class='org.ralbeVan.core.Parameter' value='0.1'/>"
				+ "<component name='view' class='org.ralbeVan.sim.analyzer.VisualizeAnalyzer'>"
				+ "<component name='min' class='org.ralbeVan.core.Parameter' value='0'/>"
				+ "<component name='max' class='org.ralbeVan.core.Parameter' value='10'/>"
				+ "<component name='target' class='org.ralbeVan.core.Link' value='a/b'/>"
				+ "</component></component>");
		writer.close();
		gui.open(file.getPath());
		gui.treeTable.expandAll();
		assertEquals("min", gui.treeTable.getValueAt(2, 0).toString());

		// Rejected edits: text for a number, min raised to 10 (the current max) and max lowered to
		// -1. Each keeps the old value and leaves the model unmodified.
		edit(0, "fast");
		assertEquals("0.1", value(0));
		assertFalse(gui.isModified());
		edit(2, "10");
		assertEquals("0", value(2));
		edit(3, "-1");
		assertEquals("10", value(3));
		assertFalse(gui.isModified());

		// An accepted edit marks the model modified, and the frame title gains a trailing "*".
		edit(2, "5");
		assertEquals("5", value(2));
		assertTrue(gui.isModified());
		assertTrue(gui.frame.getTitle().endsWith("*"));
		// A link target is stored as typed, even a path such as c/d that names no node here.
		edit(4, "c/d");
		assertEquals("c/d", value(4));
	}

	@Test
	public void saveAsReloadAndClose() throws Exception {
		final File file = copyOfExample();
		final File other = new File(folder.getRoot(), "other.xml");
		edt(new Task() {
			public void run() throws Exception {
				gui.open(file.getPath());
			}
		});
		edit(0, "0.02");
		gui.saveAs = other.getPath();
		edt(new Task() {
			public void run() throws Exception {
				assertTrue(gui.saveAs());
			}
		});
		// After Save As, the GUI tracks the new file and the modified flag is cleared.
		assertEquals(other.getPath(), gui.getFileName());
		assertFalse(gui.isModified());

		// Save As onto an existing file asks first; a cancel writes nothing
		String before = new String(Files.readAllBytes(file.toPath()));
		gui.saveAs = file.getPath();
		gui.confirmOverride = AnsweredGUI.CANCEL;
		assertFalse(gui.saveAs());
		assertEquals(before, new String(Files.readAllBytes(file.toPath())));

		edit(0, "0.05");
		// reload reads other.xml, the file now tracked, so the unsaved 0.05 gives way to the saved
		// 0.02.
		edt(new Task() {
			public void run() throws Exception {
				assertTrue(gui.reload());
			}
		});
		assertEquals("0.02", value(0));

		edit(0, "0.05");
		// close on a modified model asks saveSelectDialogBox, which still answers cancel, so the
		// model stays open with 0.05.
		edt(new Task() {
			public void run() throws Exception {
				assertFalse(gui.close());
			}
		});
		assertTrue(gui.isOpened());
		assertEquals("0.05", value(0));

		// With DISCARD, close drops the edit; once nothing is open, the run action is disabled.
		gui.saveSelect = AnsweredGUI.DISCARD;
		edt(new Task() {
			public void run() throws Exception {
				assertTrue(gui.close());
			}
		});
		assertFalse(gui.isOpened());
		assertFalse(gui.runAction.isEnabled());
	}

	@Test
	public void runPlotsTheModel() throws Exception {
		gui.open("examples/hh.xml");
		edt(new Task() {
			public void run() {
				// actionPerformed starts the run and returns while the action is still disabled;
				// waitForTheRun then polls for the end of the run.
				gui.runAction.actionPerformed(null);
				assertFalse(gui.runAction.isEnabled());
			}
		});
		waitForTheRun();
		assertTrue(showing("XYPlot 1") && showing("Plot time series data 1"));
		assertTrue(gui.runAction.isEnabled());
		assertTrue(gui.messages.isEmpty());
	}

	@Test
	public void parameterSpaceOverTwoSelectedParametersPlotsEveryRun() throws Exception {
		gui.open("examples/hh.xml");
		gui.treeTable.expandAll();
		// Rows 3 and 4 after expandAll are the two parameters chosen for the scan.
		gui.treeTable.setRowSelectionInterval(3, 4);
		// "x" is not a number, so the action posts one message and starts nothing, neither
		// operating nor operated.
		gui.ratios = "0.5, x";
		edt(new Task() {
			public void run() {
				gui.parameterSpaceAction.actionPerformed(null);
			}
		});
		assertEquals(1, gui.messages.size());
		assertFalse(gui.isOperating() || gui.isOperated());

		// Space-separated ratios parse where "0.5, x" did not, so this scan runs and no new
		// message appears.
		gui.ratios = "0.9 1.1";
		edt(new Task() {
			public void run() {
				gui.parameterSpaceAction.actionPerformed(null);
			}
		});
		waitForTheRun();
		assertTrue(showing("XYPlot 4") && showing("ContourPlot 4") && showing("Plot time series data 4"));
		assertEquals("120", value(3));
		assertEquals(1, gui.messages.size());
	}

	void waitForTheRun() throws Exception {
		// Polls up to 300 times at 100 ms, about 30 seconds, and then fails if the run has not
		// finished.
		for (int i = 0; i < 300 && !gui.isOperated(); i++) {
			Thread.sleep(100);
		}
		assertTrue(gui.isOperated());
	}

	/**
	 * Only frames that are showing count, so frames disposed after earlier tests never match.
	 */
	static boolean showing(String title) {
		for (java.awt.Frame f : java.awt.Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals(title)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void thePrintablePanelDrawsOnePage() throws Exception {
		// The panel is printed directly onto a 400 × 400 image, and rectPrintableArea decides
		// where it is drawn.
		GUI.JPrintablePanel panel = new GUI.JPrintablePanel();
		panel.setBackground(Color.RED);
		panel.setSize(100, 50);
		BufferedImage page = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		panel.rectPrintableArea = new java.awt.Rectangle(100, 100, 200, 200);
		// Page 0 exists. (290, 190) must be red, while (150, 210), which lies inside the 200 × 200
		// area, stays black, so the 100 × 50 panel fills only part of that area.
		assertEquals(Printable.PAGE_EXISTS, panel.print(page.getGraphics(), new PageFormat(), 0));
		assertEquals(Color.RED.getRGB(), page.getRGB(290, 190));
		assertEquals(Color.BLACK.getRGB(), page.getRGB(150, 210));
		// An area that starts outside the imageable area (72, 72 on the default page) is narrowed to it.
		page = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		panel.rectPrintableArea = new java.awt.Rectangle(18, 18, 300, 300);
		panel.print(page.getGraphics(), new PageFormat(), 0);
		assertEquals(Color.RED.getRGB(), page.getRGB(72, 72));
		// Row 71 and column 71 stay black across the whole image, so nothing is drawn left of or
		// above the imageable edge at 72.
		for (int i = 0; i < 400; i++) {
			assertEquals(Color.BLACK.getRGB(), page.getRGB(i, 71));
			assertEquals(Color.BLACK.getRGB(), page.getRGB(71, i));
		}
		// Page 1 reports NO_SUCH_PAGE, so the panel prints as a single page.
		assertEquals(Printable.NO_SUCH_PAGE, panel.print(page.getGraphics(), new PageFormat(), 1));

		// File > Print on a service that gives no printable area prints in the page's imageable area.
		final BufferedImage printed = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		// Registering the proxy with PrintServiceLookup lets the print dialog offer it by its
		// name.
		PrintServiceLookup.registerService(printer(printed));
		gui.open("examples/hh.xml");
		// invokeLater is used because printAction opens a modal print dialog, which would keep
		// invokeAndWait from returning.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				gui.printAction.actionPerformed(null);
			}
		});
		// Up to 50 polls at 100 ms. Each showing dialog gets "test printer" selected and its
		// default button clicked, until (72, 72) in the printed image is no longer black.
		for (int i = 0; i < 50 && printed.getRGB(72, 72) == Color.BLACK.getRGB(); i++) {
			Thread.sleep(100);
			for (final Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					edt(new Task() {
						public void run() {
							((JComboBox) find((java.awt.Container) w, JComboBox.class)).setSelectedItem("test printer");
							((JDialog) w).getRootPane().getDefaultButton().doClick();
						}
					});
				}
			}
		}
		// Black at (71, 71) and drawn at (72, 72): without a printable area from the service,
		// printing starts at the page's imageable corner of 72, 72.
		assertEquals(Color.BLACK.getRGB(), printed.getRGB(71, 71));
		assertFalse(Color.BLACK.getRGB() == printed.getRGB(72, 72));
		assertTrue(gui.messages.isEmpty());
	}

	/** A print service that offers landscape but no printable area, and prints page 0 into the image. */
	static PrintService printer(final BufferedImage page) {
		// The job proxy acts only on print, printing page 0 of the Doc's Printable into the image
		// with a default PageFormat; every other call returns null.
		final InvocationHandler job = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
				if (method.getName().equals("print")) {
					((Printable) ((Doc) args[0]).getPrintData()).print(page.getGraphics(), new PageFormat(), 0);
				}
				return null;
			}
		};
		// The service proxy names itself "test printer", offers only LANDSCAPE, supports every doc
		// flavor and uses identity for equality. hashCode returns 0 and other boolean methods
		// return false because a null returned for a primitive return type throws
		// NullPointerException on unboxing.
		return (PrintService) Proxy.newProxyInstance(GUITest.class.getClassLoader(), new Class[] { PrintService.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						if (name.equals("createPrintJob")) {
							return Proxy.newProxyInstance(GUITest.class.getClassLoader(), new Class[] { DocPrintJob.class }, job);
						} else if (name.equals("getName") || name.equals("toString")) {
							return "test printer";
						} else if (name.equals("getSupportedAttributeValues") && args[0] == OrientationRequested.class) {
							return new OrientationRequested[] { OrientationRequested.LANDSCAPE };
						} else if (name.equals("equals")) {
							return proxy == args[0];
						} else if (name.equals("hashCode")) {
							return 0;
						} else if (method.getReturnType() == boolean.class) {
							return name.equals("isDocFlavorSupported");
						}
						return null;
					}
				});
	}

	@Test
	public void helpLoadsItsPage() throws Exception {
		edt(new Task() {
			public void run() {
				gui.helpAction.actionPerformed(null);
			}
		});
		// The help dialog is an HTMLViewJDialog whose editor pane may fill in after the dialog
		// shows, so its length is polled for up to 5 seconds.
		JEditorPane pane = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof HTMLViewJDialog && w.isShowing()) {
				pane = (JEditorPane) find((java.awt.Container) w, JEditorPane.class);
			}
		}
		for (int i = 0; i < 50 && pane.getDocument().getLength() == 0; i++) {
			Thread.sleep(100);
		}
		String text = pane.getDocument().getText(0, pane.getDocument().getLength());
		assertTrue(text.contains("Model file format"));
		assertTrue(text.contains("Parameter space"));
	}

	/**
	 * A depth-first search that returns the first component of the type; a subtree that holds a
	 * match is searched twice, once to test it and once to return the match.
	 */
	static java.awt.Component find(java.awt.Container container, Class type) {
		for (java.awt.Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return c;
			}
			if (c instanceof java.awt.Container && find((java.awt.Container) c, type) != null) {
				return find((java.awt.Container) c, type);
			}
		}
		return null;
	}

	@Test
	public void theToolbarLayoutIsKeptForTheNextStart() throws Exception {
		// With an empty user.home there is no saved layout, so the toolbar starts with Open, Save
		// and Run.
		assertEquals("[Open, Save, Run]", buttons(gui));
		edt(new Task() {
			public void run() throws Exception {
				// A separator in a menu is no command, in the dialog or in the saved layout.
				gui.frame.getJMenuBar().getMenu(0).insertSeparator(1);
				// The dialog opens, Help is dropped onto the toolbar and toolbar component 3 is
				// removed, leaving Open, Run and Help; writeToolBar then stores that layout.
				gui.toolBarAction.actionPerformed(null);
				gui.toolBar.doDropAction(gui.helpAction, new JLabel());
				gui.toolBar.remove(gui.toolBar.getComponent(3));
				gui.writeToolBar();
			}
		});
		JList categories = null;
		JList commands = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof ToolBarMente && w.isShowing()) {
				categories = (JList) find((java.awt.Container) w, JList.class);
				commands = (JList) find((java.awt.Container) w, DnDJList.class);
			}
		}
		// The dialog's first JList holds 4 categories. Its DnDJList shows the first category's
		// commands, with saveAction at index 1 even though a separator now sits at menu index 1.
		assertEquals(4, categories.getModel().getSize());
		categories.setSelectedIndex(0);
		assertEquals(gui.saveAction, commands.getModel().getElementAt(1));
		assertEquals("[Open, Run, Help]", buttons(gui));

		// A new AnsweredGUI reads the layout that writeToolBar left in user.home, so it shows the
		// same buttons.
		edt(new Task() {
			public void run() {
				gui = new AnsweredGUI();
			}
		});
		assertEquals("[Open, Run, Help]", buttons(gui));

		// A saved command that the menus no longer hold gives no button, and drops still work.
		Properties saved = new Properties();
		// Entries are numbered from 1, each with a menu class and a command. "Gone" names no
		// command in the menus, so it yields no button.
		saved.setProperty(GUI.TOOLBAR_FORMAT + "1.class", "File");
		saved.setProperty(GUI.TOOLBAR_FORMAT + "1.command", "Gone");
		saved.setProperty(GUI.TOOLBAR_FORMAT + "2.class", "Help");
		saved.setProperty(GUI.TOOLBAR_FORMAT + "2.command", "Help");
		FileWriter writer = new FileWriter(new File(folder.getRoot(), GUI.TOOLBAR_FILE));
		saved.store(writer, null);
		writer.close();
		edt(new Task() {
			public void run() {
				gui = new AnsweredGUI();
				// Run is dropped after the saved layout has loaded, so it comes after Help.
				gui.toolBar.doDropAction(gui.runAction, new JLabel());
			}
		});
		assertEquals("[Help, Run]", buttons(gui));
	}

	/**
	 * Collects the text of DnDJButton components only, skipping every other toolbar child.
	 */
	static String buttons(GUI gui) {
		List names = new ArrayList();
		for (java.awt.Component c : gui.toolBar.getComponents()) {
			if (c instanceof DnDJButton) {
				names.add(((DnDJButton) c).getText());
			}
		}
		return names.toString();
	}
}
