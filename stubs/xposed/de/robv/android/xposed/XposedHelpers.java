// Stand-in for the Xposed framework API: finds the method to hook and keeps the hook; the host
// (not this machine) would then run it in place of the method.
package de.robv.android.xposed;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class XposedHelpers {
	public static final Map<Method, XC_MethodReplacement> hooks = new LinkedHashMap<Method, XC_MethodReplacement>();

	public static Method findAndHookMethod(String className, ClassLoader classLoader, String methodName,
			Object... parameterTypesAndCallback) {
		int n = parameterTypesAndCallback.length - 1;
		Class<?>[] types = new Class<?>[n];
		try {
			Class<?> clazz = Class.forName(className, false, classLoader);
			for (int i = 0; i < n; i++) {
				Object t = parameterTypesAndCallback[i];
				types[i] = t instanceof Class ? (Class<?>) t : Class.forName((String) t, false, classLoader);
			}
			Method m = clazz.getDeclaredMethod(methodName, types);
			hooks.put(m, (XC_MethodReplacement) parameterTypesAndCallback[n]);
			return m;
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError(className + "#" + methodName + Arrays.toString(types));
		}
	}
}
