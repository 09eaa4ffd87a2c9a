/*
 * Declares one entry point that takes a LoginFragment for member injection.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
