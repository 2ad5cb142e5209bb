/*
 * Checked error whose message names the table, e.g. "table foo not exist!".
 */
package d.a.c.o.db;

public class TableNotExistException extends Exception{

    public TableNotExistException(String tableName) {
        super("table " + tableName + " not exist!");
    }

}
