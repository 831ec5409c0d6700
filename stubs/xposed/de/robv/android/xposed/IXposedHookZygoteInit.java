// Stand-in for the Xposed framework API (the host that loads the module): called once as the
// zygote starts, with the path of the module's APK.
package de.robv.android.xposed;

public interface IXposedHookZygoteInit {
	void initZygote(StartupParam startupParam) throws Throwable;

	class StartupParam {
		public String modulePath;
	}
}
