// Stand-in for xUtils 2's com.lidroid.xutils.db.annotation.Table: the app has no DbUtils, so the
// annotation only names the table and does nothing.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
