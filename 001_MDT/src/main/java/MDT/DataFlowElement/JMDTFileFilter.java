/*
 * File-chooser filter that accepts regular files whose extension is in a configured list, or every
 * file once "*" is listed. Directories are accepted only when the directory flag is set. The Set
 * and Add helpers fill this state before the filter is used.
 */
package MDT.DataFlowElement;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

public final class JMDTFileFilter extends FileFilter
{
	//ext = ignore case
	//or *
	private final ArrayList<String> fileFilters = new ArrayList<String>();
	private String description;
	private boolean allowDirectory;
	
	@Override
	public boolean accept(File f) 
	{
        // Directories are decided by the flag alone and never reach the extension test.
        if (f.isDirectory())
		{
            if(allowDirectory) return true;
            else
				return false;
        }

		String strExt = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // The extension is the text after the last dot, taken only when that dot is neither first
        // nor last: "report.TXT" gives "txt", while ".profile" and "name." give an empty
        // extension.
        if (i > 0 && i < s.length() - 1) 
		{
            strExt = s.substring(i + 1).toLowerCase();
        }
		else
		{
			strExt = "";
		}

		String[] arrExtension = new String[fileFilters.size()];
		for(int iFilter = 0; iFilter < fileFilters.size() ; iFilter++)
		{
			arrExtension[iFilter] = fileFilters.get(iFilter).toString();
		}
		// Matching ignores case, and an empty filter list rejects every file.
		for(int nIndex =0; nIndex < arrExtension.length; nIndex++)
		{
			if(strExt.equalsIgnoreCase(arrExtension[nIndex]))
			{
				return true;
			}
			if(arrExtension[nIndex].equalsIgnoreCase("*"))
				return true;
		}
		
		return false;
    }

	@Override
	public String getDescription() 
	{
		return description;
	}

	//+++ helper methods to directly set the description, directory flag and extensions
	public void SetDescription(String strDescription)
	{
		description = new String(strDescription);
	}
	
	public void SetAllowDirectory(boolean bAllowDiorectory)
	{
		allowDirectory = bAllowDiorectory;
	}
	
	public void AddFileExtension(String strFileExtension)
	{
		String strFileExtensionSave = new String(strFileExtension);
		fileFilters.add(strFileExtensionSave);
	}
	
	/**
	 * Returns the extensions in the order they were added, as a new array.
	 */
	public String[] GetExtensions()
	{
		String[] s_return = new String[fileFilters.size()];
		return fileFilters.toArray(s_return);
	}
	//--- helper methodes
}
