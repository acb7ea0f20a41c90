/*
 * Property delegate that builds one DataStoreHolder on first read and caches it. The first
 * getValue call takes the receiver's application context and asks migrationsProvider for the
 * migrations. It then wires a DataStoreImpl with PreferencesSerializer into a MigrationRunner on
 * scope and caches the wrapped runner. Later reads return the cache without locking.
 */
package app.storage

import android.content.Context
import factories.StoreFactoryLambda
import handlers.CorruptionHandler
import holders.DataStoreHolder
import kotlinx.coroutines.CoroutineScope
import migration.MigrationRunner
import migration.MigrationStep
import producers.ProducerWrapper
import serializers.PreferencesSerializer
import stores.DataStoreImpl
import kotlin.reflect.KProperty

/**
 * Lazily builds one store per delegate from the application context and its migrations.
 */
class DataStoreDelegate(
    val name: String,
    val migrationsProvider: (Context) -> List<Any>,
    val scope: CoroutineScope,
) {
    /**
     * Volatile so that a store published inside the lock is seen by the lock-free fast path in
     * getValue.
     */
    @Volatile private var cachedStore: DataStoreHolder? = null
    private val lock = Any()

    operator fun getValue(thisRef: Context, property: KProperty<*>): DataStoreHolder {
        cachedStore?.let { return it }
        return synchronized(lock) {
            // Checked again under the lock because another thread may have built the store between
            // the fast-path read and taking the lock.
            if (cachedStore == null) {
                val applicationContext = thisRef.applicationContext
                val migrations = migrationsProvider(applicationContext)
                val fileProducer = StoreFactoryLambda(12, applicationContext, this)

                val dataStore = DataStoreImpl(
                    serializer = PreferencesSerializer,
                    produceFile = ProducerWrapper(20, fileProducer),
                )

                val corruptionHandler = CorruptionHandler(3)

                val migrationRunner = MigrationRunner(
                    dataStore = dataStore,
                    migrations = listOf(MigrationStep(migrations, null)),
                    corruptionHandler = corruptionHandler,
                    scope = scope,
                )

                cachedStore = DataStoreHolder(6, DataStoreHolder(6, migrationRunner))
            }
            // Non-null here because this branch or an earlier caller assigned it under the same
            // lock.
            cachedStore!!
        }
    }
}
