/*
 * A single-method interface that exposes an o2.a_2 database handle.
 */
package app.coroutines;

public interface DatabaseProvider {
    androidx.sqlite.SQLiteConnection getDatabase();
}
