/*
 * Declares an empty class; the test hands it to DispatchRunnable with kind 0.
 */
package app.dispatch

class MessagingHandler
