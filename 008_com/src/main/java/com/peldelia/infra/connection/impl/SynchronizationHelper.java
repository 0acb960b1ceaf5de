/*
 * Passes lifecycle events of JDBC connections, statements and result sets on to the listeners held
 * by a synchronization manager. Each method first asks the manager whether any listener of its
 * kind exists and returns at once if none does. Otherwise it fetches that list and calls each
 * listener in list order. A Throwable from one listener is caught and dropped, so later listeners
 * still run and no listener failure reaches the caller. The class holds no state, and the SQL
 * hooks read the statement's SQL from the StatementWrapper it is cast to.
 */
package com.peldelia.infra.connection.impl;

import com.allavan.infra.connection.IConnectionSynchronization;
import com.allavan.infra.connection.IResultSetSynchronization;
import com.allavan.infra.connection.IStatementSynchronization;
import com.allavan.infra.connection.ISynchronizationManager;
import com.peldelia.ext.infra.connection.StatementWrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

public class SynchronizationHelper {

    public static void onConnectionCreate(ISynchronizationManager synchronizationManager, Connection connection) {
        // Checking first skips fetching the list when there are no connection listeners; every
        // method in this class opens with the same guard for its own listener kind.
        if (!synchronizationManager.hasConnectionSynchronizations()) {
            return;
        }

        List<IConnectionSynchronization> synchronizations = synchronizationManager.getConnectionSynchronizations();

        for (IConnectionSynchronization synchronization : synchronizations) {
            try {
                synchronization.onCreate(connection);
            } catch (Throwable t) {
                // Catching Throwable rather than only Exception also absorbs Errors thrown by a
                // listener, so one failing listener cannot stop the ones after it or the code that
                // opened the connection.
                ; // do nothing.
            }
        }

    }

    /**
     * Same guard-then-notify steps as onConnectionCreate, but each connection listener's onClose
     * receives the closing connection.
     */
    public static void onConnectionClose(ISynchronizationManager synchronizationManager, Connection connection) {
        if (!synchronizationManager.hasConnectionSynchronizations()) {
            return;
        }

        List<IConnectionSynchronization> synchronizations = synchronizationManager.getConnectionSynchronizations();

        for (IConnectionSynchronization synchronization : synchronizations) {
            try {
                synchronization.onClose(connection);
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    /**
     * The exception goes to each listener unchanged and is never rethrown here, so the caller
     * still has to propagate the original failure itself.
     */
    public static void onConnectionException(ISynchronizationManager synchronizationManager, Connection connection, Exception exception) {
        if (!synchronizationManager.hasConnectionSynchronizations()) {
            return;
        }

        List<IConnectionSynchronization> synchronizations = synchronizationManager.getConnectionSynchronizations();

        for (IConnectionSynchronization synchronization : synchronizations) {
            try {
                synchronization.onException(connection, exception);
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    /**
     * Statement events use the manager's statement listener list, which is separate from the
     * connection list, so a manager with only connection listeners returns here at once.
     */
    public static void onStatementCreate(ISynchronizationManager synchronizationManager, Statement statement) {
        if (!synchronizationManager.hasStatementSynchronizations()) {
            return;
        }

        List<IStatementSynchronization> synchronizations = synchronizationManager.getStatementSynchronizations();

        for (IStatementSynchronization synchronization : synchronizations) {
            try {
                synchronization.onCreate(statement);
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    public static void onStatementClose(ISynchronizationManager synchronizationManager, Statement statement) {
        if (!synchronizationManager.hasStatementSynchronizations()) {
            return;
        }

        List<IStatementSynchronization> synchronizations = synchronizationManager.getStatementSynchronizations();

        for (IStatementSynchronization synchronization : synchronizations) {
            try {
                synchronization.onClose(statement);
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    /**
     * A listener that throws while handling this exception cannot hide or replace it, because its
     * Throwable is caught and discarded.
     */
    public static void onStatementException(ISynchronizationManager synchronizationManager, Statement statement, Exception exception) {
        if (!synchronizationManager.hasStatementSynchronizations()) {
            return;
        }

        List<IStatementSynchronization> synchronizations = synchronizationManager.getStatementSynchronizations();

        for (IStatementSynchronization synchronization : synchronizations) {
            try {
                synchronization.onException(statement, exception);
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    /**
     * Before the SQL runs, each statement listener gets the statement together with the SQL text
     * that the wrapper holds.
     */
    public static void beforeSqlExecute(ISynchronizationManager synchronizationManager, Statement statement) {
        if (!synchronizationManager.hasStatementSynchronizations()) {
            return;
        }

        List<IStatementSynchronization> synchronizations = synchronizationManager.getStatementSynchronizations();

        for (IStatementSynchronization synchronization : synchronizations) {
            try {
                // If the statement is not a StatementWrapper, the cast throws ClassCastException
                // inside the try, where it is swallowed, so every listener is skipped without
                // notice; getSql is read again for each listener.
                synchronization.beforeSqlExecute(statement, ((StatementWrapper) statement).getSql());
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    /**
     * Looks up the SQL the same way as beforeSqlExecute and hands it to each listener's
     * afterSqlExecute.
     */
    public static void afterSqlExecute(ISynchronizationManager synchronizationManager, Statement statement) {
        if (!synchronizationManager.hasStatementSynchronizations()) {
            return;
        }

        List<IStatementSynchronization> synchronizations = synchronizationManager.getStatementSynchronizations();

        for (IStatementSynchronization synchronization : synchronizations) {
            try {
                synchronization.afterSqlExecute(statement, ((StatementWrapper) statement).getSql());
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    /**
     * Gives each listener the SQL and the failure from execution together; like the other hooks it
     * only reports the failure and never rethrows it.
     */
    public static void afterSqlExecuteWithException(ISynchronizationManager synchronizationManager, Statement statement, Exception exception) {
        if (!synchronizationManager.hasStatementSynchronizations()) {
            return;
        }

        List<IStatementSynchronization> synchronizations = synchronizationManager.getStatementSynchronizations();

        for (IStatementSynchronization synchronization : synchronizations) {
            try {
                synchronization.afterSqlExecuteWithException(statement, ((StatementWrapper) statement).getSql(), exception);
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    /**
     * Result-set events use a third listener list, checked with hasResultSetSynchronizations and
     * independent of the connection and statement lists.
     */
    public static void onResultSetCreate(ISynchronizationManager synchronizationManager, ResultSet resultSet) {
        if (!synchronizationManager.hasResultSetSynchronizations()) {
            return;
        }

        List<IResultSetSynchronization> synchronizations = synchronizationManager.getResultSetSynchronizations();

        for (IResultSetSynchronization synchronization : synchronizations) {
            try {
                synchronization.onCreate(resultSet);
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    public static void onResultSetClose(ISynchronizationManager synchronizationManager, ResultSet resultSet) {
        if (!synchronizationManager.hasResultSetSynchronizations()) {
            return;
        }

        List<IResultSetSynchronization> synchronizations = synchronizationManager.getResultSetSynchronizations();

        for (IResultSetSynchronization synchronization : synchronizations) {
            try {
                synchronization.onClose(resultSet);
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }

    /**
     * As in the other exception hooks, the exception is handed to each result-set listener and a
     * listener's own Throwable is dropped, so the original error stays with the caller.
     */
    public static void onResultSetException(ISynchronizationManager synchronizationManager, ResultSet resultSet, Exception exception) {
        if (!synchronizationManager.hasResultSetSynchronizations()) {
            return;
        }

        List<IResultSetSynchronization> synchronizations = synchronizationManager.getResultSetSynchronizations();

        for (IResultSetSynchronization synchronization : synchronizations) {
            try {
                synchronization.onException(resultSet, exception);
            } catch (Throwable t) {
                ; // do nothing.
            }
        }
    }
}
