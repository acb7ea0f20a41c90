package app.coroutines;

/**
 * Opens a connection by name; kind 0 additionally switches the connection to query-only.
 */
public final class QueryOnlyCallable implements a6.a_2 {
	public final int kind;
	public final F2.c_2 openHelper;
	public final String dbName;

	public QueryOnlyCallable(F2.c_2 openHelper, String dbName, int kind) {
		this.kind = kind;
		this.openHelper = openHelper;
		this.dbName = dbName;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0: {
				o2.a_2 database = this.openHelper.d(this.dbName);
				H4.T_2.a(database, "PRAGMA query_only = 1");
				return database;
			}
			default:
				return this.openHelper.d(this.dbName);
		}
	}
}
