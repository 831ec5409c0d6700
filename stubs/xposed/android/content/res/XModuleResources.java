// Stand-in for the Xposed framework's module resources (the host that loads the module): here they
// share the assets and display of the resources that they are made for.
package android.content.res;

public class XModuleResources extends Resources {
	private XModuleResources(Resources origRes) {
		super(origRes.getAssets(), origRes.getDisplayMetrics(), origRes.getConfiguration());
	}

	public static XModuleResources createInstance(String path, XResources origRes) {
		return new XModuleResources(origRes);
	}
}
