package com.landano.touter.model;

import java.util.Comparator;

/**
 * Orders the apps by the order setting: "package" by package name, any other value by label.
 */
class AppOrderComparator implements Comparator<AppInfo> {
	final boolean byPackage;

	AppOrderComparator(String order) {
		// A null or unknown order sorts by label, because equals is called on the literal.
		this.byPackage = "package".equals(order);
	}

	@Override public int compare(AppInfo a, AppInfo b) {
		return byPackage ? a.getPackageName().compareTo(b.getPackageName())
				: a.getLabel().compareTo(b.getLabel());
	}
}
