/*
 * Writes and reads a semicolon-separated graph log. Such a log has a header line, axis lines,
 * signal definition lines, optional trigger lines, then one value row per X value; comment, cursor
 * and field lines are added when the log is closed. In write mode, Open writes everything up to
 * the value rows and keeps the file open. Add then collects one Y value per signal in
 * m_arrLineBuffer, and FlushBuffer turns the collected values into a row. Close flushes, closes,
 * and lets UpdateHeader rewrite the file through a temporary copy. In read mode, Open parses every
 * line kind into the supplied containers and returns the largest X value.
 */
package MDT.GUI.Graph2Util.Logger;

import MDT.GUI.Graph2Util.Cursor.JMDTField;
import MDT.GUI.Graph2Util.Cursor.JMDTFieldManager;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursor;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;
import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.GUI.Graph2Util.Trigger.JMDTSignalTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerMemory;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerRange;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerValue;
import MDT.Helper.GUI.JMDTRef;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class JMDTFileLogger {
	
	/**
	 * Non-null only between a successful write-mode Open and close(); Add uses it to drop values
	 * when no file is being written.
	 */
	protected BufferedWriter m_bufferedWriter;
	/**
	 * One slot per signal, in the order of the definition lines, so slot i becomes column i+1 of a
	 * row; null means no value yet for the current row.
	 */
	protected ArrayList<String> m_arrLineBuffer;
	/**
	 * X value of the row being collected; UpdateHeader also uses it as the upper bound of the
	 * cursors it saves.
	 */
	protected double m_dX;
	protected boolean m_bOpen;
	/**
	 * Name after the %t substitution, set in both modes; UpdateHeader rewrites the file of this
	 * name.
	 */
	protected String m_strFileName;
	/**
	 * Filled only in read mode, from ;;Comment; lines joined by newlines.
	 */
	protected String m_strComment;

	
	/**
	 * Returns 0.0 after writing a header, the largest X value (divided by the X axis unit) after
	 * reading, and -1 when an IOException occurs; signalTrigger is a reference, so reading can
	 * replace its array.
	 */
	public double Open(String strFileName, JMDTStorageContainer arrStorage, JMDTFileLoggerAxisContainer fileLoggerAxisContainer, JMDTGraphCursorManager graphCursorManager, JMDTFieldManager fieldManager, JMDTTriggerMemory triggerMemory, JMDTRef<JMDTSignalTrigger[]> signalTrigger, boolean bWrite){
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'_'HHmmss");
		Date now = new Date();
		// %t becomes the current time in the pattern yyyyMMdd_HHmmss; this also happens in read
		// mode, so the name must then match an existing file.
		strFileName = strFileName.replace("%t", sdf.format(now));
		
		if (bWrite) {
			if (m_bOpen) {
				// Flushes the pending row and closes the earlier file before m_bufferedWriter is
				// replaced.
				close();
			}
			try {
				m_strFileName = strFileName.toString();
				OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(strFileName), "UTF-8");
				m_bufferedWriter = new BufferedWriter(fileWriter);
				// Rebuilt empty; the signal loop below adds exactly one slot per signal.
				m_arrLineBuffer = new ArrayList<String>();
				
				// SiE Graph Log;
				m_bufferedWriter.write("SiE MDT Graph Log;");
	
				// Timestamp;
				java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				// The timestamp follows the header text on the same line; the two CRLFs below
				// leave an empty line before the axis lines.
				m_bufferedWriter.write(simpleDateFormat.format(new Date()));
				
				// LF
				m_bufferedWriter.write("\r\n");
				
				// LF
				m_bufferedWriter.write("\r\n");
				
				// '';AxisType;AxisID;AxisMin;AxisMax
				writeAxisConfiguration(fileLoggerAxisContainer, m_bufferedWriter);
		 				
				m_bufferedWriter.write("\r\n");
				
				// ';DisplayName;Unit;ColorValue;VerticalAxisID;NameTextID;UnitTextID

				int nCount = arrStorage.GetStorageDataCount();
				for (int i=0;i<nCount;i++){
					
					JMDTStorageData element = arrStorage.GetStorageData(i);
					
					// ';
					m_bufferedWriter.write("';");

					// "caption"
					String strName = element.GetIdName();
					// CRLF is turned into a single newline first, so it becomes one space rather
					// than two; the definition must stay on one line.
					strName = strName.replace("\r\n", "\n");
					strName = strName.replace("\n", " ");
					// Quotes inside the text are doubled, e.g. a"b is written as "a""b"; the
					// reader strips the outer quotes and un-doubles them.
					m_bufferedWriter.write("\"" + strName.replace("\"", "\"\"") + "\";");

					// "unit"
					String strUnit = element.GetIdUnit();
					strUnit = strUnit.replace("\r\n", "\n");
					strUnit = strUnit.replace("\n", " ");
					m_bufferedWriter.write("\"" + strUnit.replace("\"", "\"\"") + "\";");
							
					// color
					Color color = element.GetColor();
					// getRGB includes the alpha bits, so an opaque color is written as a negative
					// number; new Color(int) on reading ignores alpha.
					m_bufferedWriter.write(Integer.toString(color.getRGB()) + ";");
										
					// axis
					int nAxis = element.GetAxis();
					m_bufferedWriter.write(Integer.toString(nAxis) + ";");
					
					// NameTextId
					String nameTextId = element.GetNameTextID();
					// A null text ID still writes its separator, so each definition line has the
					// same number of fields.
					m_bufferedWriter.write(nameTextId == null ? ";" : nameTextId+";");
					
					// UnitTextId
					String unitTextId = element.GetUnitTextID();
					m_bufferedWriter.write(unitTextId == null ? ";" : unitTextId+";");
					
					// LF
					m_bufferedWriter.write("\r\n"); 
					
					// one empty line buffer slot per signal
					m_arrLineBuffer.add(null);
					
				}
				
				// LF
				m_bufferedWriter.write("\r\n"); 	
				
				// save current triggers
				if (triggerMemory.GetCount()>0 || signalTrigger.Value.length>0){
					writeTriggerConfiguration(triggerMemory, signalTrigger.Value, m_bufferedWriter);
				}
				
				// Because m_dX starts at 0.0, a first Add at any other X flushes a row for 0.0
				// with all slots empty.
				m_bOpen = true;
				m_dX = 0.0;
				
				return 0.0;
				
			} catch (IOException e) {
				return -1;
			}	
		} else {
		
			try {
				m_strFileName = strFileName.toString();
				
				// Starts at 0.0, so the returned maximum is never below zero.
				double dMax = 0.0;
				// The signal-trigger search resumes at the last matched signal, so ##; lines are
				// matched in signal order.
				int iIndex = 0;
				// dVisibleArea and dUnit keep these defaults until an X axis line is read, so such
				// a line must come before the signal and value lines to affect them.
				double dVisibleArea = 1.0;
				double dUnit = 1.0;
				
				InputStreamReader fileReader = new InputStreamReader(new FileInputStream(strFileName), "UTF-8");
				BufferedReader bufferedReader = new BufferedReader(fileReader);
				m_strComment = new String();
				// Only triggerMemory is cleared; storage, axes, cursors and fields read from the
				// file are appended to whatever the containers already hold.
				boolean bSignalTrigger = false;
				
				triggerMemory.RemoveAll();
				
				// Non-null between a ;;Field; line and its second cursor line.
				JMDTGraphCursor[] arrFieldCursors = null;
				
				String strLine;
				while ((strLine = bufferedReader.readLine()) != null){
					
					try{
						// remove BOM
						if (strLine.length()>0 && strLine.charAt(0)=='\ufeff')
							strLine = strLine.substring(1);
						
						// empty line or header line
						if (strLine.equals(""))
							continue;
						// A line shorter than four characters makes substring throw, and the catch
						// skips it, so such a line is never parsed.
						if (strLine.substring(0,4).equals("SiE "))
							continue;
					}catch (IndexOutOfBoundsException e){ // if string has less than 4 characters
						continue;
					}
					
					// Axis letters are written in upper case, and lowering the line lets them
					// match x, d and y.
					if (strLine.substring(0,3).equals("'';")){
					
						// AxisConfig
						
						strLine = strLine.toLowerCase(Locale.ENGLISH);
						String[] arrLine = strLine.split(";");
						
						if (arrLine.length>=4){
							
							// An unknown letter leaves the type at -1, but the axis is still
							// added.
							int nAxisType = -1;
							
							if (arrLine[1].equals("x")){
								// These codes match those used by writeAxisConfiguration: X is 3,
								// D is 1, Y is 0.
								nAxisType = 3;
							}else if (arrLine[1].equals("d")){
								nAxisType = 1;
							}else if (arrLine[1].equals("y")){
								nAxisType = 0;
							}
							
							try{
								
								int nAxisNumber = Integer.parseInt(arrLine[2]);
								double dLimitLower = Double.parseDouble(arrLine[3]);
								double dLimitUpper = Double.parseDouble(arrLine[4]);
								
								// On the X axis line the min field holds the unit and the max
								// field the visible area, e.g. '';x;0;1000;10 gives dUnit 1000, so
								// a row X of 5000 is read as 5.
								if (nAxisType==3){
									// X axis carries the unit and the visible area
									dUnit = dLimitLower;
									dVisibleArea = dLimitUpper;
								}
								
								JMDTFileLoggerAxis fileLoggerAxis = new JMDTFileLoggerAxis(nAxisType, nAxisNumber);
								fileLoggerAxis.SetMin(dLimitLower);
								fileLoggerAxis.SetMax(dLimitUpper);
								
								fileLoggerAxisContainer.AddLoggerAxis(fileLoggerAxis);
								
							}catch (NumberFormatException e){
								
							}
						}
						
					}else if (strLine.substring(0,2).equals("';")){
						
						// storage value
						
						JMDTStorageData element = new JMDTStorageData(dVisibleArea);
						
						// split line
						String[] ArrLine_temp = strLine.split(";", -1);
						String[] arrLine = new String[ArrLine_temp.length];
						// ...multiple ; allowed inside quotes!
						boolean bQuotaOpen = false;
						int nPart = 0;
						// Parts are re-joined while a quote is open. Each run of adjacent quotes
						// is counted, and only an odd run toggles the state, so a doubled quote
						// inside a name does not. Example: ';"a;b";... splits into "a and b", and
						// the first opens the quote, so the two are joined back to "a;b".
						for(int i=0;i<ArrLine_temp.length;i++){
							String strPart = ArrLine_temp[i]; 
							int nPos = -1;
							while((nPos = strPart.indexOf("\"", nPos+1))!=-1){
								int nCount = 1;
								boolean bFound = true;
								while(bFound){
									if(nPos+1<strPart.length()&&strPart.charAt(nPos+1)=='"'){
										nCount++;
										nPos++;
									}else{
										bFound = false;
									}
								}
								if(nCount%2==1)
									bQuotaOpen = !bQuotaOpen;
							}
							if(arrLine[nPart]==null){
								arrLine[nPart] = strPart;
							}else{
								arrLine[nPart] = arrLine[nPart] + ";" + strPart;
							}
							if(!bQuotaOpen)
								nPart++;
						}
						// Merging leaves trailing null slots, so the loop stops at the first null.
						for(int i=0; i<arrLine.length; i++){
							if(arrLine[i]==null)
									break;
							if (arrLine[i].startsWith("\""))
								arrLine[i] = arrLine[i].substring(1);
							if (arrLine[i].endsWith("\""))
								arrLine[i] = arrLine[i].substring(0, arrLine[i].length() - 1);
							arrLine[i] = arrLine[i].replace("\"\"","\"");
						}
						
						// This tests the raw split count, not the number of merged fields.
						if (arrLine.length<5)
							continue;
						
						// name
						element.SetIdName(arrLine[1]);
						
						// unit
						element.SetIdUnit(arrLine[2]);
						
						// color
						try{
							// Integer.parseInt throws NumberFormatException for a bad or missing
							// value, so the color falls back to black and the axis to 0.
							Color color = new Color(Integer.parseInt(arrLine[3]));
							element.SetColor(color);
						}catch (NumberFormatException e){
							element.SetColor(Color.black);
						}
						
						// axis
						try{
							element.SetAxis(Integer.parseInt(arrLine[4]));
						}catch (NumberFormatException e){
							element.SetAxis(0);
						}
						
						// text IDs
						boolean usesTextIDs = (arrLine.length >= 7);
						if (usesTextIDs) {
							if (arrLine[5]!=null && !arrLine[5].isEmpty()) element.SetNameTextID(arrLine[5]);
							if (arrLine[6]!=null && !arrLine[6].isEmpty()) element.SetUnitTextID(arrLine[6]);
						}
						
						// Signals are added in file order, so the n-th definition line receives
						// column n of the value rows.
						arrStorage.AddStorageData(element);
						
					}else if (strLine.startsWith("#;")){
						
						// TriggerValue
						
						String[] arrLine = strLine.split(";");
						// ...if name contains ";", name was splitted into parts
						for(int i=0; i<arrLine.length; i++){
							if(arrLine[i]==null)
									break;
							if(arrLine[i].startsWith("\"")){
								while(!arrLine[i].endsWith("\"")){
									arrLine[i] = arrLine[i]+";"+arrLine[i+1];
									for(int j=i+1; j<arrLine.length-1; j++)
										arrLine[j] = arrLine[j+1];
								}
								arrLine[i] = arrLine[i].substring(1);
							}
							if(arrLine[i].endsWith("\""))
								arrLine[i] = arrLine[i].substring(0, arrLine[i].length()-1);
							arrLine[i] = arrLine[i].replace("\"\"","\"");
						}
						
						JMDTTrigger trigger;
						
						// Type 0 builds a value trigger from fields 6 (compare operation) and 7
						// (value); any other type builds a range trigger with integer limits.
						if (arrLine[5].equals("0")){
							
							JMDTTriggerValue triggerValue = new JMDTTriggerValue(arrLine[1], arrLine[2].equals("1"));
							triggerValue.setCompareOperation(Integer.parseInt(arrLine[6]));
							triggerValue.setValue(Double.parseDouble(arrLine[7]));
							
							trigger =  triggerValue;
							
						}else{
							
							JMDTTriggerRange triggerRange = new JMDTTriggerRange(arrLine[1], arrLine[2].equals("1"));
							triggerRange.setLowerLimit(Integer.parseInt(arrLine[6]));
							triggerRange.setUpperLimit(Integer.parseInt(arrLine[7]));
							
							trigger =  triggerRange;
						}
						
						trigger.setPretriggerCount(Integer.parseInt(arrLine[3]));
						trigger.setPosttriggerCount(Integer.parseInt(arrLine[4]));
						
						triggerMemory.AddTrigger(trigger);
						
					}else if (strLine.startsWith("##;")){
						
						// SignalTrigger
						
						String[] arrLine = strLine.split(";");
						
						// On the first ##; line, one JMDTSignalTrigger is created per signal read
						// so far, so the definition lines must come before it.
						if (!bSignalTrigger){
							
							signalTrigger.Value = new JMDTSignalTrigger[arrStorage.GetStorageDataCount()];
							for(int i = 0; i < arrStorage.GetStorageDataCount(); i++)
								signalTrigger.Value[i] = new JMDTSignalTrigger(triggerMemory, arrStorage.GetStorageData(i).GetIdName(), i);
							
							bSignalTrigger = true;
						}
						
						// ...if name contains ";", name was splitted into parts
						for(int i=0; i<arrLine.length; i++){
							if(arrLine[i]==null)
									break;
							if(arrLine[i].startsWith("\"")){
								while(!arrLine[i].endsWith("\"")){
									arrLine[i] = arrLine[i]+";"+arrLine[i+1];
									for(int j=i+1; j<arrLine.length-1; j++)
										arrLine[j] = arrLine[j+1];
								}
								arrLine[i] = arrLine[i].substring(1);
							}
							if(arrLine[i].endsWith("\""))
								arrLine[i] = arrLine[i].substring(0, arrLine[i].length()-1);
							arrLine[i] = arrLine[i].replace("\"\"","\"");
						}
						
						// Field 1 is the signal name and field 2 the trigger name added to the
						// first matching signal at or after iIndex.
						for (int i=iIndex;i<signalTrigger.Value.length;i++){
							if (signalTrigger.Value[i].getSignalName().equals(arrLine[1])){
								signalTrigger.Value[i].AddTrigger(arrLine[2]);
								iIndex = i;
								break;
							}
						}
							
					}else if (strLine.startsWith(";;Field;")){
						
						// new field
						
						arrFieldCursors = new JMDTGraphCursor[2];
						
					}else if (strLine.startsWith(";;Cursor;")){
						
						// cursor
						
						String[] arrLine = strLine.split(";");
						//  format: ";;Cursor;X-Value;state;;[comment])
						int iStart	= 2;
						
						try{
						
							JMDTGraphCursor cursor = new JMDTGraphCursor();
							
							iStart++;
							double XValue 	= Double.parseDouble(arrLine[iStart]);
							cursor.SetXValue(XValue);
							
							iStart++;
							long State 		= Long.parseLong(arrLine[iStart]);
							cursor.SetState(State);
							
							iStart++; // skip empty field
							iStart++;
							
							String strTemp = new String();
							// The comment may itself contain ;, so the remaining parts are joined
							// again with ; separators.
							while (iStart<arrLine.length){
								strTemp = strTemp + ";" + arrLine[iStart];
								iStart++;
							}
							// Removes the leading ; added by the first join step.
							if (strTemp.length()>0) strTemp = strTemp.substring(1);
							
							cursor.SetCommentText(Decode(strTemp));
							
							graphCursorManager.AddCursor(cursor);
							
							// Each cursor is also added to the cursor manager, whether or not it
							// belongs to a field.
							if (arrFieldCursors!=null){
								// add field
								if (arrFieldCursors[0] == null){
									arrFieldCursors[0] = cursor;
								}else{
									arrFieldCursors[1] = cursor;
									
									JMDTField field = new JMDTField(arrFieldCursors[0], arrFieldCursors[1]);
									
									fieldManager.AddField(field);
									arrFieldCursors = null;
								}
							}
							
						}catch (Exception e){
							
						}
							
					}else if (strLine.startsWith(";;Comment;")){
						
						// 10 is the length of ";;Comment;".
						String strTemp = strLine.substring(10);
						
						// Several comment lines are joined with newlines, mirroring how
						// UpdateHeader splits its header text.
						if (!m_strComment.equals("")){
							m_strComment = m_strComment + "\n";
						}
						
						m_strComment = m_strComment + strTemp;
						
					}else{
					
						// value
						
						// split line
						String[] arrLine = strLine.split(";");
						
						if (arrLine[0] == null) continue;
						if (arrLine[0].equals("")) continue;
						
						double dX;
						try{
							// Rows whose X does not parse, such as text lines, are skipped.
							dX = Double.parseDouble(arrLine[0])/dUnit;
						}catch (NumberFormatException e){
							continue;
						}
						if (dX>dMax) dMax = dX;
						
						for (int i=1;i<arrLine.length;i++){
							
							if (arrLine[i] == null) continue;
							if (arrLine[i].equals("")) continue;
							
							double dY;
							
							JMDTStorageData.ValueState valueState;
							try{
								valueState = JMDTStorageData.ValueState.Normal;
								// A # prefix marks a Start value and % an End value, matching the
								// prefixes written by Add.
								if (arrLine[i].startsWith("#")) {
									valueState = JMDTStorageData.ValueState.Start;
									arrLine[i] = arrLine[i].substring(1);
								} else if (arrLine[i].startsWith("%")) {
									valueState = JMDTStorageData.ValueState.End;
									arrLine[i] = arrLine[i].substring(1);
								}
								dY = Double.parseDouble(arrLine[i]);
							}catch (NumberFormatException e){
								continue;
							}
							
							JMDTStorageData storageData = arrStorage.GetStorageData(i-1);
							storageData.AddData(dX, dY, valueState);
						}
					}
				}
				
				// close the file          
				bufferedReader.close();
	
				// Returns the largest X after division by dUnit.
				return dMax;
			} catch (IOException e) {
				return -1;
			}
		}
	}

	/**
	 * Returns false when nothing is open, so Close then skips the header update. FlushBuffer runs
	 * unconditionally, so a row for the current m_dX is written even if all its slots are empty;
	 * write errors are ignored.
	 */
	private boolean close() {
		if (m_bufferedWriter != null){
			// close the file
			try {
				FlushBuffer();
				m_bufferedWriter.flush();
				m_bufferedWriter.close();
			} catch (IOException e) {
			}	
			
			m_bufferedWriter = null;
			m_bOpen = false;
			m_arrLineBuffer = null;
			
			return true;
		}
		return false;
	}
	
	/**
	 * Header, cursors and triggers are rewritten only if a file was open for writing.
	 */
	public boolean Close(String strLogFileHeader, JMDTFileLoggerAxisContainer fileLoggerAxisContainer, JMDTGraphCursorManager cursorManager, JMDTFieldManager fieldManager, JMDTTriggerMemory triggerMemory, JMDTSignalTrigger[] signalTrigger){
		
		boolean bResult = close();
		if (bResult){
			bResult = UpdateHeader(strLogFileHeader, fileLoggerAxisContainer, cursorManager, fieldManager, triggerMemory, signalTrigger);
		}
		
		return bResult;
		
	}
	
	/**
	 * Builds a temporary file holding comment lines, then standalone cursors, then fields with
	 * their cursors, followed by a copy of the log. In the copy, old comment, cursor and field
	 * lines are dropped and the axis and trigger lines are replaced. The temporary file then takes
	 * the place of the log. Returns true also when nothing needed rewriting.
	 */
	public boolean UpdateHeader(String strLogFileHeader, JMDTFileLoggerAxisContainer fileLoggerAxisContainer, 
			JMDTGraphCursorManager cursorManager, JMDTFieldManager fieldManager, JMDTTriggerMemory triggerMemory,
			JMDTSignalTrigger[] signalTrigger) {
		
		if (!m_strFileName.equals("")){
			
			File tmpFile = null;
			BufferedWriter bwr = null;
			
			try{
				
				// Uses name.tmp, or else the first free name.1.tmp, name.2.tmp and so on.
				tmpFile = new File(m_strFileName + ".tmp");			
				long lStart = 1;
				while(tmpFile.exists()){
					tmpFile = new File(m_strFileName + "." + lStart + ".tmp");
					lStart++;
				}
				
				// write comment
				if (strLogFileHeader!=null){
					
					if (strLogFileHeader.length()>0){
						
						// The writer is created only when there is something to write.
						if (bwr==null){
							bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8"));
						}
						
						for (String str : strLogFileHeader.split("\n")){
							if (str!=null){
								bwr.write(";;Comment;"+str);
								bwr.write("\r\n");
							}
						}
						
					}
					
				}
				
				// write cursors
				JMDTGraphCursor[] cursor = cursorManager.GetCursors(0.0, m_dX);
				if (cursor != null && cursor.length>0){
					
					if (bwr==null){
						bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8"));
					}
					
					ArrayList<JMDTField> fieldlist = new ArrayList<JMDTField>();
			
					// A cursor belonging to a field is not written here; its field is collected
					// once, so both ends are written together below.
					for (JMDTGraphCursor gc:cursor){
						JMDTField linkedField = fieldManager.GetField(gc);
						if (linkedField == null){
							bwr.write(";;Cursor;"
									+ gc.GetXValue() + ";"
									+ gc.GetState() + ";;"
									+ Encode(gc.GetCommentText()));
							bwr.write("\r\n");
						}else{
							if (!fieldlist.contains(linkedField))
								fieldlist.add(linkedField);
						}
					}
					
					// write fields
					for (int i=0;i < fieldlist.size();i++){
						JMDTField currentField = fieldlist.get(i);
						JMDTGraphCursor startCursor = currentField.GetStartCursor();
						JMDTGraphCursor endCursor = currentField.GetEndCursor();
						
						// ;;Field; must precede its two cursor lines, because the reader pairs the
						// next two cursors after it.
						bwr.write(";;Field;");
						bwr.write("\r\n");
					
						bwr.write(";;Cursor;"
								+ startCursor.GetXValue() + ";"
								+ startCursor.GetState() + ";;"
								+ Encode(startCursor.GetCommentText()));
						bwr.write("\r\n");
						
						bwr.write(";;Cursor;"
								+ endCursor.GetXValue() + ";"
								+ endCursor.GetState() + ";;"
								+ Encode(endCursor.GetCommentText()));
						bwr.write("\r\n");
					}
				}
				
				
				// copy the log file, replacing axis and trigger configuration
				if (bwr!=null || fileLoggerAxisContainer!=null){
											
					if (bwr==null){
						bwr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8"));
					}
					
					boolean bAxisReplaced = false;
					boolean bTriggerReplaced = false;
					BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(m_strFileName), "UTF-8"));
					String strCurrentLine = null;
					while ((strCurrentLine=reader.readLine()) != null){
						// Every axis line is skipped, and the new axis block is written where the
						// first one stood.
						if (fileLoggerAxisContainer!=null&&(strCurrentLine.startsWith("'';X;") 
								||strCurrentLine.startsWith("'';D;") 
								||strCurrentLine.startsWith("'';Y;"))) { // skip all axes' definitions
							if (!bAxisReplaced){
								writeAxisConfiguration(fileLoggerAxisContainer, bwr); 
								bAxisReplaced = true;
							}
						} else if (strCurrentLine.startsWith("#;") || strCurrentLine.startsWith("##;")) {
								if(!bTriggerReplaced){
								writeTriggerConfiguration(triggerMemory, signalTrigger, bwr);
								bTriggerReplaced = true;
							}
						} else {
							if(!strCurrentLine.startsWith(";;Field;")&&!strCurrentLine.startsWith(";;Cursor;")&&!strCurrentLine.startsWith(";;Comment;")){
								bwr.write(strCurrentLine);
								bwr.write("\r\n");
							}
						}
					}
					
					// If the log had no axis lines, the axis block is appended at the end.
					if(!bAxisReplaced&&fileLoggerAxisContainer!=null)
						writeAxisConfiguration(fileLoggerAxisContainer, bwr);

					bwr.flush();
					bwr.close();
					reader.close();
					
					File originalLogFile = new File(m_strFileName);
					// If the original can't be deleted but still exists, the temporary file
					// remains beside it.
					if (originalLogFile.delete()){
						tmpFile.renameTo(originalLogFile);
					}else if (!originalLogFile.exists()){
						tmpFile.renameTo(originalLogFile);
					}
				}
				
				return true;
				
			}catch (Exception e){
				
				// On failure the temporary file is closed and removed, the log keeps its old
				// content, and the method returns false.
				if (bwr!=null){
					try {
						bwr.flush();
						bwr.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (tmpFile!=null){
					if (tmpFile.exists()){
						tmpFile.delete();
					}
				}
				e.printStackTrace();
			}	
			
			return false;
		}
		return false;
		
	}

	/**
	 * Writes one #; line per trigger, an empty line, one ##; line per signal and assigned trigger
	 * pair, and a final empty line.
	 */
	private void writeTriggerConfiguration(JMDTTriggerMemory triggerMemory, JMDTSignalTrigger[] signalTrigger, BufferedWriter bwr) throws IOException {
		
		// write current trigger configuration
		for (int i=0;i<triggerMemory.GetCount();i++){
			
			bwr.write("#;");
			
			JMDTTrigger trigger = triggerMemory.GetTriggerByIndex(i);
			
			// name
			String strName = trigger.getName();
			bwr.write("\"" + strName.replace("\"", "\"\"") + "\";");
			
			// isEnabled
			if (trigger.getStatus()){
				bwr.write("1;");
			}else{
				// Disabled is written as 2; the reader treats anything but 1 as disabled.
				bwr.write("2;");
			}
			
			// pretriggerCount
			bwr.write(trigger.getPretriggerCount() + ";");
			
			// posttriggerCount
			bwr.write(trigger.getPosttriggerCount() + ";");
			
			// triggerType
			if (trigger.getClass() == JMDTTriggerValue.class){
				bwr.write("0;");
			}else{
				bwr.write("1;");
			}
			
			// triggerConfiguration
			bwr.write(trigger.getAdjustment(false));
			
			// LF
			bwr.write("\r\n"); 
		}
		
		// LF
		bwr.write("\r\n"); 
		
		// write signal triggers
		for (int i=0;i<signalTrigger.length;i++){
			for (int j=0;j<signalTrigger[i].getTriggerCount();j++){
			
				bwr.write("##;");
				
				String strName = signalTrigger[i].getSignalName();
				bwr.write("\"" + strName.replace("\"", "\"\"") + "\";");
				
				strName = signalTrigger[i].getTriggerNamebyIndex(j);
				bwr.write("\"" + strName.replace("\"", "\"\"") + "\";");
				
				// LF
				bwr.write("\r\n"); 
				
			}
		}
		
		// LF
		bwr.write("\r\n"); 
		
	}
	
	/**
	 * Values with the same X share one row. A row is flushed when X changes or when the signal
	 * already holds a value. Example starting from m_dX 1.0: Add(0,1.0,5), Add(1,1.0,6) and then
	 * Add(0,2.0,7) flush the row 1.0;5.0;6.0 on the third call.
	 */
	public void Add(int nSignal, double dX, double dY, JMDTStorageData.ValueState valueState){
		
		// Calls are ignored when no file is open or the signal index is outside the buffer.
		if (m_bufferedWriter == null) return;
		if (nSignal<0) return;
		if (nSignal>=m_arrLineBuffer.size()) return;
		
		synchronized(m_arrLineBuffer){
			
			// write old line buffer, if new line
			if (dX != m_dX){
				FlushBuffer();
				m_dX = dX;
			}
			
			// write old line buffer, if existing
			if (m_arrLineBuffer.get(nSignal) != null) FlushBuffer();
			
			String strY;
			if (valueState == JMDTStorageData.ValueState.Start) {
				strY = "#" + dY;
			} else if (valueState == JMDTStorageData.ValueState.End) {
				strY = "%" + dY;
			} else {
				strY = Double.toString(dY);
			}
			
			// save buffer
			m_arrLineBuffer.set(nSignal,strY);
		}
		
	}
	
	/**
	 * Returns the name from the last Open, in either mode.
	 */
	public String GetFileNameWrite(){
		return m_strFileName;
	}
	
	/**
	 * Writes X followed by one field per slot and clears the slots; e.g. X 1.0 with slots 5.0,
	 * null and #3.0 gives 1.0;5.0;;#3.0. The lock is reentrant, so calls from Add, which already
	 * holds it, work.
	 */
	protected void FlushBuffer() { 
		
		synchronized (m_arrLineBuffer) {
			
			try {
				m_bufferedWriter.write(Double.toString(m_dX));
				
				int nCount = m_arrLineBuffer.size();
				for (int i = 0; i < nCount; i++) {

					m_bufferedWriter.write(";");

					String strY = m_arrLineBuffer.get(i);
					if (strY != null) {
						m_bufferedWriter.write(strY);
					}

					m_arrLineBuffer.set(i, null);
				}

				m_bufferedWriter.write("\r\n");
			} catch (IOException e){ }

		}

	}
	
	/**
	 * Backslashes are doubled first so the escapes added next stay distinguishable; a newline
	 * becomes a space followed by a literal backslash-n, which keeps a comment on one line.
	 */
	protected String Encode(String str){
		String strResult = str.replace("\\", "\\\\").replace("\n", " \\n").replace("\r", " \\r");
		return strResult;
	}
	
	protected String Decode(String str){
		// Undoes Encode in reverse order, removing the space that Encode put before each escape.
		String strResult = str.replace(" \\r", "\r").replace(" \\n", "\n").replace("\\\\", "\\");
		return strResult;
	}
	
	/**
	 * Writes one line per axis: '';X, D or Y, then number, min and max. A type other than 3, 1 or
	 * 0 gets no prefix, so the reader ignores that line.
	 */
	protected void writeAxisConfiguration(JMDTFileLoggerAxisContainer fileLoggerAxisContainer, BufferedWriter bufferedWriter) throws IOException {
		
		try{
		
			int nCount = fileLoggerAxisContainer.GetLoggerAxisCount();
			for (int i=0;i<nCount;i++){
				
				JMDTFileLoggerAxis fileLoggerAxis = fileLoggerAxisContainer.GetLoggerAxis(i);
				
				int nAxisType = fileLoggerAxis.GetAxisType();
				
				if (nAxisType == 3){
					bufferedWriter.write("'';X;");
				}else if (nAxisType == 1){
					bufferedWriter.write("'';D;");
				}else if (nAxisType == 0){
					bufferedWriter.write("'';Y;");
				}
				
				bufferedWriter.write(Integer.toString(fileLoggerAxis.GetAxisNumber()));
				bufferedWriter.write(";");
				bufferedWriter.write(Double.toString(fileLoggerAxis.GetMin()));
				bufferedWriter.write(";");
				bufferedWriter.write(Double.toString(fileLoggerAxis.GetMax()));
				
				bufferedWriter.write("\r\n");
				
			}
			
		} catch (IOException e) {
			
			throw e;
		}
	}

	/**
	 * Holds the comment read by the last read-mode Open, and is null before any read.
	 */
	public String GetComment(){
		return m_strComment;
	}
	
}
