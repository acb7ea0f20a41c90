/*
 * Base for SQL statements that keeps its source statement and SQL text and refuses use after
 * close.
 */
package db.transaction;

import sqlite.SqlStatement;
import statement.SQLiteStatement2;
import app.schedule.ui.SqlHelper;

public abstract class StatementBase implements SQLiteStatement2 {
    /**
     * Once this is true, checkNotClosed rejects any further use with error 21.
     */
    public boolean closed;
    public final SqlStatement source;
    public final String sql;

    public StatementBase(SqlStatement sqlStatement, String sql) {
        this.source = sqlStatement;
        this.sql = sql;
    }

    public final void checkNotClosed() {
        if (this.closed) {
            // 21 is SQLite's misuse error code.
            SqlHelper.throwSqlError(21, "statement is closed");
            throw null;
        }
    }
}
