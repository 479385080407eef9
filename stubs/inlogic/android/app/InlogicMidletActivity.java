package inlogic.android.app;

import java.util.Vector;

/**
 * Stand-in for the Android wrapper that ran the MIDlet on phones, which can't be had here. It
 * only keeps the list of screen sizes the MIDlet says it supports; nothing reads it on this host.
 */
public class InlogicMidletActivity {

	static final Vector supportedResolutions = new Vector();

	public static void addSupportedResolution(int width, int height) {
		supportedResolutions.addElement(new int[] {width, height});
	}
}
