/*
 * Declares the error that a store event can hand to its listener.
 */
package exceptions

class StoreException(message: String) : Exception(message)
