// Stand-in for the Play services activity that resolves a failing client's pending intent.
package com.google.android.gms.common.api;

public class GoogleApiActivity extends android.app.Activity {}
