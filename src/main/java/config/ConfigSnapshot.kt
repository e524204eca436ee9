/*
 * Pairs config values with per-key personalization metadata, both held as JSON objects.
 */
package config

import org.json.JSONObject

class ConfigSnapshot(val configs: JSONObject, val personalizationMetadata: JSONObject)
