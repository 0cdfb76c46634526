/*
 * Runs the main window on top of SimpleGUIFrameWork. Opening, saving, closing and status changes
 * reach this class through the framework's *Proc and *DialogBox hooks. Menus and the toolbar share
 * the same action objects, so updateActions alone decides what is enabled. Run and Parameter space
 * both build a ParameterSpace and run it on a worker thread between modeOperating() and
 * modeOperated(). Edits in the tree table come back through update(), and the toolbar layout is
 * kept in a properties file in the user's home.
 */
package org.ralbeVan.sim.gui;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralbeVan.core.Component;
import org.ralbeVan.core.Composite;
import org.ralbeVan.core.ModelFile;
import org.ralbeVan.core.Parameter;
import org.ralbeVan.sim.gui.toolKit.HTMLViewJDialog;
import org.ralbeVan.sim.gui.toolKit.SimpleGUIFrameWork;
import org.ralbeVan.sim.gui.toolKit.dndmenu.DnDAction;
import org.ralbeVan.sim.gui.toolKit.dndmenu.DnDJButton;
import org.ralbeVan.sim.gui.toolKit.dndmenu.DnDJToolBar;
import org.ralbeVan.sim.gui.toolKit.dndmenu.ToolBarMente;
import org.ralbeVan.sim.ps.ParameterSpace;
import org.ralbeVan.sim.ps.view.PlotLouncher;

/**
 * The main window: opens a model file into the tree table, runs it and searches its parameter
 * space.
 */
public class GUI extends SimpleGUIFrameWork implements ValueChangeObserver {
	/**
	 * Receives the exceptions that commands and file operations catch, alongside the message shown
	 * to the user.
	 */
	private static Log log = LogFactory.getLog(GUI.class);

	static final String TITLE = "ralbeVan";

	/** The toolbar layout is kept in this file in the user's home, under keys tb@1.class, ... */
	static final String TOOLBAR_FILE = ".ralbeVan-toolbar.properties";
	/**
	 * Key prefix handed to the toolbar when it reads and writes its layout.
	 */
	static final String TOOLBAR_FORMAT = "tb@";

	protected JFrame frame = new JFrame(TITLE);
	protected JPrintablePanel panel = new JPrintablePanel();
	protected DnDJToolBar toolBar = new DnDJToolBar();
	protected Composite model = null;
	protected DataListTableModel tableModel = null;
	protected JTreeTableRalbeVan treeTable = null;

	/**
	 * The actions are field initializers, so they exist before the constructor body runs and hands
	 * them to menu() and readToolBar().
	 */
	DnDAction openAction = new Command("Open") {
		void perform() throws Exception {
			openDlg();
		}
	};
	DnDAction saveAction = new Command("Save") {
		void perform() throws Exception {
			save();
		}
	};
	DnDAction saveAsAction = new Command("Save As") {
		void perform() throws Exception {
			saveAs();
		}
	};
	DnDAction reloadAction = new Command("Reload") {
		void perform() throws Exception {
			reload();
		}
	};
	DnDAction closeAction = new Command("Close") {
		void perform() throws Exception {
			close();
		}
	};
	DnDAction printAction = new Command("Print") {
		void perform() throws Exception {
			PrintGraph.print(panel, frame.getTitle());
		}
	};
	DnDAction exitAction = new Command("Exit") {
		void perform() throws Exception {
			// The layout is written and the process ended only when close() returns true. If
			// writeToolBar throws, Command shows the error and the window stays open.
			if (close()) {
				writeToolBar();
				frame.dispose();
				System.exit(0);
			}
		}
	};
	DnDAction runAction = new Command("Run") {
		void perform() throws Exception {
			// With no keys and no ratios, ParameterSpace computes Math.pow(0, 0) = 1 run, so Run
			// is a one-run search.
			search(new Parameter[0], new double[0]);
		}
	};
	DnDAction parameterSpaceAction = new Command("Parameter space") {
		void perform() throws Exception {
			parameterSpace();
		}
	};
	DnDAction toolBarAction = new Command("Toolbar") {
		void perform() throws Exception {
			new ToolBarMente(frame, "Toolbar").setVisible(true);
		}
	};
	DnDAction helpAction = new Command("Help") {
		void perform() throws Exception {
			HTMLViewJDialog dialog = new HTMLViewJDialog(frame, TITLE + " Help");
			dialog.setURL(GUI.class.getResource("help.html"));
			dialog.setSize(640, 480);
			dialog.setVisible(true);
		}
	};

	public GUI() {
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu("File", new DnDAction[] { openAction, saveAction, saveAsAction, reloadAction, closeAction,
				printAction, exitAction }));
		menuBar.add(menu("Simulation", new DnDAction[] { runAction, parameterSpaceAction }));
		menuBar.add(menu("Tool", new DnDAction[] { toolBarAction }));
		menuBar.add(menu("Help", new DnDAction[] { helpAction }));
		frame.setJMenuBar(menuBar);
		panel.setLayout(new BorderLayout());
		frame.getContentPane().add(toolBar, BorderLayout.NORTH);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		readToolBar();
		// Closing the window is routed to Exit, so the save prompt can cancel it.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Command.actionPerformed never reads the event, so null is passed.
				exitAction.actionPerformed(null);
			}
		});
		frame.setSize(640, 480);
		// Sets the first enabled state: with no model open, only Open, the toolbar editor, Help
		// and Exit stay on.
		updateActions();
	}

	public static void main(final String[] args) {
		// The window is built and shown on the event thread. A file named on the command line is
		// opened after it, and any error is shown as a message.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				GUI gui = new GUI();
				gui.frame.setVisible(true);
				if (args.length > 0) {
					try {
						gui.open(args[0]);
					} catch (Exception e) {
						gui.showMessage(e.getMessage());
					}
				}
			}
		});
	}

	private static JMenu menu(String text, DnDAction[] actions) {
		JMenu menu = new JMenu(text);
		for (int i = 0; i < actions.length; i++) {
			menu.add(actions[i]);
		}
		return menu;
	}

	/** A menu command; an error in it is shown as a message. */
	abstract class Command extends DnDAction {
		Command(String text) {
			super(text);
		}

		abstract void perform() throws Exception;

		public void actionPerformed(ActionEvent e) {
			try {
				perform();
			} catch (Exception ex) {
				// The action's NAME, which is the text given to the constructor, labels the log
				// entry.
				log.error(getValue(NAME), ex);
				showMessage(ex.toString());
			}
		}
	}

	/** Enables the commands that the status and the mode allow. */
	void updateActions() {
		boolean idle = !isOperating();
		openAction.setEnabled(idle);
		// Save needs unsaved changes. Print is left on during a search because it only paints the
		// panel.
		saveAction.setEnabled(idle && isModified());
		saveAsAction.setEnabled(idle && isOpened());
		reloadAction.setEnabled(idle && isOpened());
		closeAction.setEnabled(idle && isOpened());
		printAction.setEnabled(isOpened());
		runAction.setEnabled(idle && isOpened());
		parameterSpaceAction.setEnabled(idle && isOpened());
		if (tableModel != null) {
			// Table edits are blocked while the worker thread reads the model and rewrites the
			// keys' value strings.
			tableModel.setEditable(idle);
		}
	}

	/**
	 * Runs the model once for every combination of the ratios of the keys, off the event thread,
	 * with the plots refreshed after every run.
	 */
	void search(Parameter[] keys, double[] ratios) {
		final ParameterSpace space = new ParameterSpace(model, keys, ratios);
		space.addObserver(new PlotLouncher());
		modeOperating();
		updateActions();
		// A plain thread keeps the event thread free during what may be many long runs.
		new Thread() {
			public void run() {
				String error = null;
				try {
					space.run();
				} catch (Exception e) {
					log.info("run stopped", e);
					error = e.getMessage();
				}
				// A final copy is needed so the anonymous Runnable can read the error.
				final String message = error;
				// Swing state and dialogs are touched only back on the event thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						modeOperated();
						updateActions();
						if (message != null) {
							showMessage(message);
						}
					}
				});
			}
		}.start();
	}

	/** Searches over the Parameters selected in the tree table with the ratios the user types. */
	void parameterSpace() {
		Vector keys = new Vector();
		int[] rows = treeTable.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			// Rows whose component is not a Parameter are skipped silently.
			Component component = ((DataItemBean) treeTable.getValueAt(rows[i], DataListTableModel.nodeColumn))
					.getMyComponent();
			if (component instanceof Parameter) {
				keys.add(component);
			}
		}
		if (keys.isEmpty()) {
			showMessage("Select the Parameters to search over in the tree table.");
			return;
		}
		String text = ratioDialogBox();
		if (text == null) {
			return;
		}
		// Words are split on blanks and commas: "0.5, 1 2" gives 0.5, 1 and 2. trim stops leading
		// blanks from making an empty first word. An all-blank entry still leaves one empty word,
		// which fails to parse and is reported.
		String[] words = text.trim().split("[\\s,]+");
		double[] ratios = new double[words.length];
		try {
			for (int i = 0; i < words.length; i++) {
				ratios[i] = Double.parseDouble(words[i]);
			}
		} catch (NumberFormatException e) {
			showMessage("The ratios must be numbers, such as 0.5 1 2: " + text);
			return;
		}
		// Two keys with three ratios make 3^2 = 9 runs.
		search((Parameter[]) keys.toArray(new Parameter[0]), ratios);
	}

	/** Reads the toolbar layout from the user's home, or starts with Open, Save and Run. */
	void readToolBar() {
		File file = new File(System.getProperty("user.home"), TOOLBAR_FILE);
		// With no saved layout, the toolbar starts with Open, Save and Run.
		if (!file.exists()) {
			toolBar.add(new DnDJButton(openAction));
			toolBar.add(new DnDJButton(saveAction));
			toolBar.add(new DnDJButton(runAction));
			return;
		}
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// If the file cannot be read, the empty properties are still passed on, and the error
			// is only logged.
			log.warn("cannot read " + file, e);
		}
		toolBar.readToolBarConfig(properties, frame, TOOLBAR_FORMAT);
	}

	void writeToolBar() throws Exception {
		Properties properties = new Properties();
		toolBar.writeToolBarConfig(properties, frame, TOOLBAR_FORMAT);
		// An exception here propagates to the caller, which for Exit stops it before dispose.
		OutputStream out = new FileOutputStream(new File(System.getProperty("user.home"), TOOLBAR_FILE));
		try {
			properties.store(out, "ralbeVan toolbar");
		} finally {
			out.close();
		}
	}

	/** An edit in the tree table marks the file modified. */
	public void update(Component changedItem) {
		try {
			// Called from the table model, which registered this window as an observer in
			// loadProc.
			contentsChange();
		} catch (Exception e) {
			log.error(e);
		}
	}

	protected boolean loadProc(final String filenm) {
		try {
			// The field is assigned only on success, so a failed load leaves the previous model in
			// place and returns false.
			model = ModelFile.load(new File(filenm));
		} catch (Exception e) {
			log.info("cannot load " + filenm, e);
			showMessage(filenm + ": " + e.getMessage());
			return false;
		}
		// A fresh table model is built for each load, and this window is registered with it so
		// that edits reach update().
		tableModel = new DataListTableModel(new DataListTable(model).getRoot());
		tableModel.addValueChangeObserver(this);
		treeTable = new JTreeTableRalbeVan(tableModel);
		panel.removeAll();
		// The panel is emptied and refilled, then revalidated so the new table is laid out, and
		// repainted.
		panel.add(new JScrollPane(treeTable), BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
		return true;
	}

	protected boolean saveProc(final String fileNameNew) {
		try {
			ModelFile.save(model, new File(fileNameNew));
			return true;
		} catch (Exception e) {
			log.info("cannot save " + fileNameNew, e);
			showMessage(fileNameNew + ": " + e.getMessage());
			return false;
		}
	}

	protected boolean saveProc() {
		// Saves to the file the framework currently holds.
		return saveProc(getFileName());
	}

	protected boolean discardProc(final String filenm) {
		// References are dropped so that later commands see no open model.
		model = null;
		tableModel = null;
		treeTable = null;
		panel.removeAll();
		panel.revalidate();
		panel.repaint();
		return true;
	}

	protected void statusChangedProc(final String fileNameCurrent, int newStatus) {
		String title = TITLE;
		if (fileNameCurrent != null) {
			// For example "ralbeVan - cell.xml *" while the file is modified.
			title += " - " + new File(fileNameCurrent).getName();
		}
		if (newStatus == STATUS_MODIFIED) {
			title += " *";
		}
		frame.setTitle(title);
		updateActions();
	}

	protected int saveSelectDialogBox() {
		int answer = JOptionPane.showConfirmDialog(frame, "Save the changes to " + getFileName() + "?", TITLE,
				JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			return SELECTED_OK;
		}
		if (answer == JOptionPane.NO_OPTION) {
			return SELECTED_DISCARD;
		}
		// Cancel, and closing the dialog without an answer, both cancel.
		return SELECTED_CANCEL;
	}

	protected String openDialogBox() {
		// Both choosers start in the working directory.
		JFileChooser chooser = new JFileChooser(".");
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile().getPath();
	}

	protected String saveDialogBox(final String fileName) {
		JFileChooser chooser = new JFileChooser(".");
		if (fileName != null) {
			chooser.setSelectedFile(new File(fileName));
		}
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile().getPath();
	}

	protected int confirmOverrideDialogBox(final String fileName) {
		int answer = JOptionPane.showConfirmDialog(frame, fileName + " exists. Overwrite it?", TITLE,
				JOptionPane.YES_NO_OPTION);
		// Any answer but yes, including closing the dialog, cancels the overwrite.
		return answer == JOptionPane.YES_OPTION ? SELECTED_OK : SELECTED_CANCEL;
	}

	/** @return the ratios that the user types, or null when cancelled */
	protected String ratioDialogBox() {
		// Offers "0.5 1 2" as the default text, and returns null on cancel.
		return JOptionPane.showInputDialog(frame, "Ratios for the selected Parameters", "0.5 1 2");
	}

	protected void showMessage(String message) {
		JOptionPane.showMessageDialog(frame, message, TITLE, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The panel that File > Print prints: what it shows, scaled into the page's imageable area,
	 * narrowed to rectPrintableArea where PrintGraph set it.
	 */
	public static class JPrintablePanel extends JPanel implements Printable {
		public Rectangle rectPrintableArea = null;

		public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
			// Everything is printed on a single page.
			if (pageIndex > 0) {
				return NO_SUCH_PAGE;
			}
			Rectangle area = new Rectangle((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(),
					(int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight());
			if (rectPrintableArea != null) {
				area = area.intersection(rectPrintableArea);
			}
			Graphics2D g2 = (Graphics2D) graphics;
			// One scale keeps the aspect ratio: a panel of 800x600 in an area of 400x500 gives
			// min(0.5, 0.833) = 0.5.
			double scale = Math.min((double) area.width / getWidth(), (double) area.height / getHeight());
			g2.translate(area.x, area.y);
			g2.scale(scale, scale);
			printAll(g2);
			return PAGE_EXISTS;
		}
	}
}
