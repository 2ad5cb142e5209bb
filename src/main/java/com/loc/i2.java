/*
 * Kept at run time on the field so reflection can read it; neither member has a default, so each
 * annotated field must give a column name and a type code.
 */
package com.loc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of an app.httpdns.EntityDatabase entity stored in a column: the column's name and
 * the field's type (1 short, 2 int, 3 float, 4 double, 5 long, 6 text, 7 bytes).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface i2 {
    String fieldName();

    int fieldType();
}
