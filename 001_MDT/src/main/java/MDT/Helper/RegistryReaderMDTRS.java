/*
 * Reads version and library data from system-root Java preference nodes and turns it into file
 * paths. Each customer ID owns a node whose child names are version strings. The library lookup
 * takes the child equal to a requested version, or else the lowest one above it, and writes the
 * chosen name back into the caller's array. compareVersions is the one ordering every lookup uses.
 * A backing-store failure is shown in a dialog and the method goes on with what it has.
 */
package MDT.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class RegistryReaderMDTRS 
{
	public static final String LIBARY_NODE = "/sontheim/mdt/libraries";
	
	public static final String m_BASE_NODE = "/sontheim/mdt";
	public static final String m_MDT_RT_KEY = "MDT_RT";
	
	/**
	 * Returns the value of every key under the library node, in the order keys() lists them. A
	 * read failure shows a dialog and returns an empty list.
	 */
	public ArrayList<String> fn_getLibaries()
	{
		ArrayList<String> stringArrayList = new ArrayList<String>();
		Preferences prefs = Preferences.systemRoot().node(LIBARY_NODE);
		try 
		{
			String[] keys = prefs.keys();
			for(int i=0; i< keys.length;i++)
			{			
				stringArrayList.add(prefs.get(keys[i],""));
			}
			return (stringArrayList);
		} 
		catch (BackingStoreException e) 
		{
			JOptionPane.showMessageDialog(null,"Error occured while reading Registry Keys\n\n"+e.toString());
			e.printStackTrace();
		}
		return (stringArrayList);
	}
	
	/**
	 * Element 0 of arrstrVersion is in/out: it holds the wanted version on entry and the chosen
	 * child name on exit, and it is left unchanged when nothing fits. Returns null when no version
	 * fits, otherwise the runtime path followed by the archives found next to it.
	 */
	public ArrayList<String> fn_getLibaries(long lCustomerID, String[] arrstrVersion) 
	{
		String strResult = null;
		String strInternalVersion = arrstrVersion[0];
		String strFirstHigherVersion = null;

		int iResult;
		
		Preferences prefs = Preferences.systemRoot().node(m_BASE_NODE+"/"+lCustomerID);
		try 
		{
			String[] strNodes = prefs.childrenNames();
			for(int i=0; i< strNodes.length;i++)
			{			
				String strTemp = strNodes[i];
				
				iResult = compareVersions(strInternalVersion,strTemp);
				// With several equal names, such as "1.2.3" and "01.02.03", the last one listed
				// wins.
				if(iResult == 0)
				{
					arrstrVersion[0] = strTemp;
					
					Preferences currentprefs = Preferences.systemRoot().node(m_BASE_NODE+"/"+lCustomerID +"/" + strTemp);
					// The key is read in lower case with an empty-string default, so a matched
					// node without that key still makes strResult non-null and skips the second
					// pass.
					strResult = currentprefs.get(m_MDT_RT_KEY.toLowerCase(),"");
				}
			}
		} 
		catch (BackingStoreException e) 
		{
			JOptionPane.showMessageDialog(null,"Error occured while reading Registry Keys\n\n"+e.toString());
			e.printStackTrace();
		}
		// No exact match, so keep the lowest version above the requested one. E.g. wanting 1.2.3
		// with children listed as 1.3.0 then 1.2.5: 1.3.0 is taken first, then replaced because
		// compareVersions(1.3.0, 1.2.5) returns 1.
		if(strResult == null)
		{
			try 
			{
				String[] strNodes = prefs.childrenNames();
				for(int i=0; i< strNodes.length;i++)
				{			
					String strTemp = strNodes[i];
					
					iResult = compareVersions(strInternalVersion,strTemp);
					if(iResult == 2)
					{
						if(strFirstHigherVersion == null)
							iResult = 1;
						else
							iResult = compareVersions(strFirstHigherVersion,strTemp);

						if(iResult == 1)
						{
							strFirstHigherVersion = strTemp;
							arrstrVersion[0] = strTemp;
							
							Preferences currentprefs = Preferences.systemRoot().node(m_BASE_NODE+"/"+lCustomerID +"/" + strTemp);
							strResult = currentprefs.get(m_MDT_RT_KEY.toLowerCase(),"");
						}
							
						
					}
				}
			} 
			catch (BackingStoreException e) 
			{
				JOptionPane.showMessageDialog(null,"Error occured while reading Registry Keys\n\n"+e.toString());
				e.printStackTrace();
			}	
		}
		
		if(strResult == null)
			return null;
		
		ArrayList<String> arrlstLibraryPaths = new ArrayList<String>();
		arrlstLibraryPaths.add(strResult);
		File RuntimeMainfile = new File(strResult);
		
		// The folder is the runtime file's parent joined to "libraries" with a backslash. If it is
		// not a directory, only the runtime path is returned.
		File LibraryDirectory = new File(RuntimeMainfile.getParent()+"\\libraries");
		if(LibraryDirectory != null && LibraryDirectory.isDirectory())
		{
			for(File f : LibraryDirectory.listFiles())
			{
				if(f.getName().toLowerCase().endsWith(".zip") || f.getName().toLowerCase().endsWith(".jar"))
				{
					arrlstLibraryPaths.add(f.getAbsolutePath());
				}
			}
			
			return arrlstLibraryPaths;
		}
		else
		{
			return arrlstLibraryPaths;
		}
	}
	
	/**
	 * Starts from "00.00.0000" and keeps any child that compares higher. With no children, or only
	 * names that fail to parse or have fewer than three parts, it returns that starting string.
	 */
	public static String FindHighestVersion(long lCustomerID) 
	{
		Preferences prefs = Preferences.systemRoot().node(m_BASE_NODE+"/"+lCustomerID);
		String strInternalVersion = "00.00.0000";
		int iResult;
		try 
		{
			String[] strNodes = prefs.childrenNames();
			for(int i=0; i< strNodes.length;i++)
			{			
				String strTemp = strNodes[i];
				
				iResult = compareVersions(strInternalVersion,strTemp);
				
				if(iResult == 2)
					strInternalVersion = strTemp;
			}
		} 
		catch (BackingStoreException e) 
		{
			JOptionPane.showMessageDialog(null,"Error occured while reading Registry Keys\n\n"+e.toString());
			e.printStackTrace();
		}
		
		return strInternalVersion;
	}

	/**
	 * Returns the lowest child version strictly above strVersion, or null when none is higher.
	 * E.g. for 2.0.0 with children 1.9.0, 3.0.0 and 2.1.0, the result is 2.1.0.
	 */
	public static String FindNextHigherVersion(long lCustomerID, String strVersion) 
	{
		Preferences prefs = Preferences.systemRoot().node(m_BASE_NODE+"/"+lCustomerID);
		String strInternalVersion = null;
		int iResult;
		try 
		{
			String[] strNodes = prefs.childrenNames();
			for(int i=0; i< strNodes.length;i++)
			{			
				String strTemp = strNodes[i];
				
				iResult = compareVersions(strTemp, strVersion);
				if(iResult == 1)
				{
					// The first higher candidate is taken outright. A later one replaces it only
					// when the current pick is higher, that is, when the result is 2.
					iResult = (strInternalVersion == null) ? 2 : compareVersions(strTemp, strInternalVersion);
					if(iResult == 2)
						strInternalVersion = strTemp;
				}
			}
		} 
		catch (BackingStoreException e) 
		{
			JOptionPane.showMessageDialog(null,"Error occured while reading Registry Keys\n\n"+e.toString());
			e.printStackTrace();
		}
		
		if(strInternalVersion == null)
			return null;
		
		if(strInternalVersion.equalsIgnoreCase(strVersion))
			return null;
		
		return strInternalVersion;
	}	

	// Returns 0 if equal, 1 if the first version is higher, 2 if the second is higher,
	// -1 if a part is not numeric and -2 if a version has fewer than three parts
	public static int compareVersions(String strVersion1, String strVersion2)
	{
		String[] arrstrVersion1Parts = strVersion1.split("[.]");
		makeVersionArrayClean(arrstrVersion1Parts);

		String[] arrstrVersion2Parts = strVersion2.split("[.]");
		makeVersionArrayClean(arrstrVersion2Parts);

		int iLenght = 0;
		int iResult = 0;
		
		// Both versions need at least three parts; padding never changes the count.
		if(!(arrstrVersion1Parts.length > 2 && arrstrVersion2Parts.length > 2))
		{
			iResult = -2;
		}
		else
		{
			if(arrstrVersion1Parts.length > arrstrVersion2Parts.length)
			{
				iLenght = arrstrVersion2Parts.length;
				
				for(int i = arrstrVersion1Parts.length-1; i > iLenght-1;i--)
				{
					arrstrVersion1Parts[i-1] += arrstrVersion1Parts[i];
				}
			}
			else
			{
				iLenght = arrstrVersion1Parts.length;
				
				for(int i = arrstrVersion2Parts.length-1; i > iLenght-1;i--)
				{
					arrstrVersion2Parts[i-1] += arrstrVersion2Parts[i];
				}
			}
			// Stops at the first differing part or the first part that fails to parse, including
			// one too large for int.
			for(int i = 0; i< iLenght && iResult == 0;i++)
			{
				try
				{
					int iVersion1 = Integer.parseInt(arrstrVersion1Parts[i]);
					int iVersion2 = Integer.parseInt(arrstrVersion2Parts[i]);
					
					if(iVersion1 > iVersion2)
						iResult = 1;
					else if(iVersion1 < iVersion2)
						iResult = 2;
				}
				catch(NumberFormatException nfe)
				{
					iResult = -1;
				}
			}
		}
		
		return iResult;
	}

	/**
	 * Trims each part and left-pads it with '0' to two characters, so " 7" becomes "07" and the
	 * empty part in "1..3" becomes "00".
	 */
	private static void makeVersionArrayClean(String[] strArr) 
	{
		for(int i = 0; i<strArr.length;i++)
		{
			strArr[i] = strArr[i].trim();
			
			while(strArr[i].length() < 2)
				strArr[i]='0'+strArr[i];
		}
		
	}	
}
