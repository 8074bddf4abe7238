/*
 * Looks up a resource id by type name (layout, id, string, drawable) and entry name in the app's
 * own package, giving 0 when there is none.
 */
package com.bradeno.mfsp.other;

import android.content.Context;

/**
 * 按名称取资源 id（layout、id、string、drawable 等），0 表示没有
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
