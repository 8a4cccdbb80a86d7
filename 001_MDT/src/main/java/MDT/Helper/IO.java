package MDT.Helper;

import MDT.Memory.GlobalMemory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File and environment helpers used by the formulas and the data flow elements.
 */
public final class IO {

	/** A variable reference: %NAME% */
	private static final Pattern ENV_VARIABLE = Pattern.compile("%([^%]+)%");

	private IO() {
	}

	/**
	 * Replaces each %NAME% in the text by the value of the environment variable NAME (the runtime's own variables
	 * first, then those of the system, see {@link GlobalMemory#getEnv(String)}). Unknown variables are left as they are.
	 * @param text text with variable references, may be null
	 * @return the expanded text
	 */
	public static String expandEnvironmentVariables(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = ENV_VARIABLE.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String value = GlobalMemory.getEnv(matcher.group(1));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * Writes the text into the file (UTF-8), replacing what it held; the file is created if needed.
	 * @param path path of the file
	 * @param text the text
	 * @throws IOException if the file can not be written
	 */
	public static void writeAllText(String path, String text) throws IOException {
		write(path, text, false);
	}

	/**
	 * Appends the text to the file (UTF-8); the file is created if needed.
	 * @param path path of the file
	 * @param text the text
	 * @throws IOException if the file can not be written
	 */
	public static void appendAllText(String path, String text) throws IOException {
		write(path, text, true);
	}

	private static void write(String path, String text, boolean append) throws IOException {
		Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8);
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}
}
