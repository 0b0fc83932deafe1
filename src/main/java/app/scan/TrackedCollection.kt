package app.scan

/** A list whose text form renders a self-reference as "(this Collection)". */
class TrackedCollection<E> : ArrayList<E>() {
    override fun toString(): String {
        // Elements go through an adapter bound to this list; the bound list itself prints as
        // "(this Collection)".
        val render = CallbackAdapter(0, this)
        return joinToString(", ", "[", "]") { "${render(it)}" }
    }
}
