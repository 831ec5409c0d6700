// Stand-in for the RootTools library: a shell command (its id is not kept).
package com.stericson.RootTools.execution;

public class CommandCapture {
	private final String[] command;

	public CommandCapture(int id, String... command) {
		this.command = command;
	}

	public String getCommand() {
		StringBuilder sb = new StringBuilder();
		for (String c : command)
			sb.append(c);
		return sb.toString();
	}
}
