/*
 * Empty controller type returned through IMainApp; it holds no state.
 */
package com.selrator;

public class MainAppController {
}
