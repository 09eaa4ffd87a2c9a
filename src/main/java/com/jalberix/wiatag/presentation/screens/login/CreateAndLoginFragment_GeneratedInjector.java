/*
 * Declares one entry point that takes a CreateAndLoginFragment for member injection.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface CreateAndLoginFragment_GeneratedInjector {
  void injectCreateAndLoginFragment(CreateAndLoginFragment createAndLoginFragment);
}
