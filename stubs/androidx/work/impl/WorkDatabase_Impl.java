// Stand-in for the generated Room implementation of the work database.
package androidx.work.impl;

public class WorkDatabase_Impl extends WorkDatabase {}
