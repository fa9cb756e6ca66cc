/*
 * Empty settings object handed to the app state listener.
 */
package com.selrator.sync;

public class SyncSettings {
}
