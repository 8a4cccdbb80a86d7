package AldaRex;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

class RegistryReader {

	private static final String m_BASE_NODE = "/sontheim/mdt";

	private static final String m_MDT_RT_KEY = "MDT_RT";

	ArrayList<String> getLibaries(long lCustomerID, String[] arrstrVersion) {
		String strResult = null;
		// first check the delivered version
		String strInternalVersion = arrstrVersion[0];
		String strFirstHigherVersion = null;
		// Versions are child nodes of "/sontheim/mdt/<customerId>" in the system preferences.
		// node() creates the path if it is missing, so an unknown customer just has no children.
		Preferences prefs = Preferences.systemRoot().node(
				m_BASE_NODE + "/" + lCustomerID);
		try {
			String[] strNodes = prefs.childrenNames();
			for (int i = 0; i < strNodes.length; i++) {
				String strTemp = strNodes[i];
				// The comparison is numeric per part, so "1.2.3" matches "01.02.03". On a match
				// the caller's version is replaced with the registry's spelling.
				int iResult = compareVersions(strInternalVersion, strTemp);
				// if equal
				if (iResult == 0) {
					arrstrVersion[0] = strTemp;
					Preferences currentprefs = Preferences.systemRoot().node(
							m_BASE_NODE + "/" + lCustomerID + "/" + strTemp);
					// A missing key returns "", which still counts as found and skips the
					// higher-version search.
					strResult = currentprefs.get(m_MDT_RT_KEY.toLowerCase(), "");
				}
			}
		} catch (BackingStoreException e) {
			JOptionPane.showMessageDialog(null,
					"Error occured while reading Registry Keys\n\n"
							+ e.toString());
			e.printStackTrace();
		}
		// if no equal version was found, look for the lowest higher version
		if (strResult == null) {
			try {
				String[] strNodes = prefs.childrenNames();
				for (int i = 0; i < strNodes.length; i++) {
					String strTemp = strNodes[i];
					int iResult = compareVersions(strInternalVersion, strTemp);
					if (iResult == 2) {
						if (strFirstHigherVersion == null) {
							iResult = 1;
						} else {
							iResult = compareVersions(strFirstHigherVersion,
									strTemp);
						}
						// if higher version was found
						if (iResult == 1) {
							strFirstHigherVersion = strTemp;
							arrstrVersion[0] = strTemp;
							Preferences currentprefs = Preferences
									.systemRoot().node(
											m_BASE_NODE + "/" + lCustomerID
													+ "/" + strTemp);
							strResult = currentprefs.get(m_MDT_RT_KEY
									.toLowerCase(), "");
						}
					}
				}
			} catch (BackingStoreException e) {
				JOptionPane.showMessageDialog(null,
						"Error occured while reading Registry Keys\n\n"
								+ e.toString());
				e.printStackTrace();
			}

		}

		if (strResult == null) {
			return null;
		}

		ArrayList<String> arrlstLibraryPaths = new ArrayList<String>();
		arrlstLibraryPaths.add(strResult);
		File RuntimeMainfile = new File(strResult);
		// Every .zip or .jar in the "libraries" folder next to the runtime file follows it on the
		// class path, in whatever order listFiles returns.
		File LibraryDirectory = new File(RuntimeMainfile.getParent() + File.separator
				+ "libraries");
		if (LibraryDirectory != null && LibraryDirectory.isDirectory()) {
			for (File f : LibraryDirectory.listFiles()) {
				if (f.getName().toLowerCase().endsWith(".zip")
						|| f.getName().toLowerCase().endsWith(".jar")) {
					arrlstLibraryPaths.add(f.getAbsolutePath());
				}
			}

			return arrlstLibraryPaths;
		} else {
			return arrlstLibraryPaths;
		}

	}

	/**
	 * Compares two version values. This method can compare arbitrary long
	 * versions. If a version part cannot be converted to a number the method will
	 * return -1. If a version consists of less than 3 parts
	 * the method will cancel with return value -2. If one version is longer
	 * than the other, the last parts of the longer one will be concatenated
	 * into its last compared part.
	 * 
	 * @param String
	 *            version 1 to be compared
	 * @param String version 2 to be compared
	 * @return Integer Value who show the relation between both versions <br>
	 *         <ul>
	 *         <li>0 both values identic
	 *         <li>1 Version1 higher than Version2
	 *         <li>2 Version2 higher than Version1
	 *         <li>-1 Comparison not possible due the String values that cannot be converted
	 *         <li>-2 at least one version is not valid
	 *         </ul>
	 */
	private static int compareVersions(String strVersion1, String strVersion2) {
		// String arrays to hold all numbers of the two versions
		String[] arrstrVersion1Parts = strVersion1.split("[.]");
		// first all version parts are trimmed and padded
		makeVersionArrayClean(arrstrVersion1Parts);

		String[] arrstrVersion2Parts = strVersion2.split("[.]");
		makeVersionArrayClean(arrstrVersion2Parts);

		int iLenght = 0;
		int iResult = 0;

		if (arrstrVersion1Parts.length > 2 && arrstrVersion2Parts.length > 2) {
			// first both version strings to equal length and collect the rest
			if (arrstrVersion1Parts.length > arrstrVersion2Parts.length) {
				iLenght = arrstrVersion2Parts.length;
				// Version 1 is the longer one
				// so collect rest
				for (int i = (arrstrVersion1Parts.length - 1); i > (iLenght - 1); i--) {
					arrstrVersion1Parts[i - 1] += arrstrVersion1Parts[i];
				}
			} else {
				// Version 2 is longer
				// so collect rest
				iLenght = arrstrVersion1Parts.length;
				for (int i = (arrstrVersion2Parts.length - 1); i > (iLenght - 1); i--) {
					arrstrVersion2Parts[i - 1] += arrstrVersion2Parts[i];
				}
			}
			// The loop stops at the first differing part or at the first part that is not a
			// number.
			for (int i = 0; i < iLenght && iResult == 0; i++) {
				try {
					int iVersion1 = Integer.parseInt(arrstrVersion1Parts[i]);
					int iVersion2 = Integer.parseInt(arrstrVersion2Parts[i]);
					if (iVersion1 > iVersion2) {
						iResult = 1;
					} else if (iVersion1 < iVersion2) {
						iResult = 2;
					}
				} catch (NumberFormatException nfe) {
					iResult = -1;
				}
			}

		} else {
			iResult = -2;
		}

		return iResult;
	}

	/**
	 * Trims each version part and pads it with leading '0' to at least two
	 * characters
	 * 
	 * @param strArr
	 *            array that contanis the version string parts
	 */
	private static void makeVersionArrayClean(String[] strArr) {
		for (int i = 0; i < strArr.length; i++) {
			strArr[i] = strArr[i].trim();
			// insert '0' infront of the string if the length is below 2
			while (strArr[i].length() < 2) {
				strArr[i] = '0' + strArr[i];
			}
		}
	}

}
