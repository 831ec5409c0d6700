// Stand-in for the Xposed framework API (the host that loads the module): called as each package
// is loaded.
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
	void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
