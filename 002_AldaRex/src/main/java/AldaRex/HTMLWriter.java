package AldaRex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * This class provides static method to write HTML Files
 *
 */
public class HTMLWriter 
{	
	/**
	 * Creates the HTML File to open the Runtime and Project
	 * @param String s_DestFileName - Name of the HTML file
	 * @param String s_pathOfProject - path of the project. This path must be a \\ delimited path
	 * @param String s_jarName - Name of the jar file within the project directory
	 */
	public static void fn_writeProjectHTMLFile(String s_DestFileName, String s_pathOfProject, String s_jarName, ArrayList libariesArryList )
	{
		BufferedWriter htmlWriterBuffer;
		
		try
		{
			htmlWriterBuffer = new BufferedWriter( new FileWriter( s_DestFileName));
			htmlWriterBuffer.write("<HTML>");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write("<BODY oncontextmenu=\"return false\">");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write("<P><APPLET archive=\"" );
			// Each library is written followed by a comma, so the archive list ends with a
			// trailing comma. An empty list gives archive="".
			Iterator libarieIterator = libariesArryList.iterator();
			while ( libarieIterator.hasNext() )
			{
				String s_pahtOfLibaries = (String)libarieIterator.next(); 
				htmlWriterBuffer.write( s_pahtOfLibaries + ",");
			}
			htmlWriterBuffer.write("\"");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write( "name=\"Runtime\"");
			htmlWriterBuffer.newLine();
			// The codebase ".." resolves classes relative to the parent of the folder that holds
			// the generated HTML file.
			htmlWriterBuffer.write( "codebase=\"..\"");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write( "code=\"MDT.MainProgram.class\"");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write( "width=\"100%\" ");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write( "height=\"100%\">");
			htmlWriterBuffer.newLine();
			// toURI().getPath() turns a backslash path into an absolute slash path. For example,
			// "C:\proj" becomes "/C:/proj/" when the folder exists, so the value reads
			// "file:/C:/proj/".
			htmlWriterBuffer.write("<PARAM NAME=\"projectPath\" VALUE=\"file:"+new File(s_pathOfProject).toURI().getPath()+"\">");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write("<PARAM NAME=\"jarName\" VALUE=\""+s_jarName+"\">");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write("</APPLET>");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write("</P>");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write("</BODY>");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.write("</HTML>");
			htmlWriterBuffer.newLine();
			htmlWriterBuffer.close();
		}
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(null,"Error occured while writing HTML file.\n\n"+e.toString());
			e.printStackTrace();
		}
	}
}
