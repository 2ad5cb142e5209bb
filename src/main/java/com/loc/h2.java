/*
 * Kept at run time on the class so reflection can read the table name, which every use must give,
 * and the superclass flag, false unless set.
 */
package com.loc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity class of app.httpdns.EntityDatabase: the table it is stored in, and whether its
 * columns are the fields of its superclass rather than its own.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface h2 {
    String tableName();

    boolean isSuperField() default false;
}
