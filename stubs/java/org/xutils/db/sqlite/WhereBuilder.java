// Stand-in for xUtils 3 (org.xutils, not served by Maven Central): only the members this project calls.
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a WHERE clause with "?" placeholders; the values travel separately as bind arguments.
 */
public class WhereBuilder {

    private static final List<String> OPERATORS =
            Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    /** Starts a clause: {@code column op value}. */
    public static WhereBuilder b(String column, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        String operator = op.trim().toUpperCase();
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        builder.clause.append('"').append(column.replace("\"", "\"\"")).append("\" ");
        if (value == null && ("=".equals(operator) || "!=".equals(operator) || "<>".equals(operator))) {
            builder.clause.append("=".equals(operator) ? "IS NULL" : "IS NOT NULL");
        } else {
            builder.clause.append(operator).append(" ?");
            builder.args.add(String.valueOf(value));
        }
        return builder;
    }

    /** The clause text, without the WHERE keyword. */
    public String getClause() {
        return clause.toString();
    }

    /** The values bound to the clause's placeholders, in order. */
    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
