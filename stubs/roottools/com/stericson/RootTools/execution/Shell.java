// Stand-in for the phone's root shell (a device): nothing runs on this machine; the commands it is
// given are kept, in order, for the host to read.
package com.stericson.RootTools.execution;

import java.util.ArrayList;
import java.util.List;

public class Shell {
	public final List<String> commands = new ArrayList<String>();

	public CommandCapture add(CommandCapture command) {
		commands.add(command.getCommand());
		return command;
	}
}
