// Stand-in for the Xposed framework API: what the host tells the module of a loaded package.
package de.robv.android.xposed.callbacks;

public class XC_LoadPackage {
	public static class LoadPackageParam {
		public String packageName;
		public ClassLoader classLoader;
	}
}
