package app.coroutines;

/**
 * Opens a connection by name; kind 0 additionally switches the connection to query-only.
 */
public final class QueryOnlyCallable implements kotlin.jvm.functions.Function0 {
	public final int kind;
	public final androidx.sqlite.SQLiteDriver openHelper;
	public final String dbName;

	public QueryOnlyCallable(androidx.sqlite.SQLiteDriver openHelper, String dbName, int kind) {
		this.kind = kind;
		this.openHelper = openHelper;
		this.dbName = dbName;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0: {
				androidx.sqlite.SQLiteConnection database = this.openHelper.open(this.dbName);
				androidx.sqlite.SQLite.execSQL(database, "PRAGMA query_only = 1");
				return database;
			}
			default:
				return this.openHelper.open(this.dbName);
		}
	}
}
