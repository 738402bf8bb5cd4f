package com.brarinix.fenrinia.api.data;

/**
 * Common base of the stored records.
 */
class RecordBase {
}
