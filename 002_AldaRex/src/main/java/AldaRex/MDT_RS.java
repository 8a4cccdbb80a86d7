package AldaRex;

import MDT.CustomerIdResolver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MDT_RS {

	MDT_RS(String[] args) {
		try {

			// These one-element arrays act as out parameters that readInformationFromConfigXML
			// fills.
			long[] customerIdRef = new long[1];
			String[] mdtVersionRef = new String[1];
			boolean wait = false;

			// get the path of the jar
			String applicationJarName = getClass().getResource("MDT_RS.class").getFile();
			// For a class inside a jar, getFile() looks like
			// "file:/C:/apps/x.jar!/AldaRex/MDT_RS.class". Cutting at the last '!' leaves
			// "file:/C:/apps/x.jar", which the URI constructor accepts. Without a '!' the
			// substring throws, and the outer catch reports it.
			int posOfExclamationMark = applicationJarName.lastIndexOf('!');
			applicationJarName = applicationJarName.substring(0, posOfExclamationMark);
			File jarfile = new File(new URI(applicationJarName));

			// read Information from Config.xml
			readInformationFromConfigXML(jarfile.getAbsolutePath(), customerIdRef, mdtVersionRef);

			// A negative id is the default that readInformationFromConfigXML leaves when the
			// customer code is missing or not a number.
			if (customerIdRef[0] < 0) {
				// create an error message if error parsing config.xml
				JOptionPane.showMessageDialog(null, "Error parsing config.xml.",
											   "Fatal error",
											   JOptionPane.ERROR_MESSAGE);

				// exit with code -1
				System.exit(-1);
			}

			RegistryReader regReader = new RegistryReader();

			ArrayList<String> libariesArrayList = regReader
					.getLibaries(customerIdRef[0], mdtVersionRef);

			// Null means the registry holds neither the target version nor any higher one for this
			// customer.
			if (libariesArrayList == null || libariesArrayList.size() < 1) {
				JOptionPane
						.showMessageDialog(null,
						 					"The Runtime for a \""
											 + CustomerIdResolver.Resolve(customerIdRef[0])
											 + "\" project could not be found.\nPlease install "
											 + CustomerIdResolver.Resolve(customerIdRef[0])
											 + " MDT V"
											 + mdtVersionRef[0]
											 + " or higher.",
											"Fatal error",
											JOptionPane.ERROR_MESSAGE);
				// exit with code -1
				System.exit(-1);
				
				
			}

			// get the path to the java.exe file
			String javaHome = System.getProperty("java.home");
			File homeDir = new File(javaHome);
			File binDir = new File(homeDir, "bin");
			// The child process runs on the same Java installation that runs this starter.
			File javaExe = new File(binDir, "java");

			// create command to start the Runtime
			// initialize command to start the runtime
			ArrayList<String> startRuntimeCommand = new ArrayList<String>(Arrays.asList(javaExe.getPath()));
			// add some performance options
			startRuntimeCommand.addAll(Arrays.asList("-Xmx512m", "-XX:MaxHeapFreeRatio=3", "-XX:MinHeapFreeRatio=1", "-classpath"));
			// add all the libaries to the classpath
			String classPath = "";
			// Entries starting with "file:\" lose those 6 characters, so "file:\C:\lib\a.jar"
			// becomes "C:\lib\a.jar". Every entry is followed by the path separator, so the class
			// path ends with one.
			for (int i = 0; i < libariesArrayList.size(); i++) {
				String libraryName = libariesArrayList.get(i);
				if (libraryName.length() > 7
						&& libraryName.startsWith("file:\\")) {
					libraryName = libraryName.substring(6, libraryName.length());
				}

				classPath += libraryName + File.pathSeparator;
			}
			startRuntimeCommand.add(classPath);
			// add path of project
			String currentDirectory = getProjectDirectory();
			// Program arguments must follow the main class. The runtime gets the project directory
			// first and the starter jar name second.
			startRuntimeCommand.addAll(Arrays.asList("MDT.MainProgram", currentDirectory,
								   getJarFileName().replaceAll("%20",
												" ")));

			// A leading quote is removed, and a trailing one only when a leading one was there.
			// "-wait" is consumed here and never passed on.
			for (String s : args) {
				if (s.startsWith("\"")) {
					s = s.substring(1);
					if (s.endsWith("\"")) {
						s = s.substring(0, s.length() - 1);
					}
				}

				if (s.equals("-wait")) {
					wait = true;
				} else {
					startRuntimeCommand.add(s);
				}

			}
			// Customer and version go last, after all forwarded arguments. The version is the one
			// actually chosen from the registry.
			startRuntimeCommand.add("--customer=" + customerIdRef[0]);
			startRuntimeCommand.add("--version=" + mdtVersionRef[0]);

			System.out.println(String.join(" ", startRuntimeCommand));
			ProcessBuilder processBuilder = new ProcessBuilder(startRuntimeCommand);
			// With -wait the child shares this console, and the starter blocks until the child
			// exits.
			if (wait) {
				processBuilder.inheritIO();
			}
			Process processJar = processBuilder.start();

			if (wait) {
				processJar.waitFor();
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(
					null,
					"An Error occured, the Runtime could not be started. \n\n"
							+ e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Gets the name of the Executable MDT Runtime Starter Jar File.
	 * 
	 * @return String containing the name of the executable MDT Runtime Starter jar
	 */
	private String getJarFileName() {
		URL urlToJar = getClass().getResource("MDT_RS.class");
		String urlStr = urlToJar.toString();
		// the substring 9 is used for deleting "jar:file:" at the beginning of
		// the url
		int from = "jar:file:".length();
		int to = urlStr.indexOf("!/");
		urlStr = urlStr.substring(from, to);

		int i_lastIndexOfSlash = urlStr.lastIndexOf("/");
		String s_jarName = urlStr.substring(i_lastIndexOfSlash + 1, urlStr
				.length());
		s_jarName = s_jarName.replace("%20", " ");
		return s_jarName;
	}

	private String getProjectDirectory() {
		URL urlToJar = getClass().getResource("MDT_RS.class");
		String urlStr = urlToJar.toString();
		// the substring 9 is used for deleting "jar:file:" at the beginning of
		// the url
		int from = "jar:file:".length();
		int to = urlStr.indexOf("!/");
		urlStr = urlStr.substring(from, to);

		int i_lastIndexOfSlash = urlStr.lastIndexOf("/");
		// For the same URL this yields "file:/C:/apps" with no trailing slash. URLDecoder then
		// decodes all escapes and turns '+' into a space.
		String s_jarName = urlStr.substring(0, i_lastIndexOfSlash);
		s_jarName = "file:" + s_jarName;
		String enc = "UTF-8";
		// Every Java platform must support UTF-8, so this catch does not fire.
		try {
			s_jarName = URLDecoder.decode(s_jarName, enc);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println(s_jarName);
		return s_jarName;
	}

	public static void main(String[] args) {
		new MDT_RS(args);

	}

	/**
	 * Reads an file like config.xml from a JAR Archive and gets the
	 * "\[RuntimeConfiguration]\customerCode"-Value and the "\[RuntimeConfiguration]\targetVersion"
	 * whereas the [...] represents an xml tag. <br>
	 * <p>If the values couldn't parsed or won't exist the {@code customerIDRef} 
	 * gets an -1 value and the {@code versionRef} gets the value 0.0.0.1, otherwise they get the
	 * customerID value of the JAR
	 * @param jarPath
	 *            Absolute Path of the JAR file
	 * @param customerIDRef
	 * 			  referenced long value to get the customerID
	 * @param versionRef
	 * 			  referenced String to get the Version of the JAR
	 * 
	 */
	private void readInformationFromConfigXML(String jarPath, long[] customerIDRef, String[] versionRef) {
		// The defaults are set first so that any failure below leaves them in place.
		customerIDRef[0] = -1;
		versionRef[0] = "0.0.0.1";
		try {
			File jarfile = new File(jarPath);
			if (jarfile.exists()) {
				ZipFile zipfile = new ZipFile(jarfile);
				Enumeration<? extends ZipEntry> fileEnumeration = zipfile
						.entries();
				while (fileEnumeration.hasMoreElements()) {
					ZipEntry currentFile = fileEnumeration
							.nextElement();
					String fileName = currentFile.getName();
					// Only the first entry whose name ends in config.xml, in any folder and any
					// letter case, is read. The break below ends the search.
					if (fileName.toLowerCase().trim().endsWith("config.xml")) {
						// Read the Config.xml from JAR archive
						InputStream inputstream = zipfile
								.getInputStream(currentFile);
						BufferedInputStream bis = new BufferedInputStream(
								inputstream);

						// If the parser lacks one of these features, setFeature throws and the
						// defaults stay.
						DocumentBuilderFactory dbf = DocumentBuilderFactory
								.newInstance();
						// do not resolve external entities or DTDs
						dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document xmldoc = db.parse(bis);

						// get Init Node
						Element root = xmldoc.getDocumentElement();
						NodeList childs = root.getChildNodes();
						for (int i = 0; i < childs.getLength(); i++) {
							Node node = childs.item(i);

							// Check if Node is RuntimeConfiguration and set as
							// rootnode
							if (node.getNodeName().equalsIgnoreCase(
									"RuntimeConfiguration")) {
								// This descends into RuntimeConfiguration by swapping the list and
								// restarting at index 0. Root nodes after it are never visited,
								// and customerCode or targetVersion placed directly under the root
								// are accepted too.
								childs = node.getChildNodes();
								i = -1;
							} else if (node.getNodeName().equalsIgnoreCase(
									"customerCode")) {
								// A node without a value attribute throws here, which ends the
								// parse with whatever was set so far.
								String strValue = node.getAttributes()
										.getNamedItem("value").getNodeValue();
								try {
									customerIDRef[0] = Long.parseLong(strValue);
								} catch (Exception e) {
									// An unparseable code resets the id to -1, even if an earlier
									// node had set it.
									customerIDRef[0] = -1;
								}
							} else if (node.getNodeName().equalsIgnoreCase(
									"targetVersion")) {
								versionRef[0] = node.getAttributes()
										.getNamedItem("value").getNodeValue();
							}
						}
						break;
					}
				}
				zipfile.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
