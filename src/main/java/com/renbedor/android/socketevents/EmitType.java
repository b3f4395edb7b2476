/*
 * Tags for truck-request socket operations, handed back with each server reply by STRSocketEvents.
 */
package com.renbedor.android.socketevents;

public enum EmitType
{
    GET_TRUCK_REQUESTS,
    SEND_TRUCK_REQUEST,
    APPROVE_REQUEST,
    DISAPPROVE_REQUEST,
    CANCEL_REQUEST,
    APPROVE_BY_REQUESTER,
    GET_VALIDATORS
}
