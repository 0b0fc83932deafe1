// Stand-in for androidx RecyclerView, used only as a type.
package androidx.recyclerview.widget;

public class RecyclerView {}
