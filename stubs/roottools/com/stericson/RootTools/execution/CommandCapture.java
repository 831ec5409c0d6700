// Stand-in for the RootTools library: a shell command with its id.
package com.stericson.RootTools.execution;

public class CommandCapture {
	public final int id;
	private final String[] command;

	public CommandCapture(int id, String... command) {
		this.id = id;
		this.command = command;
	}

	public String getCommand() {
		StringBuilder sb = new StringBuilder();
		for (String c : command)
			sb.append(c);
		return sb.toString();
	}
}
