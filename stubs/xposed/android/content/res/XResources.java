// Stand-in for the Xposed framework's resources (the host that loads the module): a package's
// Resources whose drawables can be replaced by id or by package, type and name.
package android.content.res;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class XResources extends Resources {
	private final Map<Integer, Object> replacements = new HashMap<Integer, Object>();

	public XResources(Resources base) {
		super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
	}

	public void setReplacement(int id, Object replacement) {
		replacements.put(id, replacement);
	}

	public void setReplacement(String pkg, String type, String name, Object replacement) {
		int id = getIdentifier(name, type, pkg);
		if (id == 0)
			throw new NotFoundException(pkg + ":" + type + "/" + name);
		setReplacement(id, replacement);
	}

	@Override
	public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
		Object r = replacements.get(id);
		if (r instanceof DrawableLoader) {
			try {
				return ((DrawableLoader) r).newDrawable(this, id);
			} catch (Throwable t) {
				throw new NotFoundException(t.toString());
			}
		}
		return super.getDrawable(id, theme);
	}

	public interface DrawableLoader {
		Drawable newDrawable(XResources res, int id) throws Throwable;
	}
}
