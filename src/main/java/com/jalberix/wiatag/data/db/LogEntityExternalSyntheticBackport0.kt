/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.jalberix.wiatag.data.db

class LogEntityExternalSyntheticBackport0
