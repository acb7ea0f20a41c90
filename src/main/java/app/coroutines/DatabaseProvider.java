/*
 * A single-method interface that exposes an o2.a_2 database handle.
 */
package app.coroutines;

public interface DatabaseProvider {
    o2.a_2 getDatabase();
}
