package model

/** Sets the document at [key] to [value], or deletes it when [value] is null. */
class Mutation(val key: String, val value: Map<String, Any?>?)
