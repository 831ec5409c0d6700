// Stand-in for the Xposed framework API: a hook that answers in place of the hooked method.
package de.robv.android.xposed;

public abstract class XC_MethodReplacement {
	public abstract Object replaceHookedMethod(Object[] args) throws Throwable;

	public static XC_MethodReplacement returnConstant(final Object result) {
		return new XC_MethodReplacement() {
			@Override
			public Object replaceHookedMethod(Object[] args) {
				return result;
			}
		};
	}
}
