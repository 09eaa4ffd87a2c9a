/*
 * Declares one entry point that takes an OAuthFragment for member injection.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface OAuthFragment_GeneratedInjector {
  void injectOAuthFragment(OAuthFragment oAuthFragment);
}
