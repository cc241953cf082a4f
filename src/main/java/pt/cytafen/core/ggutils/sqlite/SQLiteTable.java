package pt.cytafen.core.ggutils.sqlite;

public class SQLiteTable {
    private final String name;
    private final SQLiteColumn[] columns;

    public SQLiteTable(String name, SQLiteColumn[] columns) {
        this.name = name;
        this.columns = columns;
    }

    /**
     * The CREATE TABLE statement, e.g. "CREATE TABLE t (a INTEGER NOT NULL, b TEXT)".
     */
    public String getSqLiteScript() {
        StringBuilder script = new StringBuilder("CREATE TABLE " + name + " (");
        for (int i = 0; i < columns.length; i++) {
            script.append(i == 0 ? "" : ", ").append(columns[i].name).append(' ').append(columns[i].type);
        }
        return script.append(')').toString();
    }
}
