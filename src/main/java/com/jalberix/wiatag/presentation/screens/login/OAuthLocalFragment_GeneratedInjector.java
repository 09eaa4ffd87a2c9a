/*
 * Declares one entry point that takes an OAuthLocalFragment for member injection.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface OAuthLocalFragment_GeneratedInjector {
  void injectOAuthLocalFragment(OAuthLocalFragment oAuthLocalFragment);
}
