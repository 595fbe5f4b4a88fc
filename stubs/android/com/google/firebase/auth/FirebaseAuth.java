package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth, a sign-in service that is not rebuilt here (and not served by any
 * registry): the app only declares a field of this type.
 */
public class FirebaseAuth {
}
