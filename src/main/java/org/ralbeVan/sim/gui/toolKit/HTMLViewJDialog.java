package org.ralbeVan.sim.gui.toolKit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import org.ralbeVan.sim.gui.toolKit.dndmenu.DnDAction;

/**
 * JDialog of HTML view.
 *
 */

public class HTMLViewJDialog extends JDialog {

	private HTMLViewJDialog jThisDialog = null;
	private JEditorPane     jEditorPane = null;
	private JButton         jButton     = null;
	private JPanel          jPanelButton = null;
	private JPanel          jContentPane = null;

	/**
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog() throws HeadlessException {
		super();
		initialize();
	}

	/**
	 * @param owner
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog(Dialog owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * @param owner
	 * @param modal
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog(Dialog owner, boolean modal)
			throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	/**
	 * @param owner
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog(Frame owner) throws HeadlessException {
		super(owner);
		initialize();
	}

	/**
	 * @param owner
	 * @param modal
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initialize();
	}

	/**
	 * @param owner
	 * @param title
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog(Dialog owner, String title)
			throws HeadlessException {
		super(owner, title);
		initialize();
	}

	/**
	 * @param owner
	 * @param title
	 * @param modal
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog(Dialog owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		initialize();
	}

	/**
	 * @param owner
	 * @param title
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		initialize();
	}

	/**
	 * @param owner
	 * @param title
	 * @param modal
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog(Frame owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		initialize();
	}

	/**
	 * @param owner
	 * @param title
	 * @param modal
	 * @param gc
	 * @throws java.awt.HeadlessException
	 */
	public HTMLViewJDialog(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		initialize();
	}

	/**
	 * @param owner
	 * @param title
	 * @param modal
	 * @param gc
	 */
	public HTMLViewJDialog(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.jThisDialog = this;
		// The editor pane is created while building the content pane, after jContentPane is
		// assigned, so it can copy that panel's background; calling getJEditorPane before this
		// would hit a null jContentPane.
		this.setContentPane(getJContentPane());
        // Closing the window releases its resources; the dialog cannot be shown again afterwards.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * This method changes URL.
	 *
	 * @return void
	 */
	public void setURL(URL url) throws IOException {
		// IOException from an unreachable or unreadable URL goes to the caller; the dialog itself
		// shows nothing in that case.
		this.jEditorPane.setPage(url);
	}

	/**
	 * This method has been set the contentPanel.
	 *
	 * @return JPanel
	 */
	private JPanel getJContentPane() {
		if (this.jContentPane == null) {
			this.jContentPane = new JPanel();
			this.jContentPane.setLayout(new BorderLayout());
			this.jContentPane.add(getJScrollPane(), BorderLayout.CENTER);
			this.jContentPane.add(getJPanelButton(), BorderLayout.SOUTH);
		}
		return this.jContentPane;
	}

	/**
	 * This method has been set the Button Panel.
	 *
	 * @return JPanel
	 */
	private JPanel getJPanelButton() {
		if (this.jPanelButton == null) {

			this.jPanelButton = new JPanel();
			this.jPanelButton.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.fill = GridBagConstraints.NONE;
			this.jPanelButton.add(getJButtonClose(), gridBagConstraints);
		}
		return this.jPanelButton;
	}

	/**
	 * This method initializes the close button
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonClose() {
		if (this.jButton == null) {
			this.jButton = new JButton(new DnDAction(){
				{
					this.putValue(DnDAction.NAME, "Close");
					this.putValue(DnDAction.SHORT_DESCRIPTION, "Close this dialog.");
				}
				// Disposes the outer dialog, not the action, hence the qualified this.
				public void actionPerformed(ActionEvent e) {
					HTMLViewJDialog.this.dispose();
				}
			});
			// Has little effect here, because GridBagLayout sizes the button from its preferred
			// size with fill NONE.
			this.jButton.setMaximumSize(new Dimension(60,30));
		}
		return this.jButton;
	}

	/**
	 * This method has been set the HTML panel.
	 *
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		// A new scroll pane is made on every call, so this must be called only once per dialog,
		// from getJContentPane.
		JScrollPane jScrollPane = new JScrollPane(getJEditorPane());
		return jScrollPane;
	}

	/**
	 * This method has been set the HTML viewre.
	 *
	 * @return JEditorPane
	 */
	private JEditorPane getJEditorPane() {
		if (this.jEditorPane == null) {
			this.jEditorPane = new JEditorPane();
			this.jEditorPane.setEditable(false);
			// Relies on jContentPane already being set; getJContentPane assigns it before adding
			// the scroll pane, which builds this editor.
			this.jEditorPane.setBackground(this.jContentPane.getBackground());

			this.jEditorPane.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e) {

					if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){

						// for the JPEditorPane with HTML content.
						JEditorPane pane = (JEditorPane) e.getSource();
						// Links inside an HTML frameset must be routed through the document so
						// only the target frame changes; a plain setPage would replace the whole
						// frameset.
						if (e instanceof HTMLFrameHyperlinkEvent) {
							HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
							HTMLDocument doc = (HTMLDocument)pane.getDocument();
							doc.processHTMLFrameHyperlinkEvent(evt);
						} else {
							try {
								// A failed load shows the error in a message box instead of
								// propagating, since listener callbacks cannot throw checked
								// exceptions.
								pane.setPage(e.getURL());
							} catch (IOException ioe) {
								JOptionPane.showMessageDialog(HTMLViewJDialog.this.jThisDialog,
										ioe.toString() ,
										"URL",JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
			});

		}
		return this.jEditorPane;
	}

}
