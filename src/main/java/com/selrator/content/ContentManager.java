/*
 * Empty class with no state or behaviour.
 */
package com.selrator.content;

public class ContentManager {
}
