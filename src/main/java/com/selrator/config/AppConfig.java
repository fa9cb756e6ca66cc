/*
 * Empty base config type; the parsed app config subclass adds the fields.
 */
package com.selrator.config;

public class AppConfig {
}
