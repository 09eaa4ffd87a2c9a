/*
 * Shorthand function types for callbacks taking no argument or one argument.
 */
package com.jalberix.wiatag.utils

typealias Action = () -> Unit

typealias Consumer<T> = (t: T) -> Unit

typealias StringResActionConsumer = Consumer<Pair<Int, Action?>>
