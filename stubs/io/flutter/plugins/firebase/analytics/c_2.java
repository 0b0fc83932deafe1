// Stand-in for a Flutter Firebase Analytics plugin marker class (only a TaskRunner constructor names it).
package io.flutter.plugins.firebase.analytics;

public class c_2 {}
