/*
 * Defines the three callback channels a DoorConnector request reports through: preparation stages,
 * the search for and connection to the controller, and the final open result. Each call carries
 * the request itself plus a detail object, which is an empty string, the found device's id, or a
 * message.
 */
package com.raltero.door.callback;

import com.raltero.door.model.DoorStatusInfo;
import com.raltero.door.status.DevicesStatus;
import com.raltero.door.status.OpenStatus;
import com.raltero.door.status.PrepareStatus;

/**
 * Progress of a DoorConnector request. Called on the connector's worker thread.
 */
public interface DoorStatusListener {

    void onPrepareStatus(PrepareStatus status, DoorStatusInfo info, Object detailObject);

    void onDevicesStatus(DevicesStatus status, DoorStatusInfo info, Object detailObject);

    void onOpenStatus(OpenStatus status, DoorStatusInfo info, Object detailObject);
}
