package app.dispatch

class MessagingHandler

class ResultMap(kind: Int) : HashMap<Any?, Any?>()
