// Stand-in for the RootTools library and the phone's root shell (a device): root is granted only
// when a test or a start says so, and the shell keeps its commands, in order, for the host to read.
package com.stericson.RootTools;

import com.stericson.RootTools.exceptions.RootDeniedException;
import com.stericson.RootTools.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RootTools {
	/** Whether the phone granted root; no unless a test or a start says yes. */
	public static boolean accessGiven = false;
	private static final Shell shell = new Shell();

	public static boolean isAccessGiven() {
		return accessGiven;
	}

	public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
		if (root && !accessGiven)
			throw new RootDeniedException("Root access denied");
		return shell;
	}
}
