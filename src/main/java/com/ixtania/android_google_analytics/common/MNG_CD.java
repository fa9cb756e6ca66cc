/*
 * Empty ICustom_Dimensions implementation that adds no fields or behaviour.
 */
package com.ixtania.android_google_analytics.common;

public class MNG_CD implements ICustom_Dimensions {
}
