/*
 * Kind 0 treats delegate as a DatabaseAccess, and any other kind as an h2.d_2. Both methods cast
 * on every call, so a delegate of the wrong type fails with ClassCastException only when it is
 * first used.
 */
package app.coroutines;

/** Delegates to the wrapped connection holder chosen by {@code kind}. */
public final class DelegatingDatabase implements DatabaseProvider, e2.u_2 {
	public final int kind;
	public final Object delegate;

	public DelegatingDatabase(int kind, Object delegate) {
		this.kind = kind;
		this.delegate = delegate;
	}

	@Override
	public final Object a(String sql, a6.c_2 block, S5.c_2 continuation) {
		return this.kind != 0
				? ((h2.d_2) this.delegate).a(sql, block, continuation)
				: ((DatabaseAccess) this.delegate).a(sql, block, continuation);
	}

	@Override
	public final androidx.sqlite.SQLiteConnection getDatabase() {
		return this.kind != 0
				? ((h2.d_2) this.delegate).a
				: ((DatabaseAccess) this.delegate).connection;
	}
}
