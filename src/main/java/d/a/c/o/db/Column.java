/*
 * Declares a field annotation kept at run time, so reflection can read each stored field's insert
 * position and column name.
 */
package d.a.c.o.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field stored in a table column: its position in insert statements and its column name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    int index();

    String name();
}
