/*
 * Statement wrapper whose a executes the SQLiteStatement as an UPDATE or DELETE and returns the
 * count of affected rows.
 */
package q2;

import android.database.sqlite.SQLiteStatement;

public final class j extends i_2 implements p2.f_2 {

    public final SQLiteStatement g;

    public j(SQLiteStatement delegate) {
        super(delegate);
        g = delegate;
    }

    public final int a() {
        return g.executeUpdateDelete();
    }
}
