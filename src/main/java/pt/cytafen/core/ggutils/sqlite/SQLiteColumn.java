/*
 * Column name and SQL type text. SQLiteTable joins them into a definition such as "a INTEGER NOT
 * NULL".
 */
package pt.cytafen.core.ggutils.sqlite;

public class SQLiteColumn {
    public final String name;
    public final String type;

    public SQLiteColumn(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
