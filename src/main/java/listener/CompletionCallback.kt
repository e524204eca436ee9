/*
 * Declares an empty marker interface used only as a parameter type.
 */
package listener

interface CompletionCallback
