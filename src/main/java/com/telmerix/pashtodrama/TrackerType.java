/*
 * Names the analytics trackers that can be requested from Global.getTracker.
 */
package com.telmerix.pashtodrama;

public enum TrackerType {
    APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
}
