package com.bhimapp.upisdk.model;

/* Stand-in for the bhimapp UPI SDK's transaction mode (not served). */
public enum TRANSACTION_MODE {
    DEFAULT
}
