package MDT.Information;

import MDT.Information.Formula.FormularyInfo;
import MDT.Information.Structure.DialogInfo;
import MDT.Information.Structure.PageInfo;
import MDT.Information.Structure.ProjectInfo;
import MDT.Information.Structure.ProjectStructureInfo;
import MDT.Information.Thread.ThreadInfo;
import MDT.Logging.MDTLogger;

import java.util.ArrayList;
import java.util.Map;

/**
 * Class to store all temporary information including Information about Formulas and Structure
 * @see MDT.Information.Structure.ProjectInfo
 * @see MDT.Information.Structure.ProjectStructureInfo
 * @see MDT.Information.Formula.FormularyInfo
 *
 */
public final class MDTProjectInfo {

	private static final MDTLogger LOGGER = MDTLogger.getInstance();
	
	/**
	 * Fixed at construction; the arrays below are assigned later, and their lengths are not
	 * checked against these counts.
	 */
	public final int PageCount;
	public final int DialogCount;
	
	public final int StartPage;
	public int LogLevel = 2;
	public ProjectInfo ProjectInfo = null;
	public ProjectStructureInfo ProjectStructureInfo = null;
	public ThreadInfo[] ThreadInfoArray = null;
	public Map<Long,ArrayList<Long>> serviceResponseHashMap = null;
	public FormularyInfo FormulaInfo = null;
	public PageInfo[] PageInfoArray = null;
	public DialogInfo[] dialogInfoArray = null;
	

	/*
	 * ** Konstruktor
	 */
	/**
	 * Constructor with Page Count, StartPage and DialogCount informations
	 * @param i_pageCount 	Count of Pages in a String like such "2"
	 * @param i_startPage 	Start Page Number in a String like such "1"
	 * @param strDialogCount Number of Dialogs like "3"
	 */
	public MDTProjectInfo(String i_pageCount, String i_startPage, String strDialogCount) {
		// Page count and start page must be numeric strings; null or non-numeric text throws
		// NumberFormatException, unlike the dialog count.
		PageCount = Integer.parseInt(i_pageCount);
		StartPage = Integer.parseInt(i_startPage);

		// A missing or non-numeric dialog count becomes 0. For example, "3" gives 3, while null or
		// "x" gives 0.
		if(strDialogCount != null){
			int tempDialogCount;
			try{
				 tempDialogCount = Integer.parseInt(strDialogCount);
			}catch(NumberFormatException nfe){
				tempDialogCount = 0;
			}
			DialogCount = tempDialogCount;
		}else{
			DialogCount = 0;
		}

	}

	/*
	 * ** Methoden
	 */	

	/**
	 * logs out the start page, thread, formula and page information
	 */
	public void showInformation() {
		// An unset array or FormulaInfo throws inside the try. The remaining output is skipped, a
		// warning is logged, and END still follows.
		LOGGER.log(this.getClass() + ": " + "BEGINN ");

		try {
			LOGGER.log(this.getClass() + ": " + "start page: " + this.StartPage);

			for (int i = 0; i < ThreadInfoArray.length; i++) {
				LOGGER.log(this.getClass() + ": " + "threadInfoArray: ");

				if (ThreadInfoArray[i] == null) {
					LOGGER.log(this.getClass() + ": " + "No Information found");
				} else {
					ThreadInfoArray[i].fn_logInformation();
				}
			}

			LOGGER.log(this.getClass() + ": " + "formula info: ");
			FormulaInfo.fn_logInformation();

			LOGGER.log(this.getClass() + ": " + "count pages: " + this.PageCount);

			for (int i = 0; i < PageInfoArray.length; i++) {
				LOGGER.log(this.getClass() + ": " + "pageInfoArray: ");

				if (PageInfoArray[i] == null) {
					LOGGER.log(this.getClass() + ": " + "No Information found");
				} else {
					PageInfoArray[i].fn_logInformation();
				}
			}

		} catch (Exception ex) {
			if(LOGGER.isWarningLoggingEnabled()) LOGGER.logWarning(this.getClass() + ": " + "EXCEPTION: " + ex.toString(), ex);
		}

		LOGGER.log(this.getClass() + ": " + "END ");
	}

}
