// Stand-in for the Xposed framework API: reads another app's preference file from that app's data
// folder, found here through the running application's context.
package de.robv.android.xposed;

import android.app.ActivityThread;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class XSharedPreferences {
	private Map<String, ?> map = new HashMap<String, Object>();

	public XSharedPreferences(String packageName, String prefFileName) {
		try {
			File dir = ActivityThread.currentApplication().createPackageContext(packageName, 0).getDataDir();
			FileInputStream in = new FileInputStream(new File(dir, "shared_prefs/" + prefFileName + ".xml"));
			map = XmlUtils.readMapXml(in);
			in.close();
		} catch (Exception e) {
			// A missing or unreadable file reads as empty, as the framework's does.
		}
	}

	public int getInt(String key, int defValue) {
		Object v = map.get(key);
		return v == null ? defValue : (Integer) v;
	}

	public String getString(String key, String defValue) {
		Object v = map.get(key);
		return v == null ? defValue : (String) v;
	}

	public boolean getBoolean(String key, boolean defValue) {
		Object v = map.get(key);
		return v == null ? defValue : (Boolean) v;
	}

	@SuppressWarnings("unchecked")
	public Set<String> getStringSet(String key, Set<String> defValues) {
		Object v = map.get(key);
		return v == null ? defValues : (Set<String>) v;
	}
}
