package app.library.entity;

import com.garmin.sync.TransactionKey;

import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Transaction entries keyed by TransactionKey; getTransactions accepts any number of keys.
 */
public interface TransactionDao {
    Map getTransactions(TransactionKey... types);

    long getTransactionTime(TransactionKey type);

    io.reactivex.Completable insertTransaction(Map transactions);

    Object getTransaction(TransactionKey type, Continuation continuation);

    void deleteTransaction(TransactionKey type);
}
