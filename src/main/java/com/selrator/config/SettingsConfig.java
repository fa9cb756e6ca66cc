/*
 * Empty settings config type with no fields.
 */
package com.selrator.config;

public class SettingsConfig {
}
