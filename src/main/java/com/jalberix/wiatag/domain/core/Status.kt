/*
 * Lists the three states a Result can report.
 */
package com.jalberix.wiatag.domain.core

enum class Status { SUCCESS, ERROR, LOADING }
