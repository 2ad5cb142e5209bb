// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members this project calls.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the entity field that DbUtils uses as the primary key (otherwise a field named id or _id). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
