// Stand-in for the RootTools library: thrown when the phone refuses root.
package com.stericson.RootTools.exceptions;

public class RootDeniedException extends Exception {
	public RootDeniedException(String message) {
		super(message);
	}
}
