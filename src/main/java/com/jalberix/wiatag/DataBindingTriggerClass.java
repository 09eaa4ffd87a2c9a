/*
 * Empty public class with no members; its annotation silences unused-code warnings.
 */
package com.jalberix.wiatag;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
