/*
 * Declares a Runnable subtype with no extra members.
 */
package wang.lifecycle.internal

internal interface InternalRunnable: Runnable {
}
