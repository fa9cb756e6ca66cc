/*
 * Empty marker interface implemented by MNG_CD and Tribune_CD.
 */
package com.ixtania.android_google_analytics.common;

public interface ICustom_Dimensions {
}
