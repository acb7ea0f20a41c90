/*
 * Holds the suspended state of a transaction block run and calls the owner's runBlock again when
 * it is resumed.
 */
package db.transaction;

import sqlite.SqlStatement;

public final class TransactionContinuation extends S5.c_2 {
    /**
     * The saved fields keep values alive across a suspension so that the run can continue from
     * where it stopped.
     */
    public TransactionConnection savedOwner;
    public SqlStatement savedStatement;
    public Object savedArg;
    public int labelBits;
    public final TransactionConnection owner;

    public TransactionContinuation(TransactionConnection transactionConnection, S5.c_2 completion) {
        super(completion);
        this.owner = transactionConnection;
    }

    @Override
    public final Object k(Object result) {
        this.savedArg = result;
        // The sign bit marks a resumed call.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.runBlock(null, null, this);
    }
}
