/*
 * Keeps a local table of the user's vehicles in step with a remote API. Local edits (upsert,
 * select, remove) run under one mutex, recompute the whole list through VehicleListOps and mark
 * rows with pendingSync, pendingActivation or deleted flags rather than calling the server.
 * syncVehicles, under the same mutex, first pushes those flagged rows (saves, then deletions, then
 * activations) and then pulls the server list. The pull leaves rows with unsent changes untouched
 * and deletes unflagged rows the server no longer returns. A 4xx response settles one vehicle,
 * while any other HTTP error propagates and ends the sync.
 */
package app.vehicles

import app.data.remote.ApiClient
import app.data.remote.ApiException
import app.data.remote.VehicleDto
import app.data.remote.VehicleRequest
import app.db.queries.SyncIssue
import app.db.queries.VehicleDao
import app.db.queries.VehicleEntity
import app.offers.EnergyType
import app.offers.Vehicle
import app.offers.VehicleListOps
import app.schedule.ui.clearPendingActivation
import app.schedule.ui.getVehicles
import app.schedule.ui.markSyncedIfUnchanged
import app.schedule.ui.observeVehicles
import app.schedule.ui.setSyncIssue
import app.schedule.ui.updateVersion
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer

class VehicleRepository(
    private val remote: VehicleDao,
    private val api: ApiClient,
    private val clock: Clock,
) : VehicleDataSource {
    /**
     * Serialises every read-modify-write of the full list, so two edits cannot both start from the
     * same snapshot and overwrite each other. Since kotlinx Mutex is not reentrant,
     * syncPendingChanges and refreshVehicles must not take it themselves, because syncVehicles
     * already holds it when calling them.
     */
    private val mutex = Mutex()

    /**
     * Every stored row is written back, because VehicleListOps.upsert may also change other
     * vehicles' active flags.
     */
    suspend fun upsertVehicle(vehicle: Vehicle): Unit = mutex.withLock {
        val entities = remote.getVehicles()
        val updated = VehicleListOps.upsertVehicle(ArrayList(entities.map { it.toVehicle() }), vehicle)
        val existingById = entities.associateBy { it.id }
        // New vehicles sort after every stored one, even if the clock is behind.
        val nextCreatedAt = maxOf(clock.millis(), (entities.maxOfOrNull { it.createdAtEpochMs } ?: 0L) + 1L)
        remote.upsertAll(
            updated.map { item ->
                val existing = existingById[item.id]
                // The edited row keeps its stored createdAt and version. A new id gets
                // nextCreatedAt (clock 1000 with newest stored 1500 gives 1501) and version 0,
                // which later marks it as never saved on the server.
                if (item.id == vehicle.id) {
                    VehicleEntity(
                        id = item.id,
                        name = item.name.trim(),
                        energy = item.energy,
                        costPerKm = item.costPerKm,
                        active = item.active,
                        createdAtEpochMs = existing?.createdAtEpochMs ?: nextCreatedAt,
                        version = existing?.version ?: 0L,
                        pendingSync = true,
                        pendingActivation = existing?.pendingActivation ?: false,
                        deleted = false,
                        syncIssue = null,
                    )
                } else {
                    // Every other id in the result is expected to come from entities. Only its
                    // active flag is taken, so those rows are not queued for a save.
                    existing!!.copy(active = item.active)
                }
            },
        )
    }

    /**
     * An unknown id writes nothing. Each row's pendingActivation is set to whether it is the
     * chosen one, so at most one activation is queued at a time.
     */
    suspend fun selectVehicle(id: String): Unit = mutex.withLock {
        val entities = remote.getVehicles()
        if (entities.any { it.id == id }) {
            val selected = VehicleListOps.selectVehicle(id, ArrayList(entities.map { it.toVehicle() }))
            val selectedById = selected.associateBy { it.id }
            remote.upsertAll(
                entities.map { entity ->
                    entity.copy(
                        active = selectedById.getValue(entity.id).active,
                        pendingActivation = entity.id == id,
                    )
                },
            )
        }
    }

    /**
     * A null result from VehicleListOps.remove means nothing is removed, and false is returned
     * without a write.
     */
    suspend fun removeVehicle(id: String): Boolean = mutex.withLock {
        val entities = remote.getVehicles()
        val remaining = VehicleListOps.removeVehicle(id, ArrayList(entities.map { it.toVehicle() }))
            ?: return@withLock false
        val remainingById = remaining.associateBy { it.id }
        // The removed row stays as a tombstone until the deletion has been synced.
        remote.upsertAll(
            entities.map { entity ->
                if (entity.id == id) {
                    // pendingSync is left as it was, but the save loop in syncPendingChanges skips
                    // deleted rows.
                    entity.copy(active = false, pendingActivation = false, deleted = true)
                } else {
                    entity.copy(active = remainingById.getValue(entity.id).active)
                }
            },
        )
        true
    }

    /**
     * Runs without the mutex. It falls back to the first row when none is active and gives null
     * for an empty table.
     */
    override suspend fun getActiveVehicleId(): String? {
        val vehicles = remote.getVehicles().map { it.toVehicle() }
        val active = vehicles.firstOrNull { it.active } ?: vehicles.firstOrNull()
        return active?.id
    }

    override fun observeVehicles(): Flow<List<Vehicle>> =
        remote.observeVehicles().map { entities ->
            entities.map { entity -> entity.toVehicle() }
        }

    /**
     * Performs the pull half of a sync. syncVehicles calls it only after pending changes have been
     * pushed.
     */
    suspend fun refreshVehicles() {
        val response = api.executeRequest(
            method = "GET",
            path = "/me/vehicles",
            body = null,
            deserializer = ListSerializer(VehicleDto.serializer()),
            auth = true,
        )
        val existingById = remote.getVehicles().associateBy { it.id }
        // While an activation is still waiting to be sent, the local active flags win over the server's.
        val hasPendingActivation = existingById.values.any { it.pendingActivation }
        // A row whose energy name matches no EnergyType is dropped here. Its id is still in the
        // response, so its stored row is neither updated nor deleted.
        val refreshed = response.mapNotNull { dto ->
            val existing = existingById[dto.id]
            // Rows with unsent local changes are left alone.
            if (existing != null && (existing.pendingSync || existing.deleted)) return@mapNotNull null
            val energyType = EnergyType.entries.firstOrNull { it.name == dto.energy }
                ?: return@mapNotNull null
            // createdAt tries the server's ISO-8601 instant first, then the stored value, then the
            // clock. An unparsable string falls through instead of failing the refresh. Of the
            // sync issues, only RELOADED is carried over.
            VehicleEntity(
                id = dto.id,
                name = dto.name,
                energy = energyType,
                costPerKm = dto.costPerKm,
                active = if (hasPendingActivation) existing?.active ?: false else dto.active,
                createdAtEpochMs = dto.createdAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
                    ?: existing?.createdAtEpochMs
                    ?: clock.millis(),
                version = dto.version,
                pendingSync = false,
                pendingActivation = existing?.pendingActivation ?: false,
                deleted = false,
                syncIssue = existing?.syncIssue?.takeIf { it == SyncIssue.RELOADED },
            )
        }
        val remoteVehicleIds = response.map { it.id }.toSet()
        // Rows the server no longer returns are deleted only when they have nothing left to send
        // and are not marked REJECTED, so a rejected new vehicle stays in the local list.
        val staleIds = existingById.values
            .filter { vehicle ->
                vehicle.id !in remoteVehicleIds &&
                    !vehicle.pendingSync &&
                    !vehicle.deleted &&
                    vehicle.syncIssue != SyncIssue.REJECTED
            }
            .map { it.id }
        // Empty writes are skipped.
        if (refreshed.isNotEmpty()) {
            remote.upsertAll(refreshed)
        }
        if (staleIds.isNotEmpty()) {
            remote.deleteByIds(staleIds)
        }
    }

    /**
     * Works from one snapshot read at the start, so the flags seen by each loop are those that
     * held before any request was sent.
     */
    suspend fun syncPendingChanges() {
        val entities = remote.getVehicles()

        entities.filter { it.pendingSync && !it.deleted }.forEach { entity ->
            try {
                // baseVersion is sent as null for version 0, meaning the vehicle has never been
                // saved on the server.
                val saved = api.executeRequest(
                    method = "PUT",
                    path = "/me/vehicles/${ApiClient.encodeQueryValue(entity.id)}",
                    body = ApiClient.encodeBody(
                        VehicleRequest.serializer(),
                        VehicleRequest(
                            name = entity.name,
                            energy = entity.energy.name,
                            costPerKm = entity.costPerKm,
                            baseVersion = entity.version.takeIf { it > 0 },
                        ),
                    ),
                    deserializer = VehicleDto.serializer(),
                    auth = true,
                )
                // The server's version is stored before the pending flag is cleared. The clear
                // gets the values that were sent, taken from the snapshot.
                remote.updateVersion(entity.id, saved.version)
                remote.markSyncedIfUnchanged(entity.id, entity.name, entity.energy, entity.costPerKm)
            } catch (error: ApiException.HttpException) {
                if (error.responseStatusCode !in CLIENT_ERRORS) throw error
                // A 409 with code vehicle_conflict gives RELOADED, a 422 on a version 0 row gives
                // REJECTED, and a 422 on a version 3 row gives RELOADED.
                val issue = if (error.responseBody != "vehicle_conflict" && entity.version == 0L) {
                    SyncIssue.REJECTED
                } else {
                    SyncIssue.RELOADED
                }
                remote.setSyncIssue(entity.id, issue)
            }
        }

        entities.filter { it.deleted }.forEach { entity ->
            // Vehicles that never reached the server only need to be dropped locally.
            if (entity.version > 0L) {
                // A 4xx response still lets the tombstone be dropped below. A 5xx response throws
                // first, so the row stays for the next sync.
                try {
                    api.executeRequest(
                        method = "DELETE",
                        path = "/me/vehicles/${ApiClient.encodeQueryValue(entity.id)}",
                        body = null,
                        deserializer = ListSerializer(VehicleDto.serializer()),
                        auth = true,
                    )
                } catch (error: ApiException.HttpException) {
                    if (error.responseStatusCode !in CLIENT_ERRORS) throw error
                }
            }
            remote.deleteByIds(listOf(entity.id))
        }

        entities.filter { it.pendingActivation && !it.deleted }.forEach { entity ->
            try {
                api.executeRequest(
                    method = "POST",
                    path = "/me/vehicles/${ApiClient.encodeQueryValue(entity.id)}/activate",
                    body = ApiClient.emptyJsonBody,
                    deserializer = ListSerializer(VehicleDto.serializer()),
                    auth = true,
                )
            } catch (error: ApiException.HttpException) {
                if (error.responseStatusCode !in CLIENT_ERRORS) throw error
            }
            // Cleared after a success or a 4xx response alike, so a refused activation is not
            // retried.
            remote.clearPendingActivation(entity.id)
        }
    }

    /**
     * Pushing first means the following refresh reflects the local edits. Rows whose push failed
     * keep their flags and are skipped by the refresh.
     */
    suspend fun syncVehicles(): Unit = mutex.withLock {
        syncPendingChanges()
        refreshVehicles()
    }

    companion object {
        // Client errors settle a single vehicle's change instead of failing the whole sync.
        val CLIENT_ERRORS = 400..499
    }
}
