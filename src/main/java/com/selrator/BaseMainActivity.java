/*
 * Plain Activity subclass with no added behaviour; the startup tests build it.
 */
package com.selrator;

import android.app.Activity;

public class BaseMainActivity extends Activity {
}
