package org.ralbeVan.sim.gui.toolKit;

import java.io.File;

/**
 * This is the framework for GUI program with only a few mode.
 * (1) [status] : {CLOSED, OPENED, MODIFIED} on editor.
 * (2) [mode] : {WAITING, LOADING, OPERATING, OPERATED} on editor.
 * This framework is just state transition.
 */

public abstract class SimpleGUIFrameWork {

	protected final static int STATUS_CLOSED   = 1;    // editor-status
	protected final static int STATUS_OPENED   = 2;    // editor-status
	protected final static int STATUS_MODIFIED = 3;    // editor-status

	protected final static int SELECTED_DISCARD = 1;
	protected final static int SELECTED_OK      = 2;
	protected final static int SELECTED_CANCEL  = 3;

	protected final static int MODE_WAIT       = 0;    // editor-mode
	protected final static int MODE_LOAD       = 1;    // editor-mode
	protected final static int MODE_OPERATING  = 2;    // editor-mode
	protected final static int MODE_OPERATED   = 3;    // editor-mode

	private int status = STATUS_CLOSED;
	public  int mode   = MODE_WAIT;

	/**
	 * Name of the opened file.
	 */
	protected  String fileName = null;

	/**
	 * Open particular file.
	 **/
	public boolean open(final String fileName) throws Exception {

		// check filename
		if(fileName == null || fileName.equals("")){
			throw new Exception("Illegal parameter: null filename");
		}

		// proccess by status.
		switch(this.getStatus()){
		case STATUS_CLOSED:

			// load
			if(this.loadProcSub(fileName)==true){
				return true;
			}else{
				return false;
			}

		default:
			throw new Exception("Illegal parameter: open() at status=" + this.getStatus());

		}
	}

	/**
	 * Select file, and open it.
	 **/
	public boolean openDlg() throws Exception {

		switch(this.getStatus()){
		case STATUS_CLOSED:
			// nop
			break;

		case STATUS_MODIFIED:
			// A modified document asks the user first; cancel, or a failed save, leaves the
			// current document open and nothing is loaded.
			if(this.discardDialogSub() == true){

				// Closing current document
			}else{

				// Cancel closing.
				return false;
			}
			break;

		case STATUS_OPENED:
			// Close current doc.
			this.discardProcSub();
			break;

		default:
			throw new Exception("Illegal parameter: openDlg() at status=" + this.getStatus());
		}

		// openDilogBox
		String fileNameOpen = this.openDialogBox();
		// Null means the user cancelled the open dialog; the previous document may already be
		// discarded by then.
		if(fileNameOpen==null){
			return false;
		}

		// load
		if(this.loadProcSub(fileNameOpen)==true){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Close editor.
	 * @return
	 * @throws Exception
	 */
	public boolean close() throws Exception {

		// process by status.
		switch(this.getStatus()){
		case STATUS_OPENED:

			// check heep
			if(this.discardProcSub()==true){

				// discarded heep and closed. : [STATUS_ON_OPENED] ==> [STATUS_CLOSE]
			}else{

				// canceled closing: [STATUS_ON_OPENED]
				return false;
			}

			break;

		case STATUS_MODIFIED:

			if(this.discardDialogSub()==true){

				// discarded heep and closed. ; [STATUS_ON_MODIFIED] ==> [STATUS_CLOSED]
			}else{

				// canceled closing: [STATUS_ON_MODIFIED]
				return false;
			}

			break;

		// CLOSED has nothing to close, so it counts as success.
		default:
			return true;
		}

		return true;
	}

	/**
	 * Save current doc.
	 * @throws Exception
	 */
	public boolean save() throws Exception {

		// process by status.
		switch(this.getStatus()){
		case STATUS_MODIFIED:

			if(this.saveProcSub()==true){
				return true;
			}else{
				return false;
			}

		default:
			throw new Exception("Illegal parameter: save() at status=" + this.getStatus());
		}
	}

	/**
	 * Save it as dialog.
	 * @throws Exception
	 */
	public boolean saveAs() throws Exception {

		boolean      result;
		String       fileNameNew;

		// process by status.
		switch(this.getStatus()){
		case STATUS_OPENED:
		case STATUS_MODIFIED:

			fileNameNew = this.getFileName();
			fileNameNew = this.saveDialogBox(fileNameNew);
			if(fileNameNew==null){

				// Cancel
				return false;
			}

			// Overwriting an existing file needs explicit SELECTED_OK; any other answer aborts the
			// save.
			if(new File(fileNameNew).exists()){
				if(this.confirmOverrideDialogBox(fileNameNew)!=SELECTED_OK){
					return false;
				}
			}

			// Saving under the current name uses the no-argument saveProc, so the file name is
			// kept and only status changes.
			if(fileNameNew.equals(this.getFileName())){
				result = saveProcSub();
			}else{

				// Save with new name.
				result = saveProcSub(fileNameNew);
			}

			if(result==true){
				return true;
			}else{
				return false;
			}

		default:
			throw new Exception("Illegal parameter: saveAs() at status=" + this.getStatus());
		}
	}

	/**
	 * reload current file.
	 * @throws Exception
	 */
	public boolean reload() throws Exception {

		String fileNameOpend;

		// process by status.
		switch(this.getStatus()){
		case STATUS_OPENED:
		case STATUS_MODIFIED:

			// Mode is set to loading before close so listeners can tell a reload from a user
			// close, and reset to waiting afterwards whatever the close result.
			modeLoading();
			// store filename.
			fileNameOpend = this.getFileName();

			// [STATUS_ON_MODIFIED]
			this.status = STATUS_OPENED;

			// close
			close();

			// [STATUS_ON_CLOSED]
			modeWait();

			// chack status.
			if(this.getStatus()==STATUS_CLOSED){

				// Again opened.
				return this.open(fileNameOpend);
			}else{

				// [STATUS_ON_OPENED]
				return false;
			}

		default:
			throw new Exception("Illegal parameter: open() at status=" + this.getStatus());
		}
	}

	/**
	 * Call-back when file contents was changed(with heep).
	 * @throws Exception
	 */
	public void contentsChange() throws Exception {

		switch(this.getStatus()){

		// The first edit moves OPENED to MODIFIED; later edits change nothing, and editing a
		// CLOSED editor is an error.
		case STATUS_OPENED:
			this.setStatus(STATUS_MODIFIED);
			break;

		case STATUS_MODIFIED:
			// NOP
			break;

		default:
			throw new Exception("Illegal parameter: contentsChange() at status=" + this.getStatus());
		}
	}

	/***************************************************
	 * Sub methods
	 ***************************************************/

	/**
	 * Discard heep and close it with dialog.
	 *
	 * @return
	 * @throws Exception
	 */
	private boolean discardDialogSub() throws Exception {

		// selected : [STATUS_ON_MODIFIED]
		switch(this.saveSelectDialogBox()){
		case SELECTED_DISCARD:
			break;
		case SELECTED_OK:

			// save
			if(this.saveProcSub()==true){

				// saved. ; [STATUS_ON_MODIFIED] ==> [STATUS_ON_OPENED]
			}else{

				// canceled: [STATUS_ON_MODIFIED]
				return false;
			}

			break;

		case SELECTED_CANCEL:
			return false;

		default:
			throw new Exception("Illegal parameter: contentsChange() at status=" + this.getStatus());
		}

		// [STATUS_ON_OPENED]
		if(this.discardProcSub()==true){

			// discarded : [STATUS_ON_CLOSED]
			return true;
		}else{

			// canceled: [STATUS_ON_OPENED]
			return false;
		}
	}

	private boolean loadProcSub(final String fileName){

		boolean result = false;

		// store filename.
		this.setFileName(fileName);

		// open: [STATUS_CLOSED] ==> [STATUS_OPENED]
		result = loadProc(fileName);
		if(result==true){

			// Opened : [STATUS_OPENED]
			this.setStatus(STATUS_OPENED);
		}else{

			// Aborted.
			this.setFileName(null);
		}

		return result;
	}

	private boolean saveProcSub(final String fileNameNew){

		boolean result = false;

		// save
		result = saveProc(fileNameNew);
		if(result==true){

			// saved. ; [STATUS_ON_MODIFIED] ==> [STATUS_ON_OPENED]
			this.setFileName(fileNameNew);
			this.setStatus(STATUS_OPENED);
		}

		return result;
	}

	private boolean saveProcSub(){

		boolean result = false;

		// save
		result = saveProc();
		if(result==true){

			// saved. ; [STATUS_ON_MODIFIED] ==> [STATUS_ON_OPENED]
			this.setStatus(STATUS_OPENED);
		}

		return result;
	}

	private boolean discardProcSub(){

		boolean result = false;

		// discard: [STATUS_ON_OPENED] ==> [STATUS_CLOSED]
		result = discardProc(fileName);
		if(result==true){

			// Closed.
			this.setFileName(null);
			this.setStatus(STATUS_CLOSED);
		}else{

			return result;
		}

		return result;
	}

	/***************************************************
	 * abstract functions
	 ***************************************************/

	/**
	 * Show select dialog.
	 */
	abstract protected int saveSelectDialogBox();

	/**
	 * Show open dialog.
	 */
	abstract protected String openDialogBox();

	/**
	 * Show save dialog.
	 */
	abstract protected String saveDialogBox(final String fileName);

	/**
	 * Show override confirmation dialog.
	 */
	abstract protected int confirmOverrideDialogBox(final String fileName);

	/***************************************************
	 * Main Process
	 * When these functions are needed for concrete classes,
	 * they are abstracted.
	 ***************************************************/

	/**
	 * Load contents from file.
	 */
	abstract protected boolean loadProc(final String filenm);

	/**
	 * Save contents to file with its name.
	 */
	abstract protected boolean saveProc(final String fileNameNew);

	/**
	 * Save contents to file with current name.
	 */
	abstract protected boolean saveProc();

	/**
	 * Discard contents.(discard heep.)
	 */
	abstract protected boolean discardProc(final String filenm);

	/*******************************************
	 * Mandatory - Call-back functions.
	 *******************************************/

	/**
	 * Call-back when status changed.
	 */
	abstract protected void statusChangedProc(final String fileNameCurrent, int newStatus);

	/****************************************************
	 * Property operation.
	 ****************************************************/

	/**
	 * Get current file name.
	 */
	public String getFileName(){
		return this.fileName ;
	}

	/**
	 * Set current file name.
	 */
	private void setFileName(final String fileName){
		this.fileName = fileName;
		// Every name or status change fires statusChangedProc, so subclasses see the new name with
		// the old status and vice versa during a two-step update.
		this.statusChangedProc(this.getFileName(), this.getStatus());
	}

	/**
	 * Get current status.
	 */
	private int getStatus(){
		return this.status;
	}

	/**
	 * Set status.
	 */
	private void setStatus(int status){

		this.status = status;
		this.statusChangedProc(this.getFileName(), this.getStatus());
	}



	/**
	 * Check this editor has been edited yet.
	 */
	public boolean isModified(){
		return (this.getStatus() == STATUS_MODIFIED);
	}

	/**
	 * Check this editor has been opened yet.
	 */
	public boolean isOpened(){
		return (this.getStatus() != STATUS_CLOSED);
	}




	public void modeWait(){
		this.setMode(MODE_WAIT);
	}
	public void modeLoading(){
		this.setMode(MODE_LOAD);
	}
	public void modeOperating(){
		this.setMode(MODE_OPERATING);
	}
	public void modeOperated(){
		this.setMode(MODE_OPERATED);
	}

	/**
	 * Get current mode.
	 */
	private int getMode(){
		return this.mode ;
	}

	/**
	 * Set mode.
	 */
	private void setMode(int mode){
		this.mode = mode;
	}

	/**
	 * Check this editor is loading.
	 */
	public boolean isLoaded(){
		// Despite the name, true while MODE_LOAD is set, that is, during loading.
		return (this.getMode() == MODE_LOAD);
	}

	/**
	 * Check this editor is operating.
	 */
	public boolean isOperating(){
		return (this.getMode() == MODE_OPERATING);
	}

	/**
	 * Check this editor is operated.
	 */
	public boolean isOperated(){
		return (this.getMode() == MODE_OPERATED);
	}
}
