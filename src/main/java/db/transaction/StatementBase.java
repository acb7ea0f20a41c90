/*
 * Base for SQL statements that keeps its source statement and SQL text and refuses use after
 * close.
 */
package db.transaction;

import android.database.sqlite.SQLiteDatabase;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLite;

public abstract class StatementBase implements SQLiteStatement {
    /**
     * Once this is true, checkNotClosed rejects any further use with error 21.
     */
    public boolean closed;
    public final SQLiteDatabase source;
    public final String sql;

    public StatementBase(SQLiteDatabase sqlStatement, String sql) {
        this.source = sqlStatement;
        this.sql = sql;
    }

    public final void checkNotClosed() {
        if (this.closed) {
            // 21 is SQLite's misuse error code.
            SQLite.throwSQLiteException(21, "statement is closed");
            throw null;
        }
    }
}
