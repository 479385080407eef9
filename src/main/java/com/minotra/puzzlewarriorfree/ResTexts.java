package com.minotra.puzzlewarriorfree;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The texts every screen shows, read from /texts.txt: one key=text a line.
 */
public class ResTexts {

	private static final String TEXTS_FILE = "/texts.txt";
	private Hashtable hTexts = new Hashtable();

	public ResTexts() {
		try {
			InputStream is = getClass().getResourceAsStream(TEXTS_FILE);
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			StringBuffer line = new StringBuffer();
			int ch;
			do {
				ch = reader.read();
				if ((ch == -1) || (ch == '\n')) {
					addLine(line.toString());
					line.setLength(0);
				} else if (ch != '\r') {
					line.append((char) ch);
				}
			} while (ch != -1);
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addLine(String line) {
		int iSep = line.indexOf('=');
		if (iSep > 0) {
			hTexts.put(line.substring(0, iSep).trim(), line.substring(iSep + 1));
		}
	}

	/**
	 * Returns the text of the key, or the key itself when the file has none.
	 */
	public String getHashedString(String key) {
		String str = (String) hTexts.get(key);
		return (str == null) ? key : str;
	}
}
