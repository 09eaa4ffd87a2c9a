// Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase), on which the
// Firebase Kotlin extensions hang.
package com.google.firebase.ktx

object Firebase
