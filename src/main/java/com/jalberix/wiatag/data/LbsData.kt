/*
 * Holds cell identity fields, each null until set.
 */
package com.jalberix.wiatag.data

class LbsData(var mcc: Int? = null, var mnc: Int? = null, var cid: Int? = null, var lac: Int? = null)
