/*
 * Plain Activity subclass with no added behaviour.
 */
package com.selrator.articles;

import android.app.Activity;

public class ArticlesActivity extends Activity {
}
