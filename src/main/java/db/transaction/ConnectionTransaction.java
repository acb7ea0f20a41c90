/*
 * Adapts a wrapped SQLite connection to the transaction-runner contract. Closing the runner closes
 * that connection. Running a transaction opens a fresh handle, wraps it twice and passes it to the
 * block together with the caller's continuation.
 */
package db.transaction;

import app.coroutines.TransactionRunner;
import app.host.DelegatingHost;
import sqlite.SqliteConnection;

import kotlin.jvm.functions.Function2;

import java.io.IOException;

public final class ConnectionTransaction implements TransactionRunner {
    public final DelegatingHost connection;

    public ConnectionTransaction(DelegatingHost delegatingHost) {
        this.connection = delegatingHost;
    }

    @Override
    public final void close() throws IOException {
        ((SqliteConnection) this.connection.delegate).close();
    }

    @Override
    public final Object runInTransaction(boolean readOnly, Function2 block, S5.c_2 continuation) {
        SqliteConnection sqliteConnection = (SqliteConnection) this.connection.delegate;
        // The getClass call only makes a null connection fail here, before openHandle runs.
        sqliteConnection.getClass();
        return block.invoke(new TransactionConnection(new ConnectionWrapper(sqliteConnection.openHandle())), continuation);
    }
}
