/*
 * Every request opens with PREPARE_START; PREPARE_READY follows once the controller is connected.
 */
package com.raltero.door.status;

/**
 * Stages before a request reaches the controller.
 */
public enum PrepareStatus {
    PREPARE_START,
    PREPARE_READY
}
