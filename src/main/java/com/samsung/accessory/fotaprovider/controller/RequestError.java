/*
 * Failure kinds that RequestCallback.Result.onFailure reports for accessory requests.
 */
package com.samsung.accessory.fotaprovider.controller;

public enum RequestError {
    ERROR_UNKNOWN,
    ERROR_FILE_TRANSFER,
    ERROR_TIME_OUT
}
