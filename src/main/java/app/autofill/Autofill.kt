package app.autofill

/**
 * The supertype of AutofillViewHolder, a view's holder of the autofill service; it declares no
 * members of its own.
 */
interface Autofill
